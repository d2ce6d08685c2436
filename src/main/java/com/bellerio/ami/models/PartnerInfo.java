/*
 * Describes a partner with string identity and contact fields, plus two int indexes for a
 * beginning level and a target level. Values come either from the nine-argument constructor, which
 * sets every field, or from the empty constructor followed by setters. Nothing ties the two
 * indexes together, so a start greater than the end is stored as given.
 */
package com.bellerio.ami.models;

public class PartnerInfo {
  private String userId;
  private String patnerNickName;
  /**
   * Its accessors are getPartnerContactNumber and setPartnerContactNumber, unlike the Patner
   * spelling used by GetPatnerInfo.
   */
  private String partnerContactNumber;
  private String patnerDOB;
  private String gender;
  private String userPatnerImageUrl;
  private String partnerName;
  /**
   * Defaults to 0 after the empty constructor, which can't be told apart from an explicit 0.
   */
  private int startingIndexofBeginingLevel;
  /**
   * Also 0 by default, so callers that need to know whether it was set must track that themselves.
   */
  private int endIndexOfTargetLevel;

  public String getPartnerName() {
    return partnerName;
  }

  public void setPartnerName(String partnerName) {
    this.partnerName = partnerName;
  }

  public int getStartingIndexofBeginingLevel() {
    return startingIndexofBeginingLevel;
  }

  public void setStartingIndexofBeginingLevel(int startingIndexofBeginingLevel) {
    this.startingIndexofBeginingLevel = startingIndexofBeginingLevel;
  }

  public int getEndIndexOfTargetLevel() {
    return endIndexOfTargetLevel;
  }

  public void setEndIndexOfTargetLevel(int endIndexOfTargetLevel) {
    this.endIndexOfTargetLevel = endIndexOfTargetLevel;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getPatnerNickName() {
    return patnerNickName;
  }

  public void setPatnerNickName(String patnerNickName) {
    this.patnerNickName = patnerNickName;
  }

  public String getPartnerContactNumber() {
    return partnerContactNumber;
  }

  public void setPartnerContactNumber(String partnerContactNumber) {
    this.partnerContactNumber = partnerContactNumber;
  }

  public String getPatnerDOB() {
    return patnerDOB;
  }

  public void setPatnerDOB(String patnerDOB) {
    this.patnerDOB = patnerDOB;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getUserPatnerImageUrl() {
    return userPatnerImageUrl;
  }

  public void setUserPatnerImageUrl(String userPatnerImageUrl) {
    this.userPatnerImageUrl = userPatnerImageUrl;
  }


  /**
   * Argument order matters: several string arguments sit side by side, and the two ints are the
   * start index followed by the end index. Swapping arguments of the same type still compiles but
   * stores the values in the wrong fields.
   */
  public PartnerInfo(String userId, String patnerNickName, String partnerContactNumber, String patnerDOB, String gender, String userPatnerImageUrl, String partnerName, int startingIndexofBeginingLevel, int endIndexOfTargetLevel) {
    this.userId = userId;
    this.patnerNickName = patnerNickName;
    this.partnerContactNumber = partnerContactNumber;
    this.patnerDOB = patnerDOB;
    this.gender = gender;
    this.userPatnerImageUrl = userPatnerImageUrl;
    this.partnerName = partnerName;
    this.startingIndexofBeginingLevel = startingIndexofBeginingLevel;
    this.endIndexOfTargetLevel = endIndexOfTargetLevel;
  }

  /**
   * Leaves every string null and both indexes at 0.
   */
  public PartnerInfo() {
  }
}
