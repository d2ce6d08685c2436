/*
 * Binds the home fragment's views onto its fields and sends clicks on the add-partner image to
 * onAddPartnerButton. These views are the lists, the partner section, the calendar, the
 * coordinator layout and the timeline text. The constructor resolves each view by id from the
 * source view and throws if a required one is absent. Only the add-partner image gets a listener,
 * so only that view is kept in a field. unbind nulls every bound fragment field, detaches that
 * listener and throws if it is called a second time.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bellerio.ami.R;

public class HomeFrag_ViewBinding implements Unbinder {
  private HomeFrag target;

  /**
   * The other bound views get no listener here, so this is the only view unbind must reach
   * directly.
   */
  private View imgAddPartnerView;

  @UiThread
  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    View view;
    target.fragementHomeRv = Utils.findRequiredViewAsType(source, R.id.fragementHomeRv, "field 'fragementHomeRv'", RecyclerView.class);
    target.fragmentHomePartnerList = Utils.findRequiredViewAsType(source, R.id.fragmentHomePartnerList, "field 'fragmentHomePartnerList'", RecyclerView.class);
    // The lookup message names both the field and the method because this one view is stored as a
    // field and also used as a click target. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.imgAddPartner, "field 'imgAddPartner' and method 'onAddPartnerButton'");
    target.imgAddPartner = Utils.castView(view, R.id.imgAddPartner, "field 'imgAddPartner'", ImageView.class);
    imgAddPartnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPartnerButton();
      }
    });
    target.linearAddPartner = Utils.findRequiredViewAsType(source, R.id.linearAddPartner, "field 'linearAddPartner'", LinearLayout.class);
    target.linearPartnerList = Utils.findRequiredViewAsType(source, R.id.linearPartnerList, "field 'linearPartnerList'", LinearLayout.class);
    target.imgPartnerPic = Utils.findRequiredViewAsType(source, R.id.imgPartnerPic, "field 'imgPartnerPic'", ImageView.class);
    target.txtPartnerName = Utils.findRequiredViewAsType(source, R.id.txtPartnerName, "field 'txtPartnerName'", TextView.class);
    target.eventCalendarView = Utils.findRequiredViewAsType(source, R.id.eventCalendarView, "field 'eventCalendarView'", MaterialCalendarView.class);
    target.fragementIdeasContainerRv = Utils.findRequiredViewAsType(source, R.id.fragementIdeasContainerRv, "field 'fragementIdeasContainerRv'", RecyclerView.class);
    target.homeFragmentCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.homeFragmentCoordinatorLayout, "field 'homeFragmentCoordinatorLayout'", CoordinatorLayout.class);
    // Bound as a plain View with no type check, unlike the other lookups, so the fragment can
    // treat it only as a generic View.
    target.categoryshowview = Utils.findRequiredView(source, R.id.categoryshowview, "field 'categoryshowview'");
    target.txtTimeline = Utils.findRequiredViewAsType(source, R.id.txtTimeline, "field 'txtTimeline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the null check and throws.
    this.target = null;

    target.fragementHomeRv = null;
    target.fragmentHomePartnerList = null;
    target.imgAddPartner = null;
    target.linearAddPartner = null;
    target.linearPartnerList = null;
    target.imgPartnerPic = null;
    target.txtPartnerName = null;
    target.eventCalendarView = null;
    target.fragementIdeasContainerRv = null;
    target.homeFragmentCoordinatorLayout = null;
    target.categoryshowview = null;
    target.txtTimeline = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so clicks on
    // this view no longer call onAddPartnerButton after unbinding.
    imgAddPartnerView.setOnClickListener(null);
    imgAddPartnerView = null;
  }
}
