/*
 * Holds an idea record in which every field is a string, including counts and percentages. The
 * long constructor fills every field from its arguments except timestamp. It sets timestamp to the
 * current time, formatted as day-month-year with a 12-hour clock and an AM/PM marker, and prints
 * that value to standard output. The empty constructor leaves all fields null, so timestamp is
 * then set only through setTimestamp.
 */
package com.bellerio.ami.models;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IdeaInfo {
  String userid;
  String idea;
  String ideaDetail;
  String applicableOn;
  String daysRequired;
  String pushKey;
  String tryCount;
  String userEmailId;
  String userFullName;
  /**
   * Counts and percentages are kept as text, so callers must parse them before doing arithmetic.
   */
  String favCount;
  String successPercentage;
  String ideaName;
  String timestamp;
  String subIdeaModules;
  public IdeaInfo() {
  }

  public IdeaInfo(String userid, String idea, String ideaDetail, String applicableOn, String daysRequired, String pushKey, String tryCount, String userEmailId, String userFullName, String favCount,

      String successPercentage, String ideaName,String subIdeaModules) {
    this.userid = userid;
    this.idea = idea;
    this.ideaDetail = ideaDetail;
    this.applicableOn = applicableOn;
    this.daysRequired = daysRequired;
    this.pushKey = pushKey;
    this.tryCount = tryCount;
    this.userEmailId = userEmailId;
    this.userFullName = userFullName;
    this.favCount = favCount;
    this.successPercentage = successPercentage;
    this.ideaName = ideaName;
    // The stamp comes from the device clock at construction, with the default time zone and
    // locale, not from an argument.
    Date date = new Date();
    // hh is the 12-hour hour (01 to 12), so without the a marker 2 AM and 2 PM would format the
    // same. A new formatter is built on each call, so no SimpleDateFormat instance is shared
    // between threads.
    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
    String dateString = formatter.format(date);

    // Every construction through this constructor prints the stamp to standard output as a side
    // effect.
    System.out.println(dateString);

    this.timestamp = dateString;
    // The argument string is stored as given, with no parsing.
    this.subIdeaModules=subIdeaModules;
  }

  public String getSubIdeaModules() {
    return subIdeaModules;
  }

  public void setSubIdeaModules(String subIdeaModules) {
    this.subIdeaModules = subIdeaModules;
  }

  public String getTimestamp() {
    return timestamp;
  }

  /**
   * Replaces the constructor's stamp, and is the only way to set one after the empty constructor.
   */
  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getIdeaName() {
    return ideaName;
  }

  public void setIdeaName(String ideaName) {
    this.ideaName = ideaName;
  }

  public String getSuccessPercentage() {
    return successPercentage;
  }

  public void setSuccessPercentage(String successPercentage) {
    this.successPercentage = successPercentage;
  }

  public String getFavCount() {
    return favCount;
  }

  public void setFavCount(String favCount) {
    this.favCount = favCount;
  }

  public String getUserEmailId() {
    return userEmailId;
  }

  public void setUserEmailId(String userEmailId) {
    this.userEmailId = userEmailId;
  }

  public String getUserFullName() {
    return userFullName;
  }

  public void setUserFullName(String userFullName) {
    this.userFullName = userFullName;
  }

  public String getApplicableOn() {
    return applicableOn;
  }

  public void setApplicableOn(String applicableOn) {
    this.applicableOn = applicableOn;
  }

  public String getDaysRequired() {
    return daysRequired;
  }

  public void setDaysRequired(String daysRequired) {
    this.daysRequired = daysRequired;
  }

  public String getIdea() {
    return idea;
  }

  public void setIdea(String idea) {
    this.idea = idea;
  }

  public String getIdeaDetail() {
    return ideaDetail;
  }

  public void setIdeaDetail(String ideaDetail) {
    this.ideaDetail = ideaDetail;
  }

  public String getPushKey() {
    return pushKey;
  }

  public void setPushKey(String pushKey) {
    this.pushKey = pushKey;
  }

  public String getTryCount() {
    return tryCount;
  }

  public void setTryCount(String tryCount) {
    this.tryCount = tryCount;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }
}
