/*
 * Callback that delivers a fetched result as a double.
 */
package com.bellerio.ami.helper.BubbleSeeekBarLib;

public interface  INetworkhelper {
  void onDataFetch(double response);
}
