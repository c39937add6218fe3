/*
 * Connects WholeSaleActivity to its layout's spin_kit view. The constructors find that view in the
 * given root, or in the window's decor view by default, and assign it to target.spinKit; a missing
 * view or wrong type throws. unbind() drops both references.
 */
package com.rentevel.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class WholeSaleActivity_ViewBinding implements Unbinder {
  private WholeSaleActivity target;

  @UiThread
  public WholeSaleActivity_ViewBinding(WholeSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WholeSaleActivity_ViewBinding(WholeSaleActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WholeSaleActivity target = this.target;
    // A second unbind() call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}
