/*
 * Pairs a numbers string with a row-type string; both can be set through the constructor or
 * through setters.
 */
package com.bellerio.ami.models;

public class LockDTO {
  String numbers;
  String rowType;

  /**
   * Leaves both fields null.
   */
  public LockDTO() {
  }

  public String getNumbers() {
    return numbers;
  }

  public void setNumbers(String numbers) {
    this.numbers = numbers;
  }

  public String getRowType() {
    return rowType;
  }

  public void setRowType(String rowType) {
    this.rowType = rowType;
  }

  public LockDTO(String numbers, String rowType) {

    this.numbers = numbers;

    this.rowType = rowType;
  }


}
