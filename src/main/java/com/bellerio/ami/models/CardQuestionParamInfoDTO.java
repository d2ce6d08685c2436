/*
 * Pairs a question's push key with its text. Both fields can be set through the two-argument
 * constructor, through setters after the empty constructor, or both.
 */
package com.bellerio.ami.models;

public class CardQuestionParamInfoDTO {
  String qustionPushKey;

  public CardQuestionParamInfoDTO(String qustionPushKey, String questionText) {
    this.qustionPushKey = qustionPushKey;
    this.questionText = questionText;
  }

  String questionText;

  /**
   * Leaves both fields null until the setters are called.
   */
  public CardQuestionParamInfoDTO() {

  }

  public String getQustionPushKey() {
    return qustionPushKey;
  }

  public void setQustionPushKey(String qustionPushKey) {
    this.qustionPushKey = qustionPushKey;
  }

  public String getQuestionText() {
    return questionText;
  }

  public void setQuestionText(String questionText) {
    this.questionText = questionText;
  }
}
