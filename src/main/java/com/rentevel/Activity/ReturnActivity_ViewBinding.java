/*
 * Connects a ReturnActivity to the views of its layout. The constructor finds each required view
 * by resource id and stores it in the matching activity field. For eleven clickable views it also
 * keeps its own reference and installs a listener that sends every click to the activity's single
 * onViewClicked method. unbind reverses this exactly once: it nulls the activity fields and
 * detaches those listeners. The binding must therefore be built after the layout exists and
 * unbound at most one time.
 */
package com.rentevel.Activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentevel.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class ReturnActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
   * bindings were already released.
   */
  private ReturnActivity target;

  /**
   * Each of these view fields holds one clickable view found in the constructor, kept only so
   * unbind can remove its click listener; each pairs with one listener installation below.
   */
  private View cancelView;

  private View imgWebLogoView;

  private View txtWebLogoView;

  private View inputWebLogoView;

  private View imgAppLogoView;

  private View txtAppLogoView;

  private View inputAppLogoView;

  private View imgImage3View;

  private View txtImage3View;

  private View inputImage3View;

  private View btnSubmitRateView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout; setContentView must already have run or the required lookups fail.
   */
  public ReturnActivity_ViewBinding(ReturnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it; each clickable block runs
   * in the same order: find the view once, cast it into the activity field, remember it in a view
   * field, then give it its listener.
   */
  public ReturnActivity_ViewBinding(final ReturnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the quoted field when the id is missing from
    // the layout or the view is not of the given class, so a layout change without a matching
    // field change fails here at bind time.
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txt_heading, "field 'txtHeading'", TextView.class);
    // Clickable views are found untyped first so the same View can be both cast into the typed
    // field and kept in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before doClick runs; every
    // clickable view forwards to the same onViewClicked, which has to tell them apart from the
    // view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", TextInputLayout.class);
    target.edtMobileno = Utils.findRequiredViewAsType(source, R.id.edt_mobileno, "field 'edtMobileno'", EditText.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'inputMobile'", TextInputLayout.class);
    target.edtEmailforuser = Utils.findRequiredViewAsType(source, R.id.edt_emailforuser, "field 'edtEmailforuser'", EditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.edtSubject = Utils.findRequiredViewAsType(source, R.id.edt_subject, "field 'edtSubject'", EditText.class);
    target.inputSubject = Utils.findRequiredViewAsType(source, R.id.input_subject, "field 'inputSubject'", TextInputLayout.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    target.inputMessage = Utils.findRequiredViewAsType(source, R.id.input_message, "field 'inputMessage'", TextInputLayout.class);
    target.edtBank = Utils.findRequiredViewAsType(source, R.id.edt_bank, "field 'edtBank'", EditText.class);
    target.inputBank = Utils.findRequiredViewAsType(source, R.id.input_bank, "field 'inputBank'", TextInputLayout.class);
    // The web logo, app logo and image 3 groups each bind an image, a text and an input layout,
    // and all three views of every group are clickable, giving nine more forwarding listeners.
    view = Utils.findRequiredView(source, R.id.img_web_logo, "field 'imgWebLogo' and method 'onViewClicked'");
    target.imgWebLogo = Utils.castView(view, R.id.img_web_logo, "field 'imgWebLogo'", ImageView.class);
    imgWebLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_web_logo, "field 'txtWebLogo' and method 'onViewClicked'");
    target.txtWebLogo = Utils.castView(view, R.id.txt_web_logo, "field 'txtWebLogo'", TextView.class);
    txtWebLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_web_logo, "field 'inputWebLogo' and method 'onViewClicked'");
    // The input layout itself gets the listener, not its edit text, so a tap anywhere on the
    // layout reaches onViewClicked.
    target.inputWebLogo = Utils.castView(view, R.id.input_web_logo, "field 'inputWebLogo'", TextInputLayout.class);
    inputWebLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_app_logo, "field 'imgAppLogo' and method 'onViewClicked'");
    target.imgAppLogo = Utils.castView(view, R.id.img_app_logo, "field 'imgAppLogo'", ImageView.class);
    imgAppLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_app_logo, "field 'txtAppLogo' and method 'onViewClicked'");
    target.txtAppLogo = Utils.castView(view, R.id.txt_app_logo, "field 'txtAppLogo'", TextView.class);
    txtAppLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_app_logo, "field 'inputAppLogo' and method 'onViewClicked'");
    target.inputAppLogo = Utils.castView(view, R.id.input_app_logo, "field 'inputAppLogo'", TextInputLayout.class);
    inputAppLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_image_3, "field 'imgImage3' and method 'onViewClicked'");
    target.imgImage3 = Utils.castView(view, R.id.img_image_3, "field 'imgImage3'", ImageView.class);
    imgImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_image_3, "field 'txtImage3' and method 'onViewClicked'");
    target.txtImage3 = Utils.castView(view, R.id.txt_image_3, "field 'txtImage3'", TextView.class);
    txtImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_image_3, "field 'inputImage3' and method 'onViewClicked'");
    target.inputImage3 = Utils.castView(view, R.id.input_image_3, "field 'inputImage3'", TextInputLayout.class);
    inputImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The submit button is the last clickable view and also forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btnSubmitRate, "field 'btnSubmitRate' and method 'onViewClicked'");
    target.btnSubmitRate = Utils.castView(view, R.id.btnSubmitRate, "field 'btnSubmitRate'", Button.class);
    btnSubmitRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two fields are bound without listeners and therefore have no view field to clear
    // later.
    target.mainLnrValue = Utils.findRequiredViewAsType(source, R.id.mainLnrValue, "field 'mainLnrValue'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after the field itself is
    // cleared.
    ReturnActivity target = this.target;
    // A second call throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops the activity's references to its views.
    target.spinKit = null;
    target.txtHeading = null;
    target.cancel = null;
    target.edtName = null;
    target.inputName = null;
    target.edtMobileno = null;
    target.inputMobile = null;
    target.edtEmailforuser = null;
    target.inputEmail = null;
    target.edtSubject = null;
    target.inputSubject = null;
    target.edtMessage = null;
    target.inputMessage = null;
    target.edtBank = null;
    target.inputBank = null;
    target.imgWebLogo = null;
    target.txtWebLogo = null;
    target.inputWebLogo = null;
    target.imgAppLogo = null;
    target.txtAppLogo = null;
    target.inputAppLogo = null;
    target.imgImage3 = null;
    target.txtImage3 = null;
    target.inputImage3 = null;
    target.btnSubmitRate = null;
    target.mainLnrValue = null;
    target.progressBar = null;

    // Each listener holds the activity through the captured target parameter, so removing it cuts
    // the view's path back to the activity; the view field is then nulled as well.
    cancelView.setOnClickListener(null);
    cancelView = null;
    imgWebLogoView.setOnClickListener(null);
    imgWebLogoView = null;
    txtWebLogoView.setOnClickListener(null);
    txtWebLogoView = null;
    inputWebLogoView.setOnClickListener(null);
    inputWebLogoView = null;
    imgAppLogoView.setOnClickListener(null);
    imgAppLogoView = null;
    txtAppLogoView.setOnClickListener(null);
    txtAppLogoView = null;
    inputAppLogoView.setOnClickListener(null);
    inputAppLogoView = null;
    imgImage3View.setOnClickListener(null);
    imgImage3View = null;
    txtImage3View.setOnClickListener(null);
    txtImage3View = null;
    inputImage3View.setOnClickListener(null);
    inputImage3View = null;
    btnSubmitRateView.setOnClickListener(null);
    btnSubmitRateView = null;
  }
}
