/*
 * Binds thirteen views of UserPartnerProfile's layout to its fields, each cast to the field's
 * declared type, and clears them again on unbind. Only the constructor that takes a source view
 * exists, so the caller must pass the inflated root. unbind nulls the fields and the stored
 * target, and a second call throws IllegalStateException.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.bellerio.ami.R;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.yuyakaido.android.cardstackview.CardStackView;

public class UserPartnerProfile_ViewBinding implements Unbinder {
  private UserPartnerProfile target;

  @UiThread
  public UserPartnerProfile_ViewBinding(UserPartnerProfile target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when an id is missing or its view has
    // another type. Several ids differ from their field names, so renaming either side means
    // editing both.
    target.PartnerProfileCategoryTabsRv = Utils.findRequiredViewAsType(source, R.id.PartnerProfileCategoryTabsRv, "field 'PartnerProfileCategoryTabsRv'", RecyclerView.class);
    // questionCardStack comes from the questions_card_stack_view id.
    target.questionCardStack = Utils.findRequiredViewAsType(source, R.id.questions_card_stack_view, "field 'questionCardStack'", CardStackView.class);
    target.imgEditProfile = Utils.findRequiredViewAsType(source, R.id.imgEditProfile, "field 'imgEditProfile'", ImageView.class);
    target.frameLayoutPartnerProfileFrag = Utils.findRequiredViewAsType(source, R.id.frameLayoutPartnerProfileFrag, "field 'frameLayoutPartnerProfileFrag'", FrameLayout.class);
    // circularProgressBarScore is bound to the circularProgressBar id, and the view there must be
    // a CircularSliderRange, not a progress bar.
    target.circularProgressBarScore = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBarScore'", CircularSliderRange.class);
    target.fragPartnerProfile = Utils.findRequiredViewAsType(source, R.id.fragPartnerProfile, "field 'fragPartnerProfile'", CoordinatorLayout.class);
    target.fragmentHomeRv = Utils.findRequiredViewAsType(source, R.id.fragmentHomeRv, "field 'fragmentHomeRv'", RecyclerView.class);
    // addButton must be a FloatingActionsMenu in the layout, not a single button.
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", FloatingActionsMenu.class);
    target.cardRelative = Utils.findRequiredViewAsType(source, R.id.cardRelative, "field 'cardRelative'", RelativeLayout.class);
    target.fragementIdeasContainerRv = Utils.findRequiredViewAsType(source, R.id.fragementIdeasContainerRv, "field 'fragementIdeasContainerRv'", RecyclerView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.txtStartingRelationship = Utils.findRequiredViewAsType(source, R.id.txtStartingRelationship, "field 'txtStartingRelationship'", TextView.class);
    target.partnerProfileImageLoaderProgressBar = Utils.findRequiredViewAsType(source, R.id.partnerProfileImageLoaderProgressBar, "field 'partnerProfileImageLoaderProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPartnerProfile target = this.target;
    // target is nulled before the fields, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.PartnerProfileCategoryTabsRv = null;
    target.questionCardStack = null;
    target.imgEditProfile = null;
    target.frameLayoutPartnerProfileFrag = null;
    target.circularProgressBarScore = null;
    target.fragPartnerProfile = null;
    target.fragmentHomeRv = null;
    target.addButton = null;
    target.cardRelative = null;
    target.fragementIdeasContainerRv = null;
    target.backButton = null;
    target.txtStartingRelationship = null;
    target.partnerProfileImageLoaderProgressBar = null;
  }
}
