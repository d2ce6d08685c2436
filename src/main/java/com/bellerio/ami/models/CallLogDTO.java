/*
 * Holds one call's type and duration, both as text, and implements Serializable so it can travel
 * in an Intent or Bundle.
 */
package com.bellerio.ami.models;

import java.io.Serializable;

public class CallLogDTO implements Serializable {
  /**
   * A CallLog.Calls type as text.
   */
  private String callType;
  /**
   * Seconds as text.
   */
  private String callDuration;

  public CallLogDTO(String callType, String callDuration) {
    this.callType = callType;
    this.callDuration = callDuration;
  }

  public String getCallType() {
    return callType;
  }

  public String getCallDuration() {
    return callDuration;
  }
}
