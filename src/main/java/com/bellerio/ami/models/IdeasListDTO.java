/*
 * Serializable idea record with string fields for the idea, its details, counts and author, plus a
 * favourite flag and a timestamp. Unlike IdeaInfo, it has only the default constructor and never
 * creates a timestamp itself, so every value arrives through setters. It declares no
 * serialVersionUID, so the runtime computes one from the class shape, and adding or renaming
 * members changes it.
 */
package com.bellerio.ami.models;

import java.io.Serializable;

/**
 * Implements Serializable, so every field must be serializable; all of them here are strings or a
 * boolean.
 */
public class IdeasListDTO implements Serializable {
  private String userid;

  private String idea;
  private String ideaDetail;
  private String applicableOn;
  private String daysRequired;
  private String pushKey;
  private String tryCount;
  private String userEmailId;
  /**
   * Separate from userFullName; the two are stored and returned independently.
   */
  private String emailIduserFullName;
  private String favCount;
  private String successPercentage;
  private String ideaName;
  /**
   * Package-private and false by default; isFav reads it and setFav writes it.
   */
  boolean isFav;
  private String userFullName;
  /**
   * Declared before its field; returns null until setTimestamp is called.
   */
  public String getTimestamp() {
    return timestamp;
  }

  /**
   * Stored as given, with no formatting or checking here.
   */
  private String timestamp;

  public String getUserFullName() {
    return userFullName;
  }

  public void setUserFullName(String userFullName) {
    this.userFullName = userFullName;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public boolean isFav() {
    return isFav;
  }

  public void setFav(boolean fav) {
    isFav = fav;
  }

  public String getSuccessPercentage() {
    return successPercentage;
  }

  public void setSuccessPercentage(String successPercentage) {
    this.successPercentage = successPercentage;
  }

  public String getIdeaName() {
    return ideaName;
  }

  public void setIdeaName(String ideaName) {
    this.ideaName = ideaName;
  }

  public String getFavCount() {
    return favCount;
  }

  public void setFavCount(String favCount) {
    this.favCount = favCount;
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

  public String getUserEmailId() {
    return userEmailId;
  }

  public void setUserEmailId(String userEmailId) {
    this.userEmailId = userEmailId;
  }

  public String getEmailIduserFullName() {
    return emailIduserFullName;
  }

  public void setEmailIduserFullName(String emailIduserFullName) {
    this.emailIduserFullName = emailIduserFullName;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }
}
