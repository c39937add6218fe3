/*
 * Looks up the four views of ForgetPasswordVerficationActivity by id and assigns them to its
 * fields, using the window's decor view when no root view is given. unbind sets them back to null
 * and may run only once.
 */
package com.rentevel.Activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;

public class ForgetPasswordVerficationActivity_ViewBinding implements Unbinder {
  private ForgetPasswordVerficationActivity target;

  public ForgetPasswordVerficationActivity_ViewBinding(ForgetPasswordVerficationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordVerficationActivity_ViewBinding(ForgetPasswordVerficationActivity target,
      View source) {
    this.target = target;

    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.lblMobileNoDisplayLable = Utils.findRequiredViewAsType(source, R.id.lblMobileNoDisplayLable, "field 'lblMobileNoDisplayLable'", TextView.class);
    target.edt_otp = Utils.findRequiredViewAsType(source, R.id.edt_otp, "field 'edt_otp'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordVerficationActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imglogobook = null;
    target.lblMobileNoDisplayLable = null;
    target.edt_otp = null;
    target.btnVerify = null;
  }
}
