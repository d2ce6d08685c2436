/*
 * Implements the score callback by returning zero on every call.
 */
package com.bellerio.ami.helper.BubbleSeeekBarLib;

public class callBack implements callBackAfterFetchingScore {
  @Override
  public double getCurrentScoreValueInDouble() {
    return 0;
  }
}
