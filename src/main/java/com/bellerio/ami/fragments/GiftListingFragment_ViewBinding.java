/*
 * Binds views from the gift listing layout onto the fragment's fields and sends clicks on the add
 * image to addButton. The constructor looks up each view by id in the source view, throwing if one
 * is missing, and keeps the add view so unbind can later detach its listener. unbind undoes the
 * binding once and throws if called again.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

public class GiftListingFragment_ViewBinding implements Unbinder {
  private GiftListingFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own txtAdd field has been
   * nulled.
   */
  private View txtAddView;

  @UiThread
  public GiftListingFragment_ViewBinding(final GiftListingFragment target, View source) {
    this.target = target;

    View view;
    target.fragmentListView = Utils.findRequiredViewAsType(source, R.id.fragmentListView, "field 'fragmentListView'", RecyclerView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.txtHeadingName = Utils.findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.noItemText, "field 'noItemText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtAdd, "field 'txtAdd' and method 'addButton'");
    target.txtAdd = Utils.castView(view, R.id.txtAdd, "field 'txtAdd'", ImageView.class);
    txtAddView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a rapid
    // double tap calls addButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftListingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind fail at the check above
    // instead of working on fields that are already null.
    this.target = null;

    target.fragmentListView = null;
    target.backButton = null;
    target.txtHeadingName = null;
    target.noItemText = null;
    target.txtAdd = null;

    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
