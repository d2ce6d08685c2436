/*
 * Pairs a partner key with a double score. The fields are public and can also be reached through
 * getters and setters.
 */
package com.bellerio.ami.models;

public class ConjuctionScoreDTO {
  public String partnerKey;
  public double conjuctionScore;

  public ConjuctionScoreDTO(String partnerKey, double conjuctionScore) {
    this.partnerKey = partnerKey;
    this.conjuctionScore = conjuctionScore;
  }

  /**
   * Leaves partnerKey null and the score at 0.0.
   */
  public ConjuctionScoreDTO() {
  }

  public String getPartnerKey() {
    return partnerKey;
  }

  public void setPartnerKey(String partnerKey) {
    this.partnerKey = partnerKey;
  }

  public double getConjuctionScore() {
    return conjuctionScore;
  }

  public void setConjuctionScore(double conjuctionScore) {
    this.conjuctionScore = conjuctionScore;
  }
}
