/*
 * Wraps a list of date strings. The setter keeps the caller's list reference, so later changes to
 * that list show through the getter.
 */
package com.bellerio.ami.models;

import java.util.List;

public class MonthlyPeriodsDateDTO {
  private List<String> monthlyPeriodsDate;

  public List<String> getMonthlyPeriodsDate() {
    return monthlyPeriodsDate;
  }

  public void setMonthlyPeriodsDate(List<String> monthlyPeriodsDate) {
    this.monthlyPeriodsDate = monthlyPeriodsDate;
  }
}
