/*
 * Looks up every view the product detail screen uses inside a root view, stores each in a field of
 * the target activity, and wires two of them to the activity's click handler; unbind later
 * reverses all of it. The constructors must run after the activity's layout is in place, because
 * each lookup is required and a missing id or a wrong widget type stops construction with an
 * exception. This object holds the target reference and two clickable views until unbind clears
 * them, and unbind may run only once per binding.
 */
package com.rentevel.Activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Implements Unbinder so the activity can keep this object as a handle and release all of its
 * views in one call when it is torn down.
 */
public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ProductDetailActivity target;

  /**
   * Kept apart from target.btnCatalog because unbind nulls that field first and still needs this
   * view to detach its listener; btnInqNewView exists for the same reason.
   */
  private View btnCatalogView;

  private View btnInqNewView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * calling this before the content view is set makes the required lookups fail.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, so if one throws, the activity keeps only the fields assigned before the
   * failing id and the rest stay unset.
   */
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the id under source and casts it to the given class; the quoted
    // text only feeds the error message thrown when the view is absent or is of another type.
    target.txtRemainingTime = Utils.findRequiredViewAsType(source, R.id.txtRemainingTime, "field 'txtRemainingTime'", TextView.class);
    target.reviews = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'reviews'", TextView.class);
    target.reviewsList = Utils.findRequiredViewAsType(source, R.id.reviews_list, "field 'reviewsList'", RecyclerView.class);
    target.blockReviews = Utils.findRequiredViewAsType(source, R.id.block_reviews, "field 'blockReviews'", RelativeLayout.class);
    // Fetched as a plain View first so the same object can be cast into the field and also kept
    // for removing the listener later.
    view = Utils.findRequiredView(source, R.id.btnCatalog, "field 'btnCatalog' and method 'onViewClicked'");
    target.btnCatalog = Utils.castView(view, R.id.btnCatalog, "field 'btnCatalog'", Button.class);
    btnCatalogView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable has run on
    // the main thread, so rapid repeat taps do not call onViewClicked again; the anonymous class
    // captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.btnLayCatalog = Utils.findRequiredViewAsType(source, R.id.btnLayCatalog, "field 'btnLayCatalog'", LinearLayout.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.webViewSort = Utils.findRequiredViewAsType(source, R.id.webViewSort, "field 'webViewSort'", WebView.class);
    // Wired the same way as btnCatalog and routed to the same onViewClicked, so the view passed in
    // is the only thing that tells the two buttons apart.
    view = Utils.findRequiredView(source, R.id.btn_inq_new, "field 'btnInqNew' and method 'onViewClicked'");
    target.btnInqNew = Utils.castView(view, R.id.btn_inq_new, "field 'btnInqNew'", ImageView.class);
    btnInqNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.videoWebView = Utils.findRequiredViewAsType(source, R.id.videoWebView, "field 'videoWebView'", WebView.class);
    target.cardVideoWebView = Utils.findRequiredViewAsType(source, R.id.cardVideoWebView, "field 'cardVideoWebView'", CardView.class);
    target.lblVendorName = Utils.findRequiredViewAsType(source, R.id.lbl_vendor_name, "field 'lblVendorName'", TextView.class);
    target.txtVendorName = Utils.findRequiredViewAsType(source, R.id.txt_vendor_name, "field 'txtVendorName'", TextView.class);
    target.layVendorName = Utils.findRequiredViewAsType(source, R.id.lay_vendor_name, "field 'layVendorName'", RelativeLayout.class);
    target.toolbarproductDetails = Utils.findRequiredViewAsType(source, R.id.toolbarproductDetails, "field 'toolbarproductDetails'", Toolbar.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", NestedScrollView.class);
    target.linearlayoutmainviewpager = Utils.findRequiredViewAsType(source, R.id.linearlayoutmainviewpager, "field 'linearlayoutmainviewpager'", RelativeLayout.class);
    target.add_wishlist_img = Utils.findRequiredViewAsType(source, R.id.add_wishlist_img, "field 'add_wishlist_img'", ImageView.class);
    target.viewpager_product_detail = Utils.findRequiredViewAsType(source, R.id.viewpager_product_detail, "field 'viewpager_product_detail'", ViewPager.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    target.viewPagerIndicator_product_detail = Utils.findRequiredViewAsType(source, R.id.viewPagerIndicator_product_detail, "field 'viewPagerIndicator_product_detail'", RelativeLayout.class);
    target.viewPagerCountDots_product_detail = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots_product_detail, "field 'viewPagerCountDots_product_detail'", LinearLayout.class);
    target.txtproductname = Utils.findRequiredViewAsType(source, R.id.txtproductname, "field 'txtproductname'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextView.class);
    target.cart_minus_img = Utils.findRequiredViewAsType(source, R.id.cart_minus_img, "field 'cart_minus_img'", ImageView.class);
    target.cart_product_quantity_txt = Utils.findRequiredViewAsType(source, R.id.cart_product_quantity_txt, "field 'cart_product_quantity_txt'", TextView.class);
    target.cart_plus_img = Utils.findRequiredViewAsType(source, R.id.cart_plus_img, "field 'cart_plus_img'", ImageView.class);
    target.lnrAtrribute = Utils.findRequiredViewAsType(source, R.id.lnrAtrribute, "field 'lnrAtrribute'", LinearLayout.class);
    target.listAttribute = Utils.findRequiredViewAsType(source, R.id.listAttribute, "field 'listAttribute'", RecyclerView.class);
    target.txtShortDesColor = Utils.findRequiredViewAsType(source, R.id.txtShortDesColor, "field 'txtShortDesColor'", TextView.class);
    target.txtShortDescription = Utils.findRequiredViewAsType(source, R.id.txtShortDescription, "field 'txtShortDescription'", TextView.class);
    target.txtLongdsColor = Utils.findRequiredViewAsType(source, R.id.txtLongdsColor, "field 'txtLongdsColor'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.txtlongdesc = Utils.findRequiredViewAsType(source, R.id.txtlongdesc, "field 'txtlongdesc'", TextView.class);
    target.lastAddToCartButton = Utils.findRequiredViewAsType(source, R.id.lastAddToCartButton, "field 'lastAddToCartButton'", LinearLayout.class);
    target.btnlastInquity = Utils.findRequiredViewAsType(source, R.id.btnlastInquity, "field 'btnlastInquity'", LinearLayout.class);
    target.btnInquiry = Utils.findRequiredViewAsType(source, R.id.btnInquiry, "field 'btnInquiry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnr_shor_desc = Utils.findRequiredViewAsType(source, R.id.lnr_shor_desc, "field 'lnr_shor_desc'", LinearLayout.class);
    target.lnr_long_desc = Utils.findRequiredViewAsType(source, R.id.lnr_long_desc, "field 'lnr_long_desc'", LinearLayout.class);
    // Bound with no type check, so any widget under these ids is accepted as long as it exists.
    target.shorview = Utils.findRequiredView(source, R.id.shorview, "field 'shorview'");
    target.longview = Utils.findRequiredView(source, R.id.longview, "field 'longview'");
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // Guards against a double unbind: the first call nulls this.target on the next line, so any
    // later call throws here instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the activity drop its view references; code in the activity that
    // reads these fields after unbind gets null.
    target.txtRemainingTime = null;
    target.reviews = null;
    target.reviewsList = null;
    target.blockReviews = null;
    target.btnCatalog = null;
    target.btnLayCatalog = null;
    target.spinKit = null;
    target.webViewSort = null;
    target.btnInqNew = null;
    target.videoWebView = null;
    target.cardVideoWebView = null;
    target.lblVendorName = null;
    target.txtVendorName = null;
    target.layVendorName = null;
    target.toolbarproductDetails = null;
    target.imglogobook = null;
    target.mainlayout = null;
    target.linearlayoutmainviewpager = null;
    target.add_wishlist_img = null;
    target.viewpager_product_detail = null;
    target.tabDots = null;
    target.viewPagerIndicator_product_detail = null;
    target.viewPagerCountDots_product_detail = null;
    target.txtproductname = null;
    target.qty = null;
    target.cart_minus_img = null;
    target.cart_product_quantity_txt = null;
    target.cart_plus_img = null;
    target.lnrAtrribute = null;
    target.listAttribute = null;
    target.txtShortDesColor = null;
    target.txtShortDescription = null;
    target.txtLongdsColor = null;
    target.webView = null;
    target.txtlongdesc = null;
    target.lastAddToCartButton = null;
    target.btnlastInquity = null;
    target.btnInquiry = null;
    target.progressBar = null;
    target.lnr_shor_desc = null;
    target.lnr_long_desc = null;
    target.shorview = null;
    target.longview = null;

    // Listeners are removed last through the saved views, since the matching fields on target are
    // already null; afterwards the views no longer hold listeners that capture target.
    btnCatalogView.setOnClickListener(null);
    btnCatalogView = null;
    btnInqNewView.setOnClickListener(null);
    btnInqNewView = null;
  }
}
