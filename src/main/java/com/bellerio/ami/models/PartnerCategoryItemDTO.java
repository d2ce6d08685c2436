/*
 * Exposes a category title and a colour; only an empty constructor and getters exist, so nothing
 * here sets either field.
 */
package com.bellerio.ami.models;

public class PartnerCategoryItemDTO {
  private String categoryTitle;
  /**
   * "#RRGGBB".
   */
  private String color;

  public PartnerCategoryItemDTO() {
  }

  public String getCategoryTitle() {
    return categoryTitle;
  }

  public String getColor() {
    return color;
  }
}
