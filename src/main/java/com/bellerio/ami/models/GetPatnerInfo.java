/*
 * Mutable holder for a partner's id, nickname, contact number, birth date, gender and image URL,
 * all kept as strings. It also holds a Firebase StorageReference and a selection flag. Only the
 * default constructor exists, so every value must be filled in through setters.
 */
package com.bellerio.ami.models;

import com.google.firebase.storage.StorageReference;

public class GetPatnerInfo {
  private String userId;
  private String patnerNickName;
  /**
   * Reached through getPatnerContactNumber and setPatnerContactNumber, whose spelling differs from
   * this field's name.
   */
  private String partnerContactNumber;
  private String patnerDOB;
  private String gender;
  private String userPatnerImageUrl;
  /**
   * Held as a storage object reference, unlike the image URL, which is plain text.
   */
  private StorageReference mStorageReference;
  /**
   * Starts false for each new instance.
   */
  private boolean isSelected = false;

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

  public String getPatnerContactNumber() {
    return partnerContactNumber;
  }

  public void setPatnerContactNumber(String partnerContactNumber) {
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
   * The accessor names keep the field's m prefix.
   */
  public StorageReference getmStorageReference() {
    return mStorageReference;
  }

  public void setmStorageReference(StorageReference mStorageReference) {
    this.mStorageReference = mStorageReference;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public boolean isSelected() {
    return isSelected;
  }
}
