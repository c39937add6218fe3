/*
 * Binds SearchActivity's seven view fields to the layout by resource id and clears them again in
 * unbind; it installs no listeners, since SearchActivity sets its own in onCreate.
 */
package com.rentevel.Activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentevel.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Searches the whole window's decor view, so setContentView must have run first.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time, naming the quoted field, if the id is missing or the view
    // has another type.
    target.imgback = Utils.findRequiredViewAsType(source, R.id.imgback, "field 'imgback'", ImageView.class);
    target.txtSearchFromToolbar = Utils.findRequiredViewAsType(source, R.id.txtSearchFromToolbar, "field 'txtSearchFromToolbar'", EditText.class);
    target.imgSerachMain = Utils.findRequiredViewAsType(source, R.id.imgSerachMain, "field 'imgSerachMain'", ImageView.class);
    target.list_serch = Utils.findRequiredViewAsType(source, R.id.list_serch, "field 'list_serch'", RecyclerView.class);
    target.list_searched_prodcuts = Utils.findRequiredViewAsType(source, R.id.list_searched_prodcuts, "field 'list_searched_prodcuts'", RecyclerView.class);
    target.lnr_recent_search = Utils.findRequiredViewAsType(source, R.id.lnr_recent_search, "field 'lnr_recent_search'", LinearLayout.class);
    target.clear_all = Utils.findRequiredViewAsType(source, R.id.clear_all, "field 'clear_all'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its listeners must not run afterwards.
    target.imgback = null;
    target.txtSearchFromToolbar = null;
    target.imgSerachMain = null;
    target.list_serch = null;
    target.list_searched_prodcuts = null;
    target.lnr_recent_search = null;
    target.clear_all = null;
  }
}
