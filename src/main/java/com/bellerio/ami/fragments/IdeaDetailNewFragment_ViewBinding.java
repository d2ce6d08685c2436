/*
 * Looks up each view an IdeaDetailNewFragment uses in its inflated layout by resource id, stores
 * it in the matching fragment field, and routes clicks on the add-to-favourite view to the
 * fragment's clickonAddToFavourate. The constructor does every lookup at once, so it needs the
 * inflated layout and must run before the fragment reads those fields. unbind later clears the
 * same fields and detaches the listener. The binding's only state is the fragment and that one
 * clicked view, and a null fragment is how unbind detects a second call.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

public class IdeaDetailNewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null here means the bindings were
   * already released.
   */
  private IdeaDetailNewFragment target;

  /**
   * Holds the clicked view apart from the fragment's field so unbind can still detach its listener
   * after clearing the fragment's references.
   */
  private View imageAddToFavourateView;

  @UiThread
  public IdeaDetailNewFragment_ViewBinding(final IdeaDetailNewFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception carrying the description string when source lacks
    // the id or the view has another type, so a layout change that drops or retypes one of these
    // ids fails at binding time instead of leaving a null field.
    target.breakupDetailImgTried = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailImgTried, "field 'breakupDetailImgTried'",
            FrameLayout.class);
    View view;
    // Fetched as a plain View first because it backs both a field and a click handler, and the
    // description names both uses in case the view is missing.
    view = Utils
        .findRequiredView(source, R.id.imageAddToFavourate, "field 'imageAddToFavourate' and "
            + "method 'clickonAddToFavourate'");
    target.imageAddToFavourate = Utils
        .castView(view, R.id.imageAddToFavourate, "field 'imageAddToFavourate'", FrameLayout.class);
    imageAddToFavourateView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable runs
    // on the main thread, so a fast double tap triggers clickonAddToFavourate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickonAddToFavourate();
      }
    });
    target.edtComment = Utils
        .findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.breakupDetailTitle = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailTitle, "field 'breakupDetailTitle'",
            TextView.class);
    target.breakupDetailDescription = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailDescription,
            "field 'breakupDetailDescription'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'",
        TextView.class);
    target.breakupDetailTriedCount = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailTriedCount, "field 'breakupDetailTriedCount'",
            TextView.class);
    target.breakupDetailTriedCountValue = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailTriedCountValue,
            "field 'breakupDetailTriedCountValue'", TextView.class);
    target.breakupDetailIdeaByNameofUser = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailIdeaByNameofUser,
            "field 'breakupDetailIdeaByNameofUser'", TextView.class);
    target.breakupDetailFavCount = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailFavCount, "field 'breakupDetailFavCount'",
            TextView.class);
    target.breakupDetailDaysRequired = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailDaysRequired,
            "field 'breakupDetailDaysRequired'", TextView.class);
    target.breakupDetailSuccessPercent = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailSuccessPercent,
            "field 'breakupDetailSuccessPercent'", TextView.class);
    target.breakupDetailCommentsRV = Utils
        .findRequiredViewAsType(source, R.id.breakupDetailCommentsRV, "field 'breakupDetailCommentsRV'",
            RecyclerView.class);
    target.imgBackIcon = Utils
        .findRequiredViewAsType(source, R.id.imgBackIcon, "field 'imgBackIcon'", ImageView.class);
    target.commentSendButton = Utils
        .findRequiredViewAsType(source, R.id.commentSendButton, "field 'commentSendButton'",
            ImageView.class);
    target.heartImage = Utils
        .findRequiredViewAsType(source, R.id.heartImage, "field 'heartImage'", ImageView.class);
    target.partnerListContainerRv = Utils
        .findRequiredViewAsType(source, R.id.partnerListContainerRv, "field 'partnerListContainerRv'",
            RecyclerView.class);
    target.commentText = Utils
        .findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", FrameLayout.class);
    target.txtHeadingName = Utils
        .findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and the field nulled before any other work, so a second unbind reaches the
    // check and throws instead of clearing fields twice.
    IdeaDetailNewFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Releases every view reference set in the constructor so the fragment keeps none of the old
    // view tree after unbinding.
    target.breakupDetailImgTried = null;
    target.imageAddToFavourate = null;
    target.edtComment = null;
    target.breakupDetailTitle = null;
    target.breakupDetailDescription = null;
    target.txtDate = null;
    target.breakupDetailTriedCount = null;
    target.breakupDetailTriedCountValue = null;
    target.breakupDetailIdeaByNameofUser = null;
    target.breakupDetailFavCount = null;
    target.breakupDetailDaysRequired = null;
    target.breakupDetailSuccessPercent = null;
    target.breakupDetailCommentsRV = null;
    target.imgBackIcon = null;
    target.commentSendButton = null;
    target.heartImage = null;
    target.partnerListContainerRv = null;
    target.commentText = null;
    target.txtHeadingName = null;

    // The listener is an anonymous class holding target, so removing it drops the view's path back
    // to the fragment.
    imageAddToFavourateView.setOnClickListener(null);
    imageAddToFavourateView = null;
  }
}
