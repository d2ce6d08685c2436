/*
 * Connects AddIdeasFragment to its inflated layout. The constructor looks up each required view in
 * source, assigns it to the fragment's fields, and attaches click listeners to the female and male
 * buttons that call clickOnFemaleButton and clickOnMaleButton. unbind reverses this by nulling
 * those fields and detaching both listeners, and it may run only once per instance.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

public class AddIdeasFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which nulls it so a second unbind can be detected.
   */
  private AddIdeasFragment target;

  /**
   * These two fields keep the clickable views so unbind can still reach them to remove their
   * listeners after the fragment's own fields are nulled.
   */
  private View view2131361990;

  private View view2131362087;

  @UiThread
  public AddIdeasFragment_ViewBinding(final AddIdeasFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // the layout or has another type, so a layout mismatch shows up at binding time.
    target.edtShortCodeTitle = Utils.findRequiredViewAsType(source, R.id.edtShortCodeTitle, "field 'edtShortCodeTitle'", EditText.class);
    target.edtIdeaDescription = Utils.findRequiredViewAsType(source, R.id.edtIdeaDescription, "field 'edtIdeaDescription'", EditText.class);
    target.txtSendIdea = Utils.findRequiredViewAsType(source, R.id.txtSendIdea, "field 'txtSendIdea'", TextView.class);
    // The view is found once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.femaleButton, "field 'femaleButton' and method 'clickOnFemaleButton'");
    target.femaleButton = Utils.castView(view, R.id.femaleButton, "field 'femaleButton'", ImageView.class);
    view2131361990 = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnFemaleButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.maleButton, "field 'maleButton' and method 'clickOnMaleButton'");
    target.maleButton = Utils.castView(view, R.id.maleButton, "field 'maleButton'", ImageView.class);
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnMaleButton();
      }
    });
    target.txtApplicableOn = Utils.findRequiredViewAsType(source, R.id.txtApplicableOn, "field 'txtApplicableOn'", TextView.class);
    target.numberOfDaysRequiredEdt = Utils.findRequiredViewAsType(source, R.id.numberOfDaysRequiredEdt, "field 'numberOfDaysRequiredEdt'", EditText.class);
    target.txtRemainingCharacter = Utils.findRequiredViewAsType(source, R.id.txtRemainingCharacter, "field 'txtRemainingCharacter'", TextView.class);
    target.txtAddIdeaHeading = Utils.findRequiredViewAsType(source, R.id.txtAddIdeaHeading, "field 'txtAddIdeaHeading'", TextView.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", ImageView.class);
    target.txtHeadingName = Utils.findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
    target.collectionSpinner = Utils.findRequiredViewAsType(source, R.id.collection_recycler_view, "field 'collectionSpinner'", Spinner.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIdeasFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtShortCodeTitle = null;
    target.edtIdeaDescription = null;
    target.txtSendIdea = null;
    target.femaleButton = null;
    target.maleButton = null;
    target.txtApplicableOn = null;
    target.numberOfDaysRequiredEdt = null;
    target.txtRemainingCharacter = null;
    target.txtAddIdeaHeading = null;
    target.txtAdd = null;
    target.txtHeadingName = null;
    target.collectionSpinner = null;
    target.backButton = null;

    // Listeners are removed through the saved views because the fragment's fields were already
    // cleared above.
    view2131361990.setOnClickListener(null);
    view2131361990 = null;
    view2131362087.setOnClickListener(null);
    view2131362087 = null;
  }
}
