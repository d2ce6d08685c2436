/*
 * Holds the signed-in user's id, email, full name and picture link. DashboardActivity builds it
 * from the Firebase user and stores it with AppSharedPreference. userPicURL is null when the user
 * has no photo.
 */
package com.bellerio.ami.models;

public class UserProfileInfo {
  private String userId;
  private String emailId;
  private String fullName;
  private String userPicURL;

  public UserProfileInfo() {
  }

  public UserProfileInfo(String userId, String emailId, String fullName, String userPicURL) {
    this.userId = userId;
    this.emailId = emailId;
    this.fullName = fullName;
    this.userPicURL = userPicURL;
  }

  public String getUserId() {
    return userId;
  }

  public String getEmailId() {
    return emailId;
  }

  public String getFullName() {
    return fullName;
  }

  public String getUserPicURL() {
    return userPicURL;
  }
}
