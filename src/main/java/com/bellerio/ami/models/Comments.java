/*
 * Holds one comment with its author's name, picture and id, plus a date-time string. The empty
 * constructor and setters let each field be filled after creation. userId can be set but has no
 * getter, so nothing here reads it back.
 */
package com.bellerio.ami.models;

public class Comments {
  private String username;
  private String comment;
  private String currentDateTimeString;
  private String userProfilePic;
  private String userId;

  public Comments() {
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public String getCurrentDateTimeString() {
    return currentDateTimeString;
  }

  public void setCurrentDateTimeString(String currentDateTimeString) {
    this.currentDateTimeString = currentDateTimeString;
  }

  public String getUserProfilePic() {
    return userProfilePic;
  }

  public void setUserProfilePic(String userProfilePic) {
    this.userProfilePic = userProfilePic;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
