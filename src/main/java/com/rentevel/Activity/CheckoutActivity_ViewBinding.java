/*
 * Assigns CheckoutActivity's view fields from views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Every lookup is required, so a missing id or a wrong type fails during binding. The
 * apply-coupon button also gets a debounced click listener that calls target.onViewClicked, and
 * the button is kept so unbind can remove that listener.
 */
package com.rentevel.Activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View btnApplyCoupanView;

  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    target.layCoupanCode = Utils.findRequiredViewAsType(source, R.id.lay_coupan_code, "field 'layCoupanCode'", LinearLayout.class);
    target.txtCoupanMessage = Utils.findRequiredViewAsType(source, R.id.txtCoupanMessage, "field 'txtCoupanMessage'", TextView.class);
    target.txtCoupanDiscount = Utils.findRequiredViewAsType(source, R.id.txtCoupanDiscount, "field 'txtCoupanDiscount'", TextView.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.imgCancel, "field 'imgCancel'", AppCompatButton.class);
    target.txtPrepaidMessage = Utils.findRequiredViewAsType(source, R.id.txtPrepaidMessage, "field 'txtPrepaidMessage'", TextView.class);
    target.txtPrepaidDiscount = Utils.findRequiredViewAsType(source, R.id.txtPrepaidDiscount, "field 'txtPrepaidDiscount'", TextView.class);
    target.linearlayoutprepaiddiscount = Utils.findRequiredViewAsType(source, R.id.linearlayoutprepaiddiscount, "field 'linearlayoutprepaiddiscount'", LinearLayout.class);
    // The button is fetched once as a plain View so the same reference serves the typed field, the
    // listener and later cleanup.
    view = Utils.findRequiredView(source, R.id.btnApplyCoupan, "field 'btnApplyCoupan' and method 'onViewClicked'");
    target.btnApplyCoupan = Utils.castView(view, R.id.btnApplyCoupan, "field 'btnApplyCoupan'", Button.class);
    btnApplyCoupanView = view;
    // Rapid repeated taps are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.lnrCoupan = Utils.findRequiredViewAsType(source, R.id.lnr_Coupan, "field 'lnrCoupan'", CardView.class);
    target.paymentWebview = Utils.findRequiredViewAsType(source, R.id.payment_webview, "field 'paymentWebview'", WebView.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.txtShippingError = Utils.findRequiredViewAsType(source, R.id.txtShippingError, "field 'txtShippingError'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // Binding can be cleared only once; a second call throws because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to these views after unbinding.
    target.layCoupanCode = null;
    target.txtCoupanMessage = null;
    target.txtCoupanDiscount = null;
    target.imgCancel = null;
    target.txtPrepaidMessage = null;
    target.txtPrepaidDiscount = null;
    target.linearlayoutprepaiddiscount = null;
    target.btnApplyCoupan = null;
    target.lnrCoupan = null;
    target.paymentWebview = null;
    target.spinKit = null;
    target.txtShippingError = null;

    btnApplyCoupanView.setOnClickListener(null);
    btnApplyCoupanView = null;
  }
}
