/*
 * Connects AddPartnerFragement to its inflated layout. The constructor finds each required view by
 * id and assigns it to the fragment's fields, including an AutoCompleteTextView, a
 * CircularSliderRange and a CoordinatorLayout. Only the female and male buttons get click
 * listeners, which forward to clickOnFemaleButton and clickOnMaleButton. unbind nulls every bound
 * field, detaches those two listeners and throws if it is called again on the same instance.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.ami.R;
import com.bellerio.ami.circularseekbar.CircularSliderRange;

public class AddPartnerFragement_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it so a repeated unbind can be detected.
   */
  private AddPartnerFragement target;

  /**
   * These two fields keep the two clickable views so their listeners can be removed in unbind,
   * independent of the fragment's fields.
   */
  private View view2131361990;

  private View view2131362087;

  @UiThread
  public AddPartnerFragement_ViewBinding(final AddPartnerFragement target, View source) {
    this.target = target;

    View view;
    // Several ids differ from their field names, such as patnerNickName for patnerNickNameEditTxt
    // and circular for circularSliderRange, so a rename on either side needs a matching change
    // here.
    target.patnerNickNameEditTxt = Utils.findRequiredViewAsType(source, R.id.patnerNickName, "field 'patnerNickNameEditTxt'", EditText.class);
    target.doBPatnerEditText = Utils.findRequiredViewAsType(source, R.id.doBPatnerEditText, "field 'doBPatnerEditText'", EditText.class);
    target.patnerProfileImage = Utils.findRequiredViewAsType(source, R.id.patnerProfileImage, "field 'patnerProfileImage'", ImageView.class);
    target.edtPartnerName = Utils.findRequiredViewAsType(source, R.id.edtPartnerName, "field 'edtPartnerName'", EditText.class);
    // The lookup checks that the view with id circular really is a CircularSliderRange and throws
    // with the field name otherwise.
    target.circularSliderRange = Utils.findRequiredViewAsType(source, R.id.circular, "field 'circularSliderRange'", CircularSliderRange.class);
    target.partnerNumber = Utils.findRequiredViewAsType(source, R.id.partnerNumber, "field 'partnerNumber'", AutoCompleteTextView.class);
    target.submitTxtForPatnerInfo = Utils.findRequiredViewAsType(source, R.id.submitTxtForPatnerInfo, "field 'submitTxtForPatnerInfo'", TextView.class);
    // The same view serves as the field value and as the click source; the debouncing listener
    // filters quick repeat taps before calling the fragment's handler.
    view = Utils.findRequiredView(source, R.id.femaleButton, "field 'femaleButton' and method 'clickOnFemaleButton'");
    target.femaleButton = Utils.castView(view, R.id.femaleButton, "field 'femaleButton'", ImageView.class);
    view2131361990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnFemaleButton();
      }
    });
    // The male button is wired the same way and forwards to clickOnMaleButton.
    view = Utils.findRequiredView(source, R.id.maleButton, "field 'maleButton' and method 'clickOnMaleButton'");
    target.maleButton = Utils.castView(view, R.id.maleButton, "field 'maleButton'", ImageView.class);
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnMaleButton();
      }
    });
    target.txtStartingRelationship = Utils.findRequiredViewAsType(source, R.id.txtStartingRelationship, "field 'txtStartingRelationship'", TextView.class);
    target.txtTargetRelationship = Utils.findRequiredViewAsType(source, R.id.txtTargetRelationship, "field 'txtTargetRelationship'", TextView.class);
    target.txtHeadingName = Utils.findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", ImageView.class);
    // The root CoordinatorLayout is bound like any other view, so the layout must contain an
    // addPartnerProfile element of that type.
    target.addPartnerProfile = Utils.findRequiredViewAsType(source, R.id.addPartnerProfile, "field 'addPartnerProfile'", CoordinatorLayout.class);
    target.txtExportContact = Utils.findRequiredViewAsType(source, R.id.txtExportContact, "field 'txtExportContact'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPartnerFragement target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment release its views; any fragment code that runs
    // afterwards and touches them would get null.
    target.patnerNickNameEditTxt = null;
    target.doBPatnerEditText = null;
    target.patnerProfileImage = null;
    target.edtPartnerName = null;
    target.circularSliderRange = null;
    target.partnerNumber = null;
    target.submitTxtForPatnerInfo = null;
    target.femaleButton = null;
    target.maleButton = null;
    target.txtStartingRelationship = null;
    target.txtTargetRelationship = null;
    target.txtHeadingName = null;
    target.backButton = null;
    target.txtAdd = null;
    target.addPartnerProfile = null;
    target.txtExportContact = null;

    // Click listeners are cleared through the saved views, since the target's fields are already
    // null at this point.
    view2131361990.setOnClickListener(null);
    view2131361990 = null;
    view2131362087.setOnClickListener(null);
    view2131362087 = null;
  }
}
