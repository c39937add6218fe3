/*
 * Shows one order's products, header, shipping address, cash-on-delivery charge and a cancel
 * option, and can send a cancel request for it. There are two ways in. When the intent has no
 * "order_id" extra, reference() reads every value from intent extras. Otherwise
 * MyOrderActivity.AppListReview runs first, and its callback starts referenceSingle, which posts
 * to the order-detail API and fills the same views from the JSON reply. Both paths overwrite the
 * same public static fields and rebuild tempProductReviewModelClassesArrayList, so these hold the
 * last order shown here. Cancelling runs from the label click to ShowDeleteAlert, then
 * ChangeStatusToCancel, which posts to the cancel API.
 */
package com.rentevel.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Adapter.ViewOrderAdapter;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.MyOrderModelClass;
import com.rentevel.Pojo.ProductOrderModelClass;
import com.rentevel.Pojo.ProductReviewModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView listview_vieworder;
    /**
     * Starts as "0" and is set to the shown order's number by reference() or by a parsed
     * order-detail reply.
     */
    public static String orderId = "0";
    /**
     * Static, so each order opened here replaces the values left by the one before. Both loading
     * paths assign them before the views are filled.
     */
    public static String status_id, status_name, total_price, name, date, address, city, state, pincode, email, mobile;

    private ImageView imglogobook;
    public String orderNo;

    private Context context;

    /**
     * Set to an empty list in onCreate, then replaced by the intent's "prod" list or by the parsed
     * product list.
     */
    private ArrayList<ProductOrderModelClass> mlist = null;
    private TextView txtorderNo, txtOrderDate, txtStatus, txtTotalPrice, txtAddress, txtName, txtCity, txtState, txtPincode, txtEmail,
            txtMobileNo;
    private TextView txtOrdDetalColor, txtShippingAddresColor;

    private ViewOrderAdapter adapter;
    private Shared shared;
    /**
     * Read from the intent once in onCreate, with false when the extra is absent. It decides
     * whether the logo click goes back or jumps to the dashboard.
     */
    private boolean isFlagBackMaintain;
    /**
     * Holds only the review entries whose OId matches the shown order. It is cleared and refilled
     * each time an order is loaded.
     */
    public static ArrayList<ProductReviewModelClass> tempProductReviewModelClassesArrayList = new ArrayList<ProductReviewModelClass>();
    private TextView lblCancledOrderShowCanceled;
    /**
     * Order id from the "order_id" extra. It stays empty on the reference() path.
     */
    String orderTempId = "";
    private LinearLayout layCod;
    private TextView txtCodCharge;
    /**
     * Reset to "0" before each load, so a charge from an earlier order never carries over.
     */
    public static String cod_charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_customer_order);
        context = this;
        shared = new Shared(context);

        mlist = new ArrayList<>();
        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        listview_vieworder = (RecyclerView) findViewById(R.id.listview_vieworder);

        txtOrdDetalColor = (TextView) findViewById(R.id.txtOrdDetalColor);
        txtShippingAddresColor = (TextView) findViewById(R.id.txtShippingAddresColor);
        layCod = (LinearLayout) findViewById(R.id.layCod);
        txtCodCharge = (TextView) findViewById(R.id.txtCodCharge);
        // A missing extra gives false, so the logo then behaves as a normal back press.
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the flag set, the logo opens DashboardActivity with
                // FLAG_ACTIVITY_CLEAR_TOP, which closes activities stacked above an existing
                // dashboard in the task, so a back press does not return here.
                if (isFlagBackMaintain == true) {
                    Intent intent_cancel = new Intent(ViewOrderActivity.this, DashboardActivity.class);
                    intent_cancel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_cancel);
                } else {
                    onBackPressed();
                }

            }
        });

        // Must run before either loading path, because both write into the text views found here.
        // Without it they would hit null fields.
        initView();

        // The presence of "order_id" picks the path. If it is absent, every detail must already be
        // in the extras.
        if (getIntent().getStringExtra("order_id") == null) {
            reference();
        } else {
            orderTempId = getIntent().getStringExtra("order_id");
            // Opened by id (after login), My orders may not have loaded the user's reviews yet.
            MyOrderActivity.AppListReview(shared.getUserID(), new Runnable() {
                @Override
                public void run() {
                    referenceSingle(orderTempId);
                }
            });
        }

    }

    private void initView() {
        txtorderNo = (TextView) findViewById(R.id.txtorderNo);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        txtName = (TextView) findViewById(R.id.txtName);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtState = (TextView) findViewById(R.id.txtState);
        txtPincode = (TextView) findViewById(R.id.txtPincode);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        lblCancledOrderShowCanceled = (TextView) findViewById(R.id.lblCancledOrderShowCanceled);


    }

    /**
     * Expects extras "prod", "pay_method" and "cod_charge" to be present. equalsIgnoreCase is
     * called on the two strings, so a missing one throws NullPointerException, and a missing
     * "prod" fails at mlist.toString().
     */
    void reference() {
        mlist = (ArrayList<ProductOrderModelClass>) getIntent().getExtras().getSerializable("prod");
        Log.d("list", "" + mlist.toString());

        status_id = getIntent().getStringExtra("status_id");
        // The adapter gets status_id along with the products, so the rows can depend on the
        // order's status.
        adapter = new ViewOrderAdapter(context, mlist, status_id);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listview_vieworder.setLayoutManager(mLayoutManager);
        listview_vieworder.setAdapter(adapter);

        total_price = getIntent().getStringExtra("total_price");
        status_name = getIntent().getStringExtra("status_name");
        // orderNo and the static orderId get the same value. The cancel click and the review match
        // below both use orderNo.
        orderId = orderNo = getIntent().getStringExtra("orderNo");
        date = getIntent().getStringExtra("date");
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        state = getIntent().getStringExtra("state");
        pincode = getIntent().getStringExtra("pincode");
        email = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");

        // With "pay_method" equal to "COD" and "cod_charge" equal to "", the row shows "₹ 0", and
        // with "40" it shows "₹ 40". For any other method the layCod visibility is left as the
        // layout sets it.
        cod_charge="0";

        if (getIntent().getStringExtra("pay_method").equalsIgnoreCase("cod")) {
            layCod.setVisibility(View.VISIBLE);
            if (!getIntent().getStringExtra("cod_charge").equalsIgnoreCase("")) {
                cod_charge= getIntent().getStringExtra("cod_charge");
            }
            txtCodCharge.setText("₹ " + cod_charge);
        }

        txtorderNo.setText("#" + orderNo);

        tempProductReviewModelClassesArrayList.clear();
        for (int i = 0; i < MyOrderActivity.productReviewModelClassArrayList.size(); i++) {
            // Review entries are matched by comparing parsed integers, so an order number or OId
            // that is not numeric throws NumberFormatException. The static list is cleared first,
            // so it holds only this order's reviews.
            if (Integer.parseInt(MyOrderActivity.productReviewModelClassArrayList.get(i).getOId()) == Integer.parseInt(orderNo)) {
                // Because both sides are parsed, OId "0012" matches orderNo "12", since each gives
                // 12.
                tempProductReviewModelClassesArrayList.add(MyOrderActivity.productReviewModelClassArrayList.get(i));
            }
        }

        lblCancledOrderShowCanceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this screen's own orderNo, so another order screen opened since then does
                // not change which order is cancelled.
                ShowDeleteAlert(orderNo);
            }
        });


        txtOrderDate.setText(date);
        txtStatus.setText(status_name);

        // The cancel label appears only when the stored cancel setting is "1" and the status is
        // Pending or Processing in any case. So "processing" shows it, while "Shipped" hides it.
        if (shared.getCancelOrder().equalsIgnoreCase("1")) {
            if (status_name.equalsIgnoreCase("Pending") || status_name.equalsIgnoreCase("Processing")) {
                lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
            } else {
                lblCancledOrderShowCanceled.setVisibility(View.GONE);
            }
        } else {
            lblCancledOrderShowCanceled.setVisibility(View.GONE);
        }


        // The price string is shown as received, with only the rupee sign added in front.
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
     * Posts user_id and order_id, then runs the same view-filling steps as reference(), with
     * values taken from the reply instead of intent extras. It is called only from the
     * AppListReview callback in onCreate.
     */
    private void referenceSingle(final String orderTempId) {
        final String URL = ConfigApi.API_APP_ORDER_DETAIL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a success value of 0 is treated as an order reply here. Any
                            // other value leaves the views untouched and shows no message.
                            if (json.getInt("success") == 0) {
                                // A single model is created before the loop and reused, so each
                                // element of "data" overwrites its fields and redraws the screen.
                                // With several elements, the last one stays displayed.
                                MyOrderModelClass myOrderModelClass = new MyOrderModelClass();
                                JSONArray jsonArray = json.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    myOrderModelClass.setId(object.getString("id"));
                                    myOrderModelClass.setName(object.getString("name"));
                                    myOrderModelClass.setLname(object.getString("lname"));
                                    myOrderModelClass.setEmail(object.getString("email"));
                                    myOrderModelClass.setMobile(object.getString("mobile"));
                                    myOrderModelClass.setAdd(object.getString("add"));
                                    myOrderModelClass.setCity(object.getString("city"));
                                    myOrderModelClass.setState(object.getString("state"));
                                    myOrderModelClass.setPincode(object.getString("pincode"));
                                    myOrderModelClass.setDate(object.getString("date"));
                                    myOrderModelClass.setTotal_price(object.getString("total_price"));
                                    myOrderModelClass.setStatus_id(object.getString("status_id"));
                                    myOrderModelClass.setStatus_name(object.getString("status_name"));

                                    // An absent "pay_method" defaults to "cod", so the COD row is
                                    // then shown.
                                    if (!object.has("pay_method")) {
                                        myOrderModelClass.setPay_method("cod");
                                    } else {
                                        myOrderModelClass.setPay_method(object.getString("pay_method"));
                                    }

                                    // The COD charge comes from the "ship_chrg" key, and "0" is
                                    // used when the key is absent.
                                    if (!object.has("ship_chrg")) {
                                        myOrderModelClass.setCod_charge("0");
                                    } else {
                                        myOrderModelClass.setCod_charge(object.getString("ship_chrg"));
                                    }

                                    ArrayList<ProductOrderModelClass> po_list = new ArrayList<>();

                                    // Unlike pay_method and ship_chrg, the products, extra and
                                    // product fields have no fallback. A missing key throws
                                    // JSONException, which lands in the catch below.
                                    JSONArray productArray = object.getJSONArray("products");
                                    if (productArray.length() > 0) {
                                        for (int j = 0; j < productArray.length(); j++) {
                                            JSONObject obj = productArray.getJSONObject(j);

                                            ProductOrderModelClass modelClass = new ProductOrderModelClass();
                                            modelClass.setProd_id(obj.getString("prod_id"));
                                            modelClass.setName(obj.getString("name"));
                                            modelClass.setQuantity(obj.getString("quantity"));
                                            modelClass.setPrice(obj.getString("price"));
                                            modelClass.setTotal_price(obj.getString("total_price"));
                                            modelClass.setImage(obj.getString("image"));
                                            modelClass.setAllow_return(obj.getString("allow_return"));
                                            modelClass.setReturn_type(obj.getString("return_type"));
                                            modelClass.setReturn_amt(obj.getString("return_amt"));

                                            // return_status defaults to "" and is replaced only
                                            // when the key exists and holds a non-empty string.
                                            modelClass.setReturn_status("");
                                            if (obj.has("return_status")) {
                                                if (!obj.getString("return_status").isEmpty()) {
                                                    modelClass.setReturn_status(obj.getString("return_status"));
                                                }
                                            }

                                            // Every product gets an extras list, and it is empty
                                            // when the "extra" array has no entries.
                                            JSONArray array = obj.getJSONArray("extra");
                                            ArrayList<ExtraModelClass> arrayList = new ArrayList<>();
                                            if (array.length() > 0) {
                                                for (int k = 0; k < array.length(); k++) {
                                                    JSONObject object1 = array.getJSONObject(k);
                                                    ExtraModelClass extraModelClass = new ExtraModelClass();
                                                    extraModelClass.setMain(object1.getString("main"));
                                                    extraModelClass.setSub(object1.getString("sub"));
                                                    arrayList.add(extraModelClass);
                                                }
                                            }
                                            modelClass.setMlistExtraModel(arrayList);
                                            po_list.add(modelClass);
                                        }
                                    }
                                    myOrderModelClass.setmOrderProductlist(po_list);

                                    // The adapter is built from the product list just stored in
                                    // the model, so mlist and the adapter data come from the same
                                    // reply.
                                    mlist = myOrderModelClass.getmOrderProductlist();
                                    Log.d("list", "" + mlist.toString());

                                    status_id = myOrderModelClass.getStatus_id();
                                    // A new adapter and layout manager are set on each pass of the
                                    // loop, replacing the previous ones.
                                    adapter = new ViewOrderAdapter(context, mlist, status_id);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                    listview_vieworder.setLayoutManager(mLayoutManager);
                                    listview_vieworder.setAdapter(adapter);

                                    total_price = myOrderModelClass.getTotal_price();
                                    status_name = myOrderModelClass.getStatus_name();
                                    // The shown order number becomes the reply's "id", not
                                    // orderTempId, and the cancel click below uses that value.
                                    orderId = orderNo = myOrderModelClass.getId();
                                    // The raw date from the reply is passed through
                                    // Constant.current_time before display. The reference() path
                                    // shows the "date" extra unchanged.
                                    date = Constant.current_time(myOrderModelClass.getDate());
                                    name = myOrderModelClass.getName();
                                    address = myOrderModelClass.getAdd();
                                    city = myOrderModelClass.getCity();
                                    state = myOrderModelClass.getState();
                                    pincode = myOrderModelClass.getPincode();
                                    email = myOrderModelClass.getEmail();
                                    mobile = myOrderModelClass.getMobile();

                                    // Reset before the COD check, the same way as in reference().
                                    // Example: pay_method "cod" with ship_chrg "" shows "₹ 0".
                                    cod_charge="0";

                                    if (myOrderModelClass.getPay_method().equalsIgnoreCase("cod")) {
                                        layCod.setVisibility(View.VISIBLE);
                                        if (!myOrderModelClass.getCod_charge().equalsIgnoreCase("")) {
                                            cod_charge = myOrderModelClass.getCod_charge();
                                        }
                                        txtCodCharge.setText("₹ " + cod_charge);
                                    }


                                    txtorderNo.setText("#" + orderNo);

                                    tempProductReviewModelClassesArrayList.clear();
                                    for (int j = 0; j < MyOrderActivity.productReviewModelClassArrayList.size(); j++) {
                                        // Same integer match as in reference(), on a list cleared
                                        // first.
                                        if (Integer.parseInt(MyOrderActivity.productReviewModelClassArrayList.get(j).getOId()) == Integer.parseInt(orderNo)) {
                                            tempProductReviewModelClassesArrayList.add(MyOrderActivity.productReviewModelClassArrayList.get(j));
                                        }
                                    }

                                    lblCancledOrderShowCanceled.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowDeleteAlert(orderNo);
                                        }
                                    });


                                    txtOrderDate.setText(date);
                                    txtStatus.setText(status_name);

                                    // The same visibility rule as reference(): the cancel setting
                                    // must be "1" and the status Pending or Processing.
                                    if (shared.getCancelOrder().equalsIgnoreCase("1")) {
                                        if (status_name.equalsIgnoreCase("Pending") || status_name.equalsIgnoreCase("Processing")) {
                                            lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
                                        } else {
                                            lblCancledOrderShowCanceled.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lblCancledOrderShowCanceled.setVisibility(View.GONE);
                                    }


                                    txtTotalPrice.setText("₹ " + total_price);
                                    txtName.setText(name);
                                    txtAddress.setText(address);
                                    txtCity.setText(city);
                                    txtState.setText(state);
                                    txtPincode.setText(pincode);
                                    txtEmail.setText(email);
                                    txtMobileNo.setText(mobile);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or any missing required key ends the parse at that
                            // point. Views already set by earlier loop passes keep their values.
                            MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "Something went wrong..!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures keep the screen's empty views, and the user is told.
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "Something went wrong..!");
                    }
                }) {

            /**
             * Passing the POST form parameters
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body. orderTempId is the parameter passed
                // in, sent with the user id read from Shared.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", shared.getUserID());
                params.put("order_id", orderTempId);
                return params;
            }

        };
        //adding the string request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The dialog is not cancelable, so a back press or an outside tap does not close it. Only
     * "Cancel Order", which sends the request with id, or "No" closes it.
     */
    void ShowDeleteAlert(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure want to cancel order!");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ChangeStatusToCancel(id);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts uid and oid to the cancel API. On success, only the status text and the cancel label
     * change here; the static status_name and the adapter are left as they were.
     */
    private void ChangeStatusToCancel(final String id) {
        final String URL = ConfigApi.API_APP_CANCEL_ORDER;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Here success equal to 1 means the order was cancelled, and the
                            // message comes from data.msg. Any other value reads the message from
                            // the "order" object instead.
                            if (json.getInt("success") == 1) {
                                JSONObject object = json.getJSONObject("data");
                                MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "" + object.getString("msg"));
                                // The label is hidden so the same order cannot be cancelled again
                                // from this screen.
                                txtStatus.setText("Cancelled");
                                lblCancledOrderShowCanceled.setVisibility(View.GONE);
                            } else {
                                JSONObject object = json.getJSONObject("order");
                                MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "" + object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, so the user sees no message in that
                            // case.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged, and the dialog is already closed, so the
                        // screen shows no change.
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {

            /**
             * Passing the POST form parameters
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The keys here are "uid" and "oid", unlike "user_id" and "order_id" in the
                // order-detail request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", shared.getUserID());
                params.put("oid", id);
                return params;
            }

        };
        //adding the string request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
