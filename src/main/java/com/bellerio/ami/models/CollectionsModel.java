/*
 * Describes one collection by name, image and color strings, plus a mutable selection flag.
 * Implementing Serializable lets instances be written and read with Java serialization.
 */
package com.bellerio.ami.models;

import java.io.Serializable;

public class CollectionsModel implements Serializable {
  /**
   * A fixed version id keeps previously serialized instances readable as long as the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 1L;
  String collectionName;
  String collectionImage;
  String collectionColor;
  /**
   * Defaults to false unless the four-argument constructor or setSelected sets it.
   */
  private boolean isSelected;

  public CollectionsModel() {

  }

  /**
   * This constructor leaves isSelected at its default of false.
   */
  public CollectionsModel(String collectionName, String collectionImage, String collectionColor) {
    this.collectionName = collectionName;
    this.collectionImage = collectionImage;
    this.collectionColor = collectionColor;
  }

  /**
   * The boolean comes first, so it doesn't clash with the three-string constructor.
   */
  public CollectionsModel(boolean select, String collectionName, String collectionImage, String collectionColor) {
    this.isSelected = select;
    this.collectionName = collectionName;
    this.collectionImage = collectionImage;
    this.collectionColor = collectionColor;
  }

  public String getCollectionColor() {
    return collectionColor;
  }

  public void setCollectionColor(String collectionColor) {
    this.collectionColor = collectionColor;
  }

  public String getCollectionName() {
    return collectionName;
  }

  public void setCollectionName(String collectionName) {
    this.collectionName = collectionName;
  }

  public String getCollectionImage() {
    return collectionImage;
  }

  public void setCollectionImage(String collectionImage) {
    this.collectionImage = collectionImage;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }
}
