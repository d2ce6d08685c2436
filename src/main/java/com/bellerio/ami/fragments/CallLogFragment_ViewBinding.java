/*
 * Butter Knife view binding for CallLogFragment: the constructor looks up the chart and the cancel
 * button in the inflated view and stores them in the fragment's public fields, and unbind clears
 * those fields again.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.bellerio.ami.R;

public class CallLogFragment_ViewBinding implements Unbinder {
  private CallLogFragment target;

  @UiThread
  public CallLogFragment_ViewBinding(CallLogFragment target, View source) {
    this.target = target;

    target.callLogChart = Utils.findRequiredViewAsType(source, R.id.callLogChart, "field 'callLogChart'", PieChart.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogFragment target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callLogChart = null;
    target.btnCancel = null;
  }
}
