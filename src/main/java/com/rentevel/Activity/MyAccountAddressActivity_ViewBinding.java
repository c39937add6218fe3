/*
 * Assigns the activity's spinKit field to the R.id.spin_kit view when ButterKnife.bind runs, and
 * clears it again on unbind.
 */
package com.rentevel.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class MyAccountAddressActivity_ViewBinding implements Unbinder {
  private MyAccountAddressActivity target;

  public MyAccountAddressActivity_ViewBinding(MyAccountAddressActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MyAccountAddressActivity_ViewBinding(MyAccountAddressActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    MyAccountAddressActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}
