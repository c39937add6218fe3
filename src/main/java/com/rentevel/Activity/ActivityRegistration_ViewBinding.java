/*
 * Looks up each view of the registration screen by its layout id and stores it in the matching
 * field of an ActivityRegistration, then clears those fields again on request. Construction does
 * all the binding in one pass, so the activity's layout must already be in place. unbind() is the
 * only other entry point and may succeed once. The instance keeps the activity in target between
 * the two calls, and that reference tells unbind whether the bindings are still live.
 */
package com.rentevel.Activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class ActivityRegistration_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set back to null by unbind; a null value afterwards marks the
   * bindings as cleared.
   */
  private ActivityRegistration target;

  /**
   * Uses the window's decor view as the search root, so a view anywhere in the activity's window
   * can be found; the layout must be inflated before this runs or the lookups below fail.
   */
  public ActivityRegistration_ViewBinding(ActivityRegistration target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the same lookups can run against a view other than the decor view.
   * Each lookup throws if its id is absent under source or the view found is not of the given
   * class, and the quoted string names the field in that error. A throw part way through leaves
   * the fields already assigned in place.
   */
  public ActivityRegistration_ViewBinding(ActivityRegistration target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.edt_verify_otp = Utils.findRequiredViewAsType(source, R.id.edt_verify_otp, "field 'edt_verify_otp'", EditText.class);
    target.edt_emailforuser = Utils.findRequiredViewAsType(source, R.id.edt_emailforuser, "field 'edt_emailforuser'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    target.edt_confirm_password = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edt_confirm_password'", EditText.class);
    target.edt_mobileno_for_user = Utils.findRequiredViewAsType(source, R.id.edt_mobileno_for_user, "field 'edt_mobileno_for_user'", EditText.class);
    // These TextInputLayout wrappers are separate objects from the edt_ text fields bound below,
    // so each field and its wrapper are looked up and stored independently.
    target.input_name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'input_name'", TextInputLayout.class);
    target.input_email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'input_email'", TextInputLayout.class);
    target.input_store_name = Utils.findRequiredViewAsType(source, R.id.input_store_name, "field 'input_store_name'", TextInputLayout.class);
    target.input_store_url = Utils.findRequiredViewAsType(source, R.id.input_store_url, "field 'input_store_url'", TextInputLayout.class);
    target.input_address = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'input_address'", TextInputLayout.class);
    target.input_pincode = Utils.findRequiredViewAsType(source, R.id.input_pincode, "field 'input_pincode'", TextInputLayout.class);
    target.input_city = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'input_city'", TextInputLayout.class);
    target.input_state = Utils.findRequiredViewAsType(source, R.id.input_state, "field 'input_state'", TextInputLayout.class);
    target.input_gst_pan = Utils.findRequiredViewAsType(source, R.id.input_gst_pan, "field 'input_gst_pan'", TextInputLayout.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_store_name = Utils.findRequiredViewAsType(source, R.id.edt_store_name, "field 'edt_store_name'", EditText.class);
    target.edt_store_url = Utils.findRequiredViewAsType(source, R.id.edt_store_url, "field 'edt_store_url'", EditText.class);
    // store_url is bound as a plain TextView while txtAddress is bound as an EditText; the class
    // passed must match the view's type in the layout, or the lookup throws.
    target.store_url = Utils.findRequiredViewAsType(source, R.id.store_url, "field 'store_url'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", EditText.class);
    target.edt_Pincode = Utils.findRequiredViewAsType(source, R.id.edt_Pincode, "field 'edt_Pincode'", EditText.class);
    target.edt_city = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edt_city'", EditText.class);
    target.edt_State = Utils.findRequiredViewAsType(source, R.id.edt_State, "field 'edt_State'", EditText.class);
    target.edt_gst_pan = Utils.findRequiredViewAsType(source, R.id.edt_gst_pan, "field 'edt_gst_pan'", EditText.class);
    // The LinearLayout containers are bound the same way as the inputs, and only the type being
    // checked differs.
    target.lay_edt_name = Utils.findRequiredViewAsType(source, R.id.lay_edt_name, "field 'lay_edt_name'", LinearLayout.class);
    target.lay_store_name = Utils.findRequiredViewAsType(source, R.id.lay_store_name, "field 'lay_store_name'", LinearLayout.class);
    target.lay_address = Utils.findRequiredViewAsType(source, R.id.lay_address, "field 'lay_address'", LinearLayout.class);
    target.lay_address_pin = Utils.findRequiredViewAsType(source, R.id.lay_address_pin, "field 'lay_address_pin'", LinearLayout.class);
    target.lay_gst = Utils.findRequiredViewAsType(source, R.id.lay_gst, "field 'lay_gst'", LinearLayout.class);
    target.mainLnrValue = Utils.findRequiredViewAsType(source, R.id.mainLnrValue, "field 'mainLnrValue'", LinearLayout.class);
    target.btnSubmit_Otp = Utils.findRequiredViewAsType(source, R.id.btnSubmit_Otp, "field 'btnSubmit_Otp'", Button.class);
    target.btnSubmit_New_User = Utils.findRequiredViewAsType(source, R.id.btnSubmit_New_User, "field 'btnSubmit_New_User'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityRegistration target = this.target;
    // Checking and clearing target before touching the fields makes a second call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views, so the activity must not
    // use any of them after unbind.
    target.spinKit = null;
    target.imglogobook = null;
    target.edt_verify_otp = null;
    target.edt_emailforuser = null;
    target.edt_password = null;
    target.edt_confirm_password = null;
    target.edt_mobileno_for_user = null;
    target.input_name = null;
    target.input_email = null;
    target.input_store_name = null;
    target.input_store_url = null;
    target.input_address = null;
    target.input_pincode = null;
    target.input_city = null;
    target.input_state = null;
    target.input_gst_pan = null;
    target.edt_name = null;
    target.edt_store_name = null;
    target.edt_store_url = null;
    target.store_url = null;
    target.txtAddress = null;
    target.edt_Pincode = null;
    target.edt_city = null;
    target.edt_State = null;
    target.edt_gst_pan = null;
    target.lay_edt_name = null;
    target.lay_store_name = null;
    target.lay_address = null;
    target.lay_address_pin = null;
    target.lay_gst = null;
    target.mainLnrValue = null;
    target.btnSubmit_Otp = null;
    target.btnSubmit_New_User = null;
    target.progressBar = null;
  }
}
