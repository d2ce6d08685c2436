/*
 * Supplies the current score as a double on request.
 */
package com.bellerio.ami.helper.BubbleSeeekBarLib;

public interface callBackAfterFetchingScore {
  double getCurrentScoreValueInDouble();
}
