/*
 * Finds the grid, heading, empty-state text and add button of an IdeaSubCollectionFragment's
 * layout by id and stores them in its fields, and unbind clears them again. ButterKnife.bind in
 * the fragment's onCreateView runs this constructor, so the fields are usable right after that
 * call.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

public class IdeaSubCollectionFragment_ViewBinding implements Unbinder {
  private IdeaSubCollectionFragment target;

  @UiThread
  public IdeaSubCollectionFragment_ViewBinding(IdeaSubCollectionFragment target, View source) {
    this.target = target;

    target.ideaSubCollectionDetailRV = Utils
        .findRequiredViewAsType(source, R.id.ideaSubCollectionDetailRV, "field 'ideaSubCollectionDetailRV'", RecyclerView.class);
    target.txtHeadingName = Utils
        .findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
    target.ideaListNoRecordsTxt = Utils
        .findRequiredViewAsType(source, R.id.ideaListNoRecordsTxt, "field 'ideaListNoRecordsTxt'", TextView.class);
    target.txtAdd = Utils
        .findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeaSubCollectionFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ideaSubCollectionDetailRV = null;
    target.txtHeadingName = null;
    target.ideaListNoRecordsTxt = null;
    target.txtAdd = null;
  }
}
