/*
 * Holds a partner's name and image string with getters only; the empty constructor leaves both
 * null.
 */
package com.bellerio.ami.models;

/**
 * Read from the partnerName / partnerImage maps that IdeaDetailNewFragment writes.
 */
public class SelectionPartner {
  private String partnerName;
  private String partnerImage;

  public SelectionPartner() {
  }

  public String getPartnerName() {
    return partnerName;
  }

  public String getPartnerImage() {
    return partnerImage;
  }
}
