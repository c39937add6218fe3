/*
 * Binds the cart screen's views into ShoppingCartActivity in the Butter Knife pattern. A
 * constructor finds eight views under a root view and writes each one into a field of the
 * activity, and unbind sets those same fields back to null. Each lookup fails during construction
 * if its ID is absent or the view has another type, so the layout and these declared types must
 * stay in step.
 */
package com.rentevel.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.listShoopingCart = Utils.findRequiredViewAsType(source, R.id.listShoopingCart, "field 'listShoopingCart'", RecyclerView.class);
    target.lnr_empty_cart = Utils.findRequiredViewAsType(source, R.id.lnr_empty_cart, "field 'lnr_empty_cart'", LinearLayout.class);
    target.btnCheckOut = Utils.findRequiredViewAsType(source, R.id.btnCheckOut, "field 'btnCheckOut'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.linearlayoutbtnCheckout = Utils.findRequiredViewAsType(source, R.id.linearlayoutbtnCheckout, "field 'linearlayoutbtnCheckout'", LinearLayout.class);
    // Bound as a LinearLayout, so the element with this ID in the layout must be one, whatever its
    // name suggests.
    target.imgBackshopCart = Utils.findRequiredViewAsType(source, R.id.imgBackshopCart, "field 'imgBackshopCart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice. The binding drops its
    // target before nulling the fields, so it cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
    target.listShoopingCart = null;
    target.lnr_empty_cart = null;
    target.btnCheckOut = null;
    target.progressBar = null;
    target.imglogobook = null;
    target.linearlayoutbtnCheckout = null;
    target.imgBackshopCart = null;
  }
}
