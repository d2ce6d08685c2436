/*
 * Wraps one list of date strings behind a getter and a setter.
 */
package com.bellerio.ami.models;

import java.util.List;

public class MonthlyDatesDTO {

  private List<String> mothlyUnSafeDates;

  public List<String> getMothlyUnSafeDates() {
    return mothlyUnSafeDates;
  }

  /**
   * Stores the given list itself, not a copy.
   */
  public void setMothlyUnSafeDates(List<String> mothlyUnSafeDates) {
    this.mothlyUnSafeDates = mothlyUnSafeDates;
  }
}
