/*
 * Holds an entry's push key, description and date-time, all as strings. The date-time is stored as
 * given, with no parsing or format check.
 */
package com.bellerio.ami.models;

public class LieManagerDTO {
  String pushKey;
  String description;
  String dateTime;

  /**
   * Leaves all three fields null until the setters fill them in.
   */
  public LieManagerDTO() {

  }

  public LieManagerDTO(String pushKey, String description, String dateTime) {
    this.pushKey = pushKey;
    this.description = description;
    this.dateTime = dateTime;
  }

  public String getDateTime() {
    return dateTime;
  }

  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public String getPushKey() {
    return pushKey;
  }

  public void setPushKey(String pushKey) {
    this.pushKey = pushKey;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
