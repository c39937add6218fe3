/*
 * Butter Knife binding for UnemployeedJobActivity. The constructor finds the spin_kit view under
 * the window's decor view, or under a given root, and stores it in spinKit, failing if that view
 * is missing or is not a SpinKitView. unbind nulls the field and throws if called a second time.
 */
package com.rentevel.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class UnemployeedJobActivity_ViewBinding implements Unbinder {
  private UnemployeedJobActivity target;

  public UnemployeedJobActivity_ViewBinding(UnemployeedJobActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnemployeedJobActivity_ViewBinding(UnemployeedJobActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    UnemployeedJobActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}
