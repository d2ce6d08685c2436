/*
 * Binds LockFragment's seventeen buttons to its fields by view id and clears them again on unbind.
 * The one-argument constructor looks the views up in the window's decor view, so the content view
 * must be set before it runs. unbind nulls every field and drops the link to the target, and a
 * second unbind throws.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

public class LockFragment_ViewBinding implements Unbinder {
  private LockFragment target;

  @UiThread
  public LockFragment_ViewBinding(LockFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockFragment_ViewBinding(LockFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // is not a Button, so the layout must hold all seventeen.
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", Button.class);
    target.button9 = Utils.findRequiredViewAsType(source, R.id.button9, "field 'button9'", Button.class);
    target.button8 = Utils.findRequiredViewAsType(source, R.id.button8, "field 'button8'", Button.class);
    target.button7 = Utils.findRequiredViewAsType(source, R.id.button7, "field 'button7'", Button.class);
    target.divide = Utils.findRequiredViewAsType(source, R.id.divide, "field 'divide'", Button.class);
    target.button6 = Utils.findRequiredViewAsType(source, R.id.button6, "field 'button6'", Button.class);
    target.button5 = Utils.findRequiredViewAsType(source, R.id.button5, "field 'button5'", Button.class);
    target.button4 = Utils.findRequiredViewAsType(source, R.id.button4, "field 'button4'", Button.class);
    target.multiply = Utils.findRequiredViewAsType(source, R.id.multiply, "field 'multiply'", Button.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button3'", Button.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
    target.subtract = Utils.findRequiredViewAsType(source, R.id.subtract, "field 'subtract'", Button.class);
    target.button0 = Utils.findRequiredViewAsType(source, R.id.button0, "field 'button0'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
    target.decimal = Utils.findRequiredViewAsType(source, R.id.decimal, "field 'decimal'", Button.class);
    target.equals = Utils.findRequiredViewAsType(source, R.id.equals, "field 'equals'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockFragment target = this.target;
    // The target reference is cleared first, so any later unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the target from keeping the buttons after unbind.
    target.add = null;
    target.button9 = null;
    target.button8 = null;
    target.button7 = null;
    target.divide = null;
    target.button6 = null;
    target.button5 = null;
    target.button4 = null;
    target.multiply = null;
    target.button3 = null;
    target.button2 = null;
    target.button1 = null;
    target.subtract = null;
    target.button0 = null;
    target.delete = null;
    target.decimal = null;
    target.equals = null;
  }
}
