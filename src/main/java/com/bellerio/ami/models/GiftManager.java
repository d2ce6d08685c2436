/*
 * Holds a gift's key, name, value, note, type and status as strings. Only the name and value can
 * be read back, and the empty constructor leaves every field null.
 */
package com.bellerio.ami.models;

public class GiftManager {
  private String pushKey;
  private String giftName;
  private String giftValue;
  private String giftNote;
  private String giftType;
  private String status;

  public GiftManager() {
  }

  public GiftManager(String pushKey, String giftName, String giftValue, String giftNote, String giftType, String status) {
    this.pushKey = pushKey;
    this.giftName = giftName;
    this.giftValue = giftValue;
    this.giftNote = giftNote;
    this.giftType = giftType;
    this.status = status;
  }

  public String getGiftName() {
    return giftName;
  }

  public String getGiftValue() {
    return giftValue;
  }
}
