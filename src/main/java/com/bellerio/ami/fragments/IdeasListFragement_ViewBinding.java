/*
 * Binds eleven views of an IdeasListFragement's layout to its fields by resource id and nulls them
 * again in unbind. The constructor must run on an inflated layout containing every id, since each
 * lookup is required and fails on a missing view. No click listeners are wired here, so unbind
 * only has to clear fields.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

public class IdeasListFragement_ViewBinding implements Unbinder {
  private IdeasListFragement target;

  @UiThread
  public IdeasListFragement_ViewBinding(IdeasListFragement target, View source) {
    this.target = target;

    target.fragementIdeasContainerRv = Utils
        .findRequiredViewAsType(source, R.id.fragementIdeasContainerRv, "field 'fragementIdeasContainerRv'", RecyclerView.class);
    target.collectionRecycleview = Utils
        .findRequiredViewAsType(source, R.id.collectionRecycleview, "field 'collectionRecycleview'", RecyclerView.class);
    // view1 is looked up without a type, so a view of any kind with that id binds.
    target.view1 = Utils
        .findRequiredView(source, R.id.view1, "field 'view1'");
    target.ideaListNoRecordsTxt = Utils
        .findRequiredViewAsType(source, R.id.ideaListNoRecordsTxt, "field 'ideaListNoRecordsTxt'", TextView.class);
    target.viewpagerSuggestion = Utils
        .findRequiredViewAsType(source, R.id.viewpagerSuggestion, "field 'viewpagerSuggestion'", ViewPager.class);
    target.ideaListCoordinatorLayout = Utils
        .findRequiredViewAsType(source, R.id.ideaListCoordinatorLayout, "field 'ideaListCoordinatorLayout'", CoordinatorLayout.class);
    // The field backButton is bound to the imgBackIcon id, so renaming that id in the layout must
    // be matched here, not through the field's name.
    target.backButton = Utils
        .findRequiredViewAsType(source, R.id.imgBackIcon, "field 'backButton'", ImageView.class);
    target.txtHeadingName = Utils
        .findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
    target.txtCollection = Utils
        .findRequiredViewAsType(source, R.id.txtCollection, "field 'txtCollection'", TextView.class);
    target.tabDots = Utils
        .findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    target.fabAddIdea = Utils
        .findRequiredViewAsType(source, R.id.fabAddIdea, "field 'fabAddIdea'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeasListFragement target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before anything else makes a repeated unbind throw instead of running twice.
    this.target = null;

    // Clears every field set in the constructor so the fragment holds no views after unbinding.
    target.fragementIdeasContainerRv = null;
    target.collectionRecycleview = null;
    target.view1 = null;
    target.ideaListNoRecordsTxt = null;
    target.viewpagerSuggestion = null;
    target.ideaListCoordinatorLayout = null;
    target.backButton = null;
    target.txtHeadingName = null;
    target.txtCollection = null;
    target.tabDots = null;
    target.fabAddIdea = null;
  }
}
