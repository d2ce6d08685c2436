/*
 * Holds a question, its answer and its id; there are no getters, so nothing here reads them back.
 */
package com.bellerio.ami.models;

public class QuestionBankDTO {
  private String questionId;
  private String question;
  private String answer;

  public QuestionBankDTO() {
  }

  public QuestionBankDTO(String questionId, String question, String answer) {
    this.questionId = questionId;
    this.question = question;
    this.answer = answer;
  }
}
