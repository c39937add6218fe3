/*
 * Fills a RecyclerView with the products of one order and drives per-item dialogs for reviews and
 * returns. onBindViewHolder renders each ProductOrderModelClass (line total, extras, image). When
 * status_id is "2", it uses ViewOrderActivity's review list to choose between the add-review and
 * edit-review controls, and uses Shared settings and the order date to decide whether to show the
 * return panel. Click handlers open dialogs or ReturnActivity; reviews are posted by addUpdateRate
 * and return details are fetched with Volley. The builder and dialog fields are shared by all
 * dialog methods, so cancel handlers, requestFocus and addUpdateRate act on the most recently
 * created dialog.
 */
package com.rentevel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rentevel.Activity.ReturnActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.ProductOrderModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed in is kept by reference, so a caller that changes it must notify the adapter
 * itself.
 */
public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewHolderCategoryWiseData> {
    private LayoutInflater inflater = null;
    /**
     * Set through setClickListener; while it is null, row taps are ignored by the holder's
     * onClick.
     */
    private ItemClickListener clickListener;
    private Context context;
    private Shared shared;
    private ArrayList<ProductOrderModelClass> data;
    /**
     * Order status from the caller. Only "2" shows the add-review control and allows the return
     * panel; any other value hides both.
     */
    private String status_id = "0";
    /**
     * Set by createImageFile to the "file:"-prefixed absolute path of the latest image file it
     * created.
     */
    private String mCurrentPhotoPath;
    private AlertDialog.Builder builder;
    /**
     * Read by the cancel handlers, requestFocus and addUpdateRate. It stays null until the first
     * dialog is created, so those paths must run only after one has been built.
     */
    private AlertDialog dialog;
    /**
     * Reassigned by every ViewHolderCategoryWiseData constructor, so it holds only the binding of
     * the most recently created holder.
     */
    Unbinder unbinder;


    int socketTimeout = 100000;//100 seconds
    /**
     * Used only by addUpdateRate's request: a 100000 ms initial timeout with Volley's default
     * retry count and backoff multiplier. The return-info request keeps Volley's own defaults.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


    /**
     * Context must be an Activity, because several click handlers cast it to start activities. The
     * Shared instance built from it supplies the user and return settings.
     */
    public ViewOrderAdapter(Context con, ArrayList<ProductOrderModelClass> data, String status_id) {
        this.context = con;
        this.data = data;
        shared = new Shared(context);
        this.status_id=status_id;
        // Each adapter keeps its own inflater, so no adapter holds a finished screen's context.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so layout params are correct, but with attachToRoot false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_view_orders, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        // The listeners below capture this final model, so a recycled holder always acts on the
        // item it is currently bound to.
        final ProductOrderModelClass model = data.get(position);
        // Only a non-empty name is written. getName() must not return null, or this line throws.
        if (!model.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(model.getName());
        }

        // The line total is price times quantity, rounded half-up to two places: price 2.125 and
        // quantity 3 give 6.375, shown as ₹ 6.38.
        BigDecimal bd1 = new BigDecimal(model.getPrice()).multiply(new BigDecimal(model.getQuantity()));
        holder.txtSprice.setText("\u20B9 " + bd1.setScale(2, BigDecimal.ROUND_HALF_UP));
        holder.txtqty.setText("Qty :- " + model.getQuantity());

        ArrayList<ExtraModelClass> mlistExtraModel = model.getMlistExtraModel();
        // Each extra is either a JSON string holding its own "main"/"sub", or plain main/sub
        // values. The view is cleared first, so a rebound row does not repeat or keep extras.
        holder.txtExtra.setText("");
        // An extra whose main equals its own index as text (main "0" at index 0, "1" at index 1)
        // has its sub parsed as JSON to get the real main and sub. Any other extra is shown as
        // main :- sub directly. If a sub cannot be parsed, that extra is skipped after its stack
        // trace is printed.
        for (int i = 0; i < mlistExtraModel.size(); i++) {
            if (mlistExtraModel.get(i).getMain().equalsIgnoreCase(String.valueOf(i))) {
                String s1 = mlistExtraModel.get(i).getSub();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(s1);
                    String main = jObj.getString("main");
                    String sub = jObj.getString("sub");
                    holder.txtExtra.append(main + " :- " + sub + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                String main = mlistExtraModel.get(i).getMain();
                String sub = mlistExtraModel.get(i).getSub();
                holder.txtExtra.append(main + " :- " + sub + "\n");
            }
        }


        // Glide loads the image asynchronously into the row's ImageView, using the adapter's
        // context.
        Glide.with(context).load(model.getImage()).into(holder.img_product_listing);

        //for add review
        if (status_id.equalsIgnoreCase("2")) {
            holder.btnlastReview.setVisibility(View.VISIBLE);
            holder.btnlastEdit.setVisibility(View.GONE);
            // Linear scan that stops at the first review whose product id matches
            // case-insensitively.
            for (int i = 0; i < ViewOrderActivity.tempProductReviewModelClassesArrayList.size(); i++) {
                if (ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getProductId().equalsIgnoreCase(model.getProd_id())) {
                    holder.btnlastReview.setVisibility(View.GONE);
                    holder.btnlastEdit.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // Returns are offered only when both the app-wide flag from Shared and this item's
            // allow_return are "1".
            if (shared.getReturnAllow().equalsIgnoreCase("1") && model.getAllow_return().equalsIgnoreCase("1")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    Date date = Calendar.getInstance().getTime();
                    // Today is formatted as dd-MM-yyyy and parsed back, so both dates become
                    // midnight values and the time of day drops out of the difference.
                    SimpleDateFormat dF = new SimpleDateFormat("dd-MM-yyyy");
                    String formattedDate = dF.format(date);

                    // ViewOrderActivity.date must read as dd-MM-yyyy. Otherwise parse throws
                    // ParseException, which is caught, and the return panel's visibility is left
                    // unchanged.
                    String firstDate = ViewOrderActivity.date.toString();
                    String secondDate = formattedDate;

                    Date date1 = dF.parse(secondDate);
                    Date date2 = dF.parse(firstDate);
                    // Whole days between the order date and today, absolute and truncated: an
                    // order four days old gives 345600000 ms / 86400000 = 4.
                    int different = (int) (Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000));

                    // The window is exclusive. With return days "7", a difference of 6 shows the
                    // panel and 7 does not. getReturnDays must be an integer string, or parseInt
                    // throws NumberFormatException, which is not caught here.
                    if (different < Integer.parseInt(shared.getReturnDays())) {
                        // Return type "1" treats return_amt as a fixed deduction: total 500 and
                        // return_amt 50 show 50 deducted and 450 to get back.
                        if (model.getReturn_type().equalsIgnoreCase("1")) {
                            BigDecimal bcCheckOut1 = null;
                            bcCheckOut1 = new BigDecimal(model.getTotal_price()).subtract(new BigDecimal(model.getReturn_amt()));

                            holder.txttotalcheckout.setText("\u20B9 " + new BigDecimal(model.getReturn_amt()).toString());
                            holder.txtGetAmt.setText("\u20B9 " + bcCheckOut1.toString());
                        } else {
                            BigDecimal bcCheckOut1 = null, amt = null;
                            // Any other type treats return_amt as a percentage: total 500 at 10
                            // gives 500*10/100 = 50 deducted and 450 to get back. Dividing by 100
                            // always terminates, so divide without a rounding mode cannot throw
                            // here.
                            amt = new BigDecimal(model.getTotal_price()).multiply(new BigDecimal(model.getReturn_amt())).divide(new BigDecimal("100"));
                            bcCheckOut1 = new BigDecimal(model.getTotal_price()).subtract(amt);

                            holder.txttotalcheckout.setText("\u20B9 " + amt.toString());
                            holder.txtGetAmt.setText("\u20B9 " + bcCheckOut1.toString());
                        }

                        // The panel is made visible only inside the return window.
                        holder.layReturn.setVisibility(View.VISIBLE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            } else {
                holder.layReturn.setVisibility(View.GONE);
            }

        }else
        {
            holder.btnlastReview.setVisibility(View.GONE);
            holder.layReturn.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind, so each click uses this row's model and whatever
        // order id ViewOrderActivity holds at click time.
        holder.btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductReview(model.getProd_id(), ViewOrderActivity.orderId);
            }
        });


        //for ALL INQ..........
        if (model.getReturn_status() != null && !model.getReturn_status().equalsIgnoreCase("")) {
            holder.btnInqNew.setVisibility(View.VISIBLE);
        }else
        {
            holder.btnInqNew.setVisibility(View.GONE);
        }

        // Opens the return-info dialog, which fetches the return record for this product and
        // order.
        holder.btnInqNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductReturnInfo(model.getProd_id(), ViewOrderActivity.orderId);
            }
        });


        holder.btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes product_id and order_id as extras. The cast below throws
                // ClassCastException if context is not an Activity.
                Intent intent = new Intent(context, ReturnActivity.class);
                intent.putExtra("product_id", model.getProd_id());
                intent.putExtra("order_id", ViewOrderActivity.orderId);
                // CLEAR_TOP brings an existing ReturnActivity in the task back to the top and
                // closes the screens above it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) context).startActivity(intent);

            }
        });

        //for Edit review
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the first stored review for this product; if none matches, the tap does
                // nothing.
                for (int i = 0; i < ViewOrderActivity.tempProductReviewModelClassesArrayList.size(); i++) {
                    if (ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getProductId().equalsIgnoreCase(model.getProd_id())) {
                        ProductReviewEdit(ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getId(),
                                ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getProductId(), ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getRate(),
                                ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getDesc(),
                                ViewOrderActivity.tempProductReviewModelClassesArrayList.get(i).getOId());

                        break;
                    }


                }
            }
        });
    }

    /**
     * Returns the whole days from startDate to endDate, truncated toward zero and negative if
     * endDate is earlier: 2 days 5 hours apart gives 2. It also prints both dates and the raw
     * millisecond difference to standard output.
     */
    public int printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();


        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        return (int) elapsedDays;
    }

    /**
     * Shows the rating dialog for a new review. Submitting needs a non-blank comment and sends id
     * "0" to addUpdateRate, where ProductReviewEdit sends the stored review id instead.
     */
    private void ProductReview(final String prod_id, final String orderId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the AlertDialog supplies the window the layout sits
        // in.
        View dialogLayout = inflater.inflate(R.layout.layout_rating, null);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        final TextInputLayout input_message = dialogLayout.findViewById(R.id.input_message);
        final EditText edt_message = dialogLayout.findViewById(R.id.edt_message);
        final RatingBar MyRating = dialogLayout.findViewById(R.id.MyRating);
        Button btnSubmitRate = dialogLayout.findViewById(R.id.btnSubmitRate);
        ImageView cancel = dialogLayout.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only comment is rejected: the error shows under the field,
                // and focus moves there with the keyboard forced open.
                if (edt_message.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");
                    requestFocus(edt_message);
                } else {
                    // Clears any earlier error before sending. The dialog stays open until
                    // addUpdateRate's response dismisses it.
                    input_message.setErrorEnabled(false);

                    addUpdateRate("0", prod_id, MyRating.getRating(), edt_message.getText().toString(), orderId);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded by isShowing, so a tap after dismissal does nothing. The keyboard is
                // hidden before the dialog closes.
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();

                }
            }
        });

        dialog = builder.create();
        // The soft input mode can only be set once create() has produced a window, and it keeps
        // the keyboard hidden when the dialog first opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * Shows a read-only dialog with a spinner, then fills it from the server's return record for
     * this product and order.
     */
    private void ProductReturnInfo(final String prod_id, final String orderId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.layout_return_info, null);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        final SpinKitView spin_kit = dialogLayout.findViewById(R.id.spin_kit);
        final TextView txtStatus = dialogLayout.findViewById(R.id.txtstatus);
        final TextView txtSubject = dialogLayout.findViewById(R.id.txtSubject);
        final TextView txtComment = dialogLayout.findViewById(R.id.txtComment);
        final TextView txtBank = dialogLayout.findViewById(R.id.txtBank);

        final TextView txtImage1 = dialogLayout.findViewById(R.id.txtImage1);
        final TextView txtImage2 = dialogLayout.findViewById(R.id.txtImage2);
        final TextView txtImage3 = dialogLayout.findViewById(R.id.txtImage3);

        final ImageView img_web_logo = dialogLayout.findViewById(R.id.img_web_logo);
        final ImageView img_app_logo = dialogLayout.findViewById(R.id.img_app_logo);
        final ImageView img_image_3 = dialogLayout.findViewById(R.id.img_image_3);
        ImageView cancel = dialogLayout.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();

                }
            }
        });


        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The spinner stays visible until either callback hides it. The request is queued before
        // show(), but Volley delivers responses on the main thread, so the views are filled only
        // after the dialog is on screen.
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_RETURN,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spin_kit.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only success 1 with a non-empty data array fills the dialog. Either
                            // other case shows a message box and leaves the fields unfilled.
                            if (jsonObject.getInt("success") == 1) {
                                JSONArray jMainArray = jsonObject.getJSONArray("data");
                                int dlength = jMainArray.length();
                                if (dlength > 0) {
                                    // show the latest entry
                                    JSONObject c = jMainArray.getJSONObject(dlength - 1);
                                    txtStatus.setText(c.getString("status_name"));
                                    txtSubject.setText(c.getString("subject"));
                                    // FROM_HTML_MODE_COMPACT needs API 24; older devices use the
                                    // one-argument fromHtml.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        txtComment.setText(Html.fromHtml(c.getString("message"), Html.FROM_HTML_MODE_COMPACT));
                                        txtBank.setText(Html.fromHtml(c.getString("bank_detail"), Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        txtComment.setText(Html.fromHtml(c.getString("message")));
                                        txtBank.setText(Html.fromHtml(c.getString("bank_detail")));
                                    }

                                    // Each of the three image slots loads its URL, or hides both
                                    // its label and image when the URL is empty. A missing key
                                    // throws JSONException, which is caught below and leaves the
                                    // later fields unset.
                                    String image1 = c.getString("image_1");
                                    if (!image1.equalsIgnoreCase("")) {
                                        Glide.with(context).load(image1).into(img_web_logo);

                                    } else {
                                        txtImage1.setVisibility(View.GONE);
                                        img_web_logo.setVisibility(View.GONE);
                                    }

                                    String image2 = c.getString("image_2");
                                    if (!image2.equalsIgnoreCase("")) {
                                        Glide.with(context).load(image2).into(img_app_logo);

                                    } else {
                                        txtImage2.setVisibility(View.GONE);
                                        img_app_logo.setVisibility(View.GONE);
                                    }

                                    String image3 = c.getString("image_3");
                                    if (!image3.equalsIgnoreCase("")) {
                                        Glide.with(context).load(image3).into(img_image_3);

                                    } else {
                                        txtImage3.setVisibility(View.GONE);
                                        img_image_3.setVisibility(View.GONE);
                                    }


                                } else {
                                    MessageBox.getmessage(context, "company Activity", "No return info available...!");
                                }

                            } else {
                                MessageBox.getmessage(context, "company Activity", "No return info available...!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, only the log and the spinner change; the dialog
                // stays open and empty.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                spin_kit.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", orderId);
                params.put("uid", shared.getUserID());
                params.put("order_prod_id", prod_id);
                params.put("prod_id", prod_id);
                return params;
            }
        };
        // Queued on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(request);
        dialog.show();

    }

    /**
     * Builds a return-request dialog with subject, message and bank fields and three image slots;
     * tapping the first image opens selectImage for "web_logo". Submit checks that the message is
     * non-blank, showing the error and focusing the field when it is not.
     */
    private void ProductReturn(final String prod_id, final String orderId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.layout_return, null);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        final TextInputLayout input_subject = dialogLayout.findViewById(R.id.input_subject);
        final EditText edt_subject = dialogLayout.findViewById(R.id.edt_subject);

        final TextInputLayout input_message = dialogLayout.findViewById(R.id.input_message);
        final EditText edt_message = dialogLayout.findViewById(R.id.edt_message);


        final TextInputLayout input_bank_detail = dialogLayout.findViewById(R.id.input_bank);
        final EditText edt_bank_detail = dialogLayout.findViewById(R.id.edt_bank);

        final ImageView img_web_logo = dialogLayout.findViewById(R.id.img_web_logo);
        final TextInputLayout input_img_web_logo = dialogLayout.findViewById(R.id.input_web_logo);

        final ImageView img_app_logo = dialogLayout.findViewById(R.id.img_app_logo);
        final TextInputLayout input_img_app_logo = dialogLayout.findViewById(R.id.input_app_logo);

        final ImageView img_image_3 = dialogLayout.findViewById(R.id.img_image_3);
        final TextInputLayout input_img_image_3 = dialogLayout.findViewById(R.id.input_image_3);

        Button btnSubmitRate = dialogLayout.findViewById(R.id.btnSubmitRate);
        ImageView cancel = dialogLayout.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);


        img_web_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("web_logo");
            }
        });




        input_img_web_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_message.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");
                    requestFocus(edt_message);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();

                }
            }
        });

        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * Offers camera or gallery for the image slot named by image_for. Results return to the
     * hosting Activity's onActivityResult under request codes that tell the slots apart.
     */
    private void selectImage(final String image_for) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their text, so the labels in options and these
                // comparisons must change together.
                if (options[item].equals("Take Photo")) {
                    try {

                        dispatchTakePictureIntent(image_for);

                    } catch (IOException e) {
                        // A failure to prepare the photo file is reported with a toast.
                        Toast.makeText(context, "Testdsf a adsf", Toast.LENGTH_LONG).show();
                    }
                } else if (options[item].equals("Choose from Gallery")) {

                    // Gallery picks use request code 100 for "web_logo" and 101 for "app_logo";
                    // any other slot name starts nothing.
                    if (image_for.equalsIgnoreCase("web_logo")) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((Activity) context).startActivityForResult(intent, 100);
                    } else if (image_for.equalsIgnoreCase("app_logo")) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((Activity) context).startActivityForResult(intent, 101);
                    }

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Creates a new empty .jpg in the public Pictures directory, named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp and a unique suffix from createTempFile. Each call makes another
     * file and replaces the path recorded in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // mkdirs returns false both on failure and when the directory already exists.
        // createTempFile then throws IOException if the directory is still missing.
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The "file:" prefix makes the stored value URI-shaped rather than a plain filesystem
        // path.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Launches the camera to write a full-size photo into a new file. Nothing happens when no app
     * handles ACTION_IMAGE_CAPTURE or when the file cannot be created.
     */
    private void dispatchTakePictureIntent(String imageFor) throws IOException {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {

            try {

                // createImageFile runs here and again below. mCurrentPhotoPath ends up naming the
                // file from the later call, which is the one handed to the camera.
                if (createImageFile() == null) {
                    return;
                }

            } catch (IOException ex) {
                // Error occurred while creating the File
                return;
            }

            Uri imageUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(createImageFile());
            } else {
                imageUri = FileProvider.getUriForFile(context, "phonepeshopping.com.provider", createImageFile());
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera result for "web_logo" arrives with request code 99.
            if (imageFor.equalsIgnoreCase("web_logo")) {
                ((Activity) context).startActivityForResult(takePictureIntent, 99);
            } else if (imageFor.equalsIgnoreCase("web_logo")) {
                ((Activity) context).startActivityForResult(takePictureIntent, 102);
            }
        }
    }

    /**
     * If the view takes focus, forces the keyboard open on the current dialog's window; dialog
     * must already be set.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows the rating dialog prefilled with an existing review's rating and text, and resubmits
     * it under that review's id. star must parse as a float, e.g. "4" or "3.5", or parseFloat
     * throws NumberFormatException.
     */
    private void ProductReviewEdit(final String id, final String productId, final String star, final String desc, final String oId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.layout_rating, null);

        final TextInputLayout input_message = dialogLayout.findViewById(R.id.input_message);
        final EditText edt_message = dialogLayout.findViewById(R.id.edt_message);
        final RatingBar MyRating = dialogLayout.findViewById(R.id.MyRating);

        Button btnSubmitRate = dialogLayout.findViewById(R.id.btnSubmitRate);
        ImageView cancel = dialogLayout.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        MyRating.setRating(Float.parseFloat(star));
        edt_message.setText(desc);

        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_message.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");
                    requestFocus(edt_message);
                } else {
                    input_message.setErrorEnabled(false);
                    addUpdateRate(id, productId, MyRating.getRating(), edt_message.getText().toString(), oId);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();

                }
            }
        });

        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * Posts the review with the given id ("0" from ProductReview, the stored id from
     * ProductReviewEdit), shows the server's msg, then dismisses the current dialog.
     */
    private void addUpdateRate(final String id, final String productId, Float star, final String desc, final String oId) {


        // Math.round rounds the RatingBar's float half-up to a whole star: 3.5 becomes 4 and 3.4
        // becomes 3.
        final Integer temRate = Math.round(star);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ADD_REVIEW,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int success = jsonObject.getInt("success");
                            // data is read as a string and parsed again, so it can arrive either
                            // as a nested object or as JSON text. Its msg is shown whether success
                            // is 1 or not.
                            JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                            if (success == 1) {
                                MessageBox.getmessage(context, "My Account", jdata.getString("msg"));

                            } else {
                                MessageBox.getmessage(context, "My Account", jdata.getString("msg"));
                            }
                            // The dialog is dismissed only after a parsable reply. On a JSON or
                            // network error it stays open, so the user can submit again.
                            if (dialog.isShowing()) {
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.dismiss();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the user gets no message.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", shared.getUserID());
                // user_name joins the first and last names from Shared with a single space.
                params.put("user_name", shared.getFname() + " " + shared.getLname());
                params.put("o_id", oId);
                params.put("product_id", productId);
                params.put("rate", String.valueOf(temRate));
                params.put("desc", desc);
                params.put("id", id);
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Registers the callback that the holder's onClick forwards row taps to. It can be set after
     * rows exist, because onClick reads the field at tap time.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reports the current size of the shared list; data must not be null.
        return data.size();
    }

    public class ViewHolderCategoryWiseData  extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_product_listing;
        private TextView txtExtra,txtproductname_for_grid, txtSprice, txtqty, txtprice;
        private Button btnReview,btnEdit;
        private LinearLayout btnlastReview,btnlastEdit;

        @BindView(R.id.img_product_listing)
        ImageView imgProductListing;

        @BindView(R.id.txtproductname_for_grid)
        TextView txtproductnameForGrid;

        @BindView(R.id.txtSprice)
        TextView lbltotalcheckout;

        @BindView(R.id.txttotalcheckout)
        TextView txttotalcheckout;

        @BindView(R.id.lbl_get)
        TextView lblGet;

        @BindView(R.id.txt_get_amt)
        TextView txtGetAmt;

        @BindView(R.id.btnReturn)
        Button btnReturn;

        @BindView(R.id.layReturn)
        LinearLayout layReturn;

        @BindView(R.id.Linearlayoutsetdetail_for_grid)
        LinearLayout LinearlayoutsetdetailForGrid;

        @BindView(R.id.btn_inq_new)
        ImageView btnInqNew;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            // Must run before any @BindView field is used. The binder throws if a required view is
            // missing from the row layout.
            unbinder = ButterKnife.bind(this, itemView);

            txtExtra = itemView.findViewById(R.id.txtExtra);
            img_product_listing = itemView.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = itemView.findViewById(R.id.txtproductname_for_grid);
            txtSprice = itemView.findViewById(R.id.txtSprice);
            txtqty = itemView.findViewById(R.id.txtqty);
            txtprice = itemView.findViewById(R.id.txtprice);
            btnlastReview = itemView.findViewById(R.id.btnlastReview);
            btnlastEdit = itemView.findViewById(R.id.btnlastEdit);
            btnReview = itemView.findViewById(R.id.btnReview);
            btnEdit = itemView.findViewById(R.id.btnEdit);

            // The whole row is clickable and reports through this holder's onClick.
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is being
            // removed or the data has changed since the last layout; the listener receives that
            // value unchanged.
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
