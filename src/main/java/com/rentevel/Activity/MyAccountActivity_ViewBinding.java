/*
 * Finds the SpinKitView with id spin_kit and assigns it to MyAccountActivity's spinKit field,
 * looking in the window's decor view by default; unbind sets it back to null and throws on a
 * second call.
 */
package com.rentevel.Activity;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // Bindings may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}
