/*
 * Groups a list of Date values with three strings for cycle length, period length and a start
 * date. The string fields are reached through accessors with a lowercase letter after get or set,
 * such as getperiodsLength.
 */
package com.bellerio.ami.models;

import java.util.Date;
import java.util.List;

public class PartnerBiologicalAnatomyDTO {

  /**
   * Holds Date objects, unlike the other fields, which keep their values as text.
   */
  List<Date> currentPeriodDate;


  public List<Date> getCurrentPeriodDate() {
    return currentPeriodDate;
  }

  public void setCurrentPeriodDate(List<Date> currentPeriodDate) {
    this.currentPeriodDate = currentPeriodDate;
  }

  /**
   * The lengths are text, so any numeric use needs parsing by the caller.
   */
  String mesurationCycleLength;
  String periodsLength;
  /**
   * Kept as a string, with no date format imposed here.
   */
  String prstartdate;

  public String getmesurationCycleLength() {
    return mesurationCycleLength;
  }

  public void setmesurationCycleLength(String mesurationCycleLength) {
    this.mesurationCycleLength = mesurationCycleLength;
  }

  public String getperiodsLength() {
    return periodsLength;
  }

  public void setperiodsLength(String periodsLength) {
    this.periodsLength = periodsLength;
  }

  public String getprstartdate() {
    return prstartdate;
  }

  public void setprstartdate(String prstartdate) {
    this.prstartdate = prstartdate;
  }
}
