/*
 * Looks up the product list screen's views under a root view and stores each one in a field of the
 * target activity, attaching no click listeners; unbind nulls them all and may be called only
 * once.
 */
package com.rentevel.Activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  /**
   * Searches the whole window through its decor view, so it must run after the activity has set
   * its content view.
   */
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a widget of another class throws, which leaves the
    // fields after it unassigned. list_product and grid_product are bound as ImageView, not as
    // lists.
    target.txtRemainingTime = Utils.findRequiredViewAsType(source, R.id.txtRemainingTime, "field 'txtRemainingTime'", TextView.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.btnOrderBy = Utils.findRequiredViewAsType(source, R.id.btnOrderBy, "field 'btnOrderBy'", LinearLayout.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btnFilter, "field 'btnFilter'", LinearLayout.class);
    target.no_record_found = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'no_record_found'", RelativeLayout.class);
    target.toolbarproductlist = Utils.findRequiredViewAsType(source, R.id.toolbarproductlist, "field 'toolbarproductlist'", Toolbar.class);
    target.list_product = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'list_product'", ImageView.class);
    target.grid_product = Utils.findRequiredViewAsType(source, R.id.grid_product, "field 'grid_product'", ImageView.class);
    target.listviewproductlist = Utils.findRequiredViewAsType(source, R.id.listviewproductlist, "field 'listviewproductlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException, because the first call
    // clears this.target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity; with no listeners
    // bound here, nothing else needs detaching.
    target.txtRemainingTime = null;
    target.spinKit = null;
    target.imglogobook = null;
    target.btnOrderBy = null;
    target.btnFilter = null;
    target.no_record_found = null;
    target.toolbarproductlist = null;
    target.list_product = null;
    target.grid_product = null;
    target.listviewproductlist = null;
  }
}
