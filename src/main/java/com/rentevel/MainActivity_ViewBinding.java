/*
 * Fills MainActivity's view fields from its layout and wires the shopping button to onViewClicked,
 * using Butterknife's Utils lookups, which throw if a required view is absent. The one-argument
 * constructor uses the window's decor view as the root to search. unbind clears every field and
 * detaches the listener, and it can run only once per binding.
 */
package com.rentevel;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The shopping button is kept here, not on the activity, so that unbind can remove its listener.
   */
  private View loginDoShoppingView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view means the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.layMultiVendor = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'layMultiVendor'", LinearLayout.class);
    target.txtVenSignUp = Utils.findRequiredViewAsType(source, R.id.txt_ven_signup, "field 'txtVenSignUp'", TextView.class);
    target.txtSignUp = Utils.findRequiredViewAsType(source, R.id.txt_signup, "field 'txtSignUp'", TextView.class);
    target.txt_ven_account = Utils.findRequiredViewAsType(source, R.id.txt_ven_account, "field 'txt_ven_account'", TextView.class);
    target.skipLogin = Utils.findRequiredViewAsType(source, R.id.skip_login, "field 'skipLogin'", LinearLayout.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.edt_username = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edt_username'", EditText.class);
    target.edt_password_for_login = Utils.findRequiredViewAsType(source, R.id.edt_password_for_login, "field 'edt_password_for_login'", EditText.class);
    target.btnlogin = Utils.findRequiredViewAsType(source, R.id.btnlogin, "field 'btnlogin'", Button.class);
    target.lblForgotPassword = Utils.findRequiredViewAsType(source, R.id.lblForgotPassword, "field 'lblForgotPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_do_shopping, "method 'onViewClicked'");
    loginDoShoppingView = view;
    // The debouncing listener makes rapid repeated taps reach onViewClicked once rather than
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layMultiVendor = null;
    target.txtVenSignUp = null;
    target.txtSignUp = null;
    target.txt_ven_account = null;
    target.skipLogin = null;
    target.spinKit = null;
    target.imglogobook = null;
    target.edt_username = null;
    target.edt_password_for_login = null;
    target.btnlogin = null;
    target.lblForgotPassword = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    loginDoShoppingView.setOnClickListener(null);
    loginDoShoppingView = null;
  }
}
