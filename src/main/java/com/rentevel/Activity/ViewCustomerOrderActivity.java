/*
 * Shows one ordered product together with its order number, date, status, price and shipping
 * contact, all taken from the launching intent, and lets the user change the order status.
 * onCreate looks up a few views and calls reference(), which copies the string extras into fields,
 * fills the text views and colours the status label by its status id. Tapping that label opens a
 * bottom sheet whose five options call changeStatus, which POSTs the new status with Volley and
 * restyles the label when the server answers success 1. The order and order-product ids read in
 * reference() are reused as request parameters, and status_id is rewritten after a successful
 * update.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Adapter.ViewOrderAdapter;
import com.rentevel.Pojo.ProductOrderModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCustomerOrderActivity extends AppCompatActivity {

    private Context context;

    private Toolbar toolbar;
    private ImageView imglogobook;
    private Shared shared;
    private RecyclerView listview_vieworder;
    private ArrayList<ProductOrderModelClass> mlist;
    /**
     * Each of these strings is copied once from the intent extras in reference(); only status_id
     * is rewritten later, by changeStatus after a successful update.
     */
    private String total_price,status_id,status_name,orderNo,orderProductId,date,name,address,city,state,pincode,email,mobile;
    private TextView txtorderNo,txtOrderDate,txtStatus,txtTotalPrice,txtName,txtAddress,txtCity,
            txtState,txtPincode,txtEmail,txtMobileNo,lblOrderStatus,lblCancledOrderShowCanceled,
            txtOrdDetalColor,txtShippingAddresColor,txtCodCharge;
    private ViewOrderAdapter adapter;
    private LinearLayout layCod;

    /**
     * Volley's DefaultRetryPolicy takes milliseconds, so each attempt waits up to 100 seconds,
     * with the default retry count and backoff multiplier; this one policy object is set on every
     * changeStatus request.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    /**
     * Set to "0" in reference() and replaced only when the payment method is COD and a non-empty
     * charge extra is present.
     */
    private String cod_charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order);
        context = this;
        shared = new Shared(context);

        mlist = new ArrayList<ProductOrderModelClass>();

        imglogobook = (ImageView)findViewById(R.id.imglogobook);
        listview_vieworder = (RecyclerView)findViewById(R.id.listview_vieworder);
        lblOrderStatus = (TextView)findViewById(R.id.lblOrderStatus);
        txtOrdDetalColor = (TextView)findViewById(R.id.txtOrdDetalColor);
        txtShippingAddresColor = (TextView)findViewById(R.id.txtShippingAddresColor);
        layCod = (LinearLayout)findViewById(R.id.layCod);
        txtCodCharge = (TextView)findViewById(R.id.txtCodCharge);
        // The logo image works as a back button and closes this screen.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The launching intent must carry extras including a serializable "prod" product, since
        // the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        bundle.getSerializable("prod");
        // This must run after layCod, txtCodCharge and lblOrderStatus are looked up, because
        // reference() writes to them, and before the adapter is built, because it fills orderNo.
        reference();

        // The single product from the "prod" extra is the only list entry, so the adapter shows
        // exactly one item.
        mlist.add((ProductOrderModelClass) bundle.getSerializable("prod"));

        Log.d("product list",""+mlist.toString());

        // The adapter gets no status, so the customer's review and return actions stay hidden
        // here. Its return-info button reads the order id from ViewOrderActivity, so this order's
        // id is put there.
        adapter = new ViewOrderAdapter(context,mlist,"");
        ViewOrderActivity.orderId = orderNo;
        // Horizontal, not reversed, so the one product card lies in a sideways scrolling row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listview_vieworder.setLayoutManager(mLayoutManager);
        listview_vieworder.setAdapter(adapter);

    }

    /**
     * Besides filling the fields, this finds the remaining text views, sets their text, styles the
     * status label and attaches its click handler. The "pay_method" and "status_id" extras must be
     * present, because equalsIgnoreCase is called on them directly; for COD the "cod_charge" extra
     * must be present too.
     */
    void reference() {
        total_price = getIntent().getStringExtra("total_price");
        status_id = getIntent().getStringExtra("status_id");
        status_name = getIntent().getStringExtra("status_name");
        orderNo = getIntent().getStringExtra("orderNo");
        orderProductId = getIntent().getStringExtra("orderProductId");
        date = getIntent().getStringExtra("date");
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        state = getIntent().getStringExtra("state");
        pincode = getIntent().getStringExtra("pincode");
        email = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");
        // Example: pay_method "COD" (any case) with cod_charge "" shows "₹ 0" and with "40" shows
        // "₹ 40". For other methods layCod keeps whatever visibility the layout gives it.
        cod_charge = "0";
        if(getIntent().getStringExtra("pay_method").equalsIgnoreCase("cod")) {
            layCod.setVisibility(View.VISIBLE);
            txtCodCharge.setText(getIntent().getStringExtra("cod_charge"));
            if (!getIntent().getStringExtra("cod_charge").equalsIgnoreCase("")) {
                cod_charge = getIntent().getStringExtra("cod_charge");
            }
            txtCodCharge.setText("₹ " + cod_charge);
        }

        txtorderNo = (TextView)findViewById(R.id.txtorderNo);
        txtOrderDate = (TextView)findViewById(R.id.txtOrderDate);
        txtStatus = (TextView)findViewById(R.id.txtStatus);
        txtTotalPrice = (TextView)findViewById(R.id.txtTotalPrice);
        txtName = (TextView)findViewById(R.id.txtName);
        txtAddress = (TextView)findViewById(R.id.txtAddress);
        txtCity = (TextView)findViewById(R.id.txtCity);
        txtState = (TextView)findViewById(R.id.txtState);
        txtPincode = (TextView)findViewById(R.id.txtPincode);
        txtEmail = (TextView)findViewById(R.id.txtEmail);
        txtMobileNo = (TextView)findViewById(R.id.txtMobileNo);


        // The order number is shown with a leading "#", so "1024" becomes "#1024".
        txtorderNo.setText("#" + orderNo);
        txtOrderDate.setText(date);
        lblOrderStatus.setText(status_name);
        // Colour by status id: 0 orange, 1 blue, 2 yellow with black text, 3 red, 5 green, and any
        // other value such as "4" falls back to orange. The text and compound drawables are tinted
        // to match each background. changeStatus repeats this mapping, so both must change
        // together.
        if(status_id.equalsIgnoreCase("0")){
            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_orange));
            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(lblOrderStatus, R.color.white);
        }else if(status_id.equalsIgnoreCase("1")){
            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_blue));
            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(lblOrderStatus, R.color.white);
        }else if(status_id.equalsIgnoreCase("2")){
            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_yellow));
            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(lblOrderStatus, R.color.black);
        }else if(status_id.equalsIgnoreCase("3")){
            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_red));
            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(lblOrderStatus, R.color.white);
        }else if(status_id.equalsIgnoreCase("5")){
            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_green));
            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(lblOrderStatus, R.color.white);
        }else{
            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_orange));
            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(lblOrderStatus, R.color.white);
        }
        // Each tap inflates a new sheet and dialog, so no sheet state carries over between taps.
        lblOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View sheetView = getLayoutInflater().inflate(R.layout.change_status_menu, null);
                ImageView cancel = (ImageView) sheetView.findViewById(R.id.cancel);
                LinearLayout status_pending = (LinearLayout) sheetView.findViewById(R.id.status_pending);
                LinearLayout status_processing = (LinearLayout) sheetView.findViewById(R.id.status_processing);
                LinearLayout status_shipped = (LinearLayout) sheetView.findViewById(R.id.status_shipped);
                LinearLayout status_delivered = (LinearLayout) sheetView.findViewById(R.id.status_delivered);
                LinearLayout status_cancelled = (LinearLayout) sheetView.findViewById(R.id.status_cancelled);

                // Declared final so the option listeners below and the response callbacks inside
                // changeStatus can all dismiss it.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ViewCustomerOrderActivity.this);
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                // The options send codes 0, 1, 2, 5 and 3 for Pending, Processing, Shipped,
                // Delivered and Cancelled, matching the colour mapping above.
                status_pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // changeStatus only queues the request, so the sheet closes at once and
                        // the label changes later, when the response arrives.
                        changeStatus(mBottomSheetDialog,0,"Pending");
                        mBottomSheetDialog.dismiss();
                    }
                });

                status_processing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeStatus(mBottomSheetDialog,1,"Processing");
                        mBottomSheetDialog.dismiss();
                    }
                });

                status_shipped.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeStatus(mBottomSheetDialog,2,"Shipped");
                        mBottomSheetDialog.dismiss();
                    }
                });

                status_delivered.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeStatus(mBottomSheetDialog,5,"Delivered");
                        mBottomSheetDialog.dismiss();
                    }
                });

                status_cancelled.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeStatus(mBottomSheetDialog,3,"Cancelled");
                        mBottomSheetDialog.dismiss();
                    }
                });

            }
        });

        // txtStatus keeps this first status name; changeStatus updates only lblOrderStatus.
        txtStatus.setText(status_name);
        // The price is shown exactly as the extra string, prefixed with the rupee sign and not
        // reformatted.
        txtTotalPrice.setText("₹ " + total_price);
        txtName.setText(name);
        txtAddress.setText(address);
        txtCity.setText(city);
        txtState.setText(state);
        txtPincode.setText(pincode);
        txtEmail.setText(email);
        txtMobileNo.setText(mobile);

    }

    /**
     * Tints every non-null compound drawable (start, top, end, bottom) with the given colour
     * resource id. SRC_IN keeps each drawable's shape from its alpha and replaces its colours, so
     * icons turn solid white or black to match the label text.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Sends the chosen status as a form POST. On a JSON reply whose "success" equals 1, it stores
     * the new id and restyles the label. Any other success value leaves the screen unchanged. A
     * reply that is not JSON or lacks "success" raises a JSONException, which is only printed. A
     * network or server error only dismisses the sheet and logs the message.
     */
    private void changeStatus(final BottomSheetDialog mBottomSheetDialog, final int status, final String str_status) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, ConfigApi.API_APP_VENDOR_ORDER_UPDATE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mBottomSheetDialog.dismiss();
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success=jsonObject.getInt("success");
                    if(success==1){
                        // Keeps status_id in step with the label. For example, status 5 becomes
                        // "5" and takes the green branch below.
                        status_id= String.valueOf(status);
                        lblOrderStatus.setText(str_status);
                        if(status_id.equalsIgnoreCase("0")){
                            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_orange));
                            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
                            setTextViewDrawableColor(lblOrderStatus, R.color.white);
                        }else if(status_id.equalsIgnoreCase("1")){
                            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_blue));
                            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
                            setTextViewDrawableColor(lblOrderStatus, R.color.white);
                        }else if(status_id.equalsIgnoreCase("2")){
                            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_yellow));
                            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
                            setTextViewDrawableColor(lblOrderStatus, R.color.black);
                        }else if(status_id.equalsIgnoreCase("3")){
                            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_red));
                            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
                            setTextViewDrawableColor(lblOrderStatus, R.color.white);
                        }else if(status_id.equalsIgnoreCase("5")){
                            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_green));
                            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
                            setTextViewDrawableColor(lblOrderStatus, R.color.white);
                        }else{
                            lblOrderStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_orange));
                            lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
                            setTextViewDrawableColor(lblOrderStatus, R.color.white);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBottomSheetDialog.dismiss();
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so the fields are read at send time.
                // The user id comes from Shared, the order and order-product ids from the extras
                // read in reference(), and the three tracking fields are always sent empty.
                Map<String, String> params = new HashMap<String,String>();
                params.put("user_id", shared.getUserID());
                params.put("order_id", orderNo);
                params.put("order_prod_id", orderProductId);
                params.put("status", String.valueOf(status));
                params.put("track_company", "");
                params.put("track_link", "");
                params.put("track_id", "");
                return params;
            }
        };

        // Uses the shared policy of 100 seconds per attempt with the default retries.
        jsonObjReq.setRetryPolicy(policy);
        // Queued on the application-wide Volley queue from AppController; Volley delivers the
        // response and error callbacks on the main thread, which is why they can touch the views
        // directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

}
