/*
 * Implements ButterKnife's Unbinder for one ViewOrderAdapter row holder. The constructor looks up
 * each required view in source by id, casts it to the declared type and stores it in the matching
 * holder field. unbind later releases those references. The instance remembers its target so that
 * unbind can tell whether it has already run. A missing view or a wrong view type fails during
 * construction, with the field name in the message.
 */
package com.rentevel.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;

public class ViewOrderAdapter$ViewHolderCategoryWiseData_ViewBinding implements Unbinder {
  private ViewOrderAdapter.ViewHolderCategoryWiseData target;

  /**
   * ButterKnife.bind in the holder's constructor reaches this constructor. R.id.txtSprice is bound
   * to lbltotalcheckout, the same view the holder also keeps in its own txtSprice field.
   */
  public ViewOrderAdapter$ViewHolderCategoryWiseData_ViewBinding(ViewOrderAdapter.ViewHolderCategoryWiseData target,
      View source) {
    this.target = target;

    target.imgProductListing = Utils.findRequiredViewAsType(source, R.id.img_product_listing, "field 'imgProductListing'", ImageView.class);
    target.txtproductnameForGrid = Utils.findRequiredViewAsType(source, R.id.txtproductname_for_grid, "field 'txtproductnameForGrid'", TextView.class);
    target.lbltotalcheckout = Utils.findRequiredViewAsType(source, R.id.txtSprice, "field 'lbltotalcheckout'", TextView.class);
    target.txttotalcheckout = Utils.findRequiredViewAsType(source, R.id.txttotalcheckout, "field 'txttotalcheckout'", TextView.class);
    target.lblGet = Utils.findRequiredViewAsType(source, R.id.lbl_get, "field 'lblGet'", TextView.class);
    target.txtGetAmt = Utils.findRequiredViewAsType(source, R.id.txt_get_amt, "field 'txtGetAmt'", TextView.class);
    target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btnReturn, "field 'btnReturn'", Button.class);
    target.layReturn = Utils.findRequiredViewAsType(source, R.id.layReturn, "field 'layReturn'", LinearLayout.class);
    target.LinearlayoutsetdetailForGrid = Utils.findRequiredViewAsType(source, R.id.Linearlayoutsetdetail_for_grid, "field 'LinearlayoutsetdetailForGrid'", LinearLayout.class);
    target.btnInqNew = Utils.findRequiredViewAsType(source, R.id.btn_inq_new, "field 'btnInqNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewOrderAdapter.ViewHolderCategoryWiseData target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProductListing = null;
    target.txtproductnameForGrid = null;
    target.lbltotalcheckout = null;
    target.txttotalcheckout = null;
    target.lblGet = null;
    target.txtGetAmt = null;
    target.btnReturn = null;
    target.layReturn = null;
    target.LinearlayoutsetdetailForGrid = null;
    target.btnInqNew = null;
  }
}
