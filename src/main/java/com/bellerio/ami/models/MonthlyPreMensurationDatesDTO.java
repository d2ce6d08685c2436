/*
 * Wraps a list of date strings. The field stays null until the setter is called, and the getter
 * returns that same list reference.
 */
package com.bellerio.ami.models;

import java.util.List;

public class MonthlyPreMensurationDatesDTO {

  private List<String> monthPreMensurationDates;

  public List<String> getMonthPreMensurationDates() {
    return monthPreMensurationDates;
  }

  public void setMonthPreMensurationDates(List<String> monthPreMensurationDates) {
    this.monthPreMensurationDates = monthPreMensurationDates;
  }
}
