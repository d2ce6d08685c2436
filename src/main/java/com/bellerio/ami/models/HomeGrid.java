/*
 * Holds one grid entry: a name, an image number, a checked flag, an id and a catchy line. The
 * constructor fixes all of them except itemId, which can be changed later but has no getter. The
 * empty constructor leaves the strings null, the numbers 0 and checked false.
 */
package com.bellerio.ami.models;

public class HomeGrid {
  private String itemName;
  private int itemImage;
  private boolean checked;
  private int itemId;
  private String catchyLine;

  public HomeGrid() {
  }

  public HomeGrid(String itemName, int itemImage, boolean isChecked, int itemId, String catchyLine) {
    this.itemName = itemName;
    this.itemImage = itemImage;
    this.checked = isChecked;
    this.itemId = itemId;
    this.catchyLine = catchyLine;
  }

  public String getItemName() {
    return itemName;
  }

  public int getItemImage() {
    return itemImage;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setItemId(int itemId) {
    this.itemId = itemId;
  }

  public String getCatchyLine() {
    return catchyLine;
  }
}
