/*
 * Lists the logged-in vendor's ordered products, one row each, loaded from the server on every
 * onResume. Two lists are kept in step by position: model objects for the adapter and the raw JSON
 * rows, which also hold the fields the detail screen and status update need. A tap on a row's
 * status label opens a bottom sheet whose choice changeStatus posts, reloading the list on
 * success. A tap elsewhere opens the detail screen with the row's values as extras.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.rentevel.Adapter.CustomerOrderAdapter;
import com.rentevel.Pojo.CustomerOrderModelClass;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.ProductOrderModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vendor's customer orders, one row per ordered product of the vendor. A row opens its detail;
 * the status label changes the vendor status of that product.
 */
public class CustomerOrderActivity extends AppCompatActivity implements ItemClickListener {

    private Context context;
    private Shared shared;
    private ImageView imglogobook;
    private RecyclerView listview_customer_order;
    private RelativeLayout no_record_found;
    private SpinKitView spinKit;
    private CustomerOrderAdapter adapter;
    private ArrayList<CustomerOrderModelClass> mCustomerOrder;
    /**
     * The server's rows, by the same positions as mCustomerOrder; they carry the fields the detail
     * screen needs beyond the list's.
     */
    private ArrayList<JSONObject> mOrderJson;
    /**
     * 100 seconds per attempt, with Volley's default retries and backoff, shared by the list and
     * status requests.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
        context = this;
        shared = new Shared(context);

        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        listview_customer_order = (RecyclerView) findViewById(R.id.listview_customer_order);
        no_record_found = (RelativeLayout) findViewById(R.id.no_record_found);
        spinKit = (SpinKitView) findViewById(R.id.spin_kit);
        listview_customer_order.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Loads the list on opening and again on return from the detail screen. */
    @Override
    protected void onResume() {
        super.onResume();
        CustomerOrderApi();
    }

    /**
     * Both lists and the adapter are replaced on every response, so positions always refer to the
     * rows currently shown.
     */
    void CustomerOrderApi() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_CUSTOMER_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                mCustomerOrder = new ArrayList<>();
                mOrderJson = new ArrayList<>();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // When success is not 1 the lists stay empty and the no-record view is shown.
                    if (jObj.getInt("success") == 1) {
                        JSONArray jArr = jObj.getJSONArray("data");
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject obj = jArr.getJSONObject(i);
                            CustomerOrderModelClass comc = new CustomerOrderModelClass();
                            comc.setOrderId(obj.getString("order_id"));
                            comc.setTotalPrice(obj.getString("total_price"));
                            comc.setDate(obj.getString("date"));
                            comc.setFname(obj.getString("fname"));
                            comc.setLname(obj.getString("lname"));
                            comc.setVendorStatus(obj.getString("vendor_status"));
                            comc.setVendorStatusId(obj.getString("vendor_status_id"));
                            comc.setPayMethod(obj.getString("pay_method"));
                            comc.setAdd(obj.getString("add"));
                            comc.setCity(obj.getString("city"));
                            comc.setPincode(obj.getString("pincode"));
                            mCustomerOrder.add(comc);
                            // The raw row is added only after every model field was read, so a row
                            // missing a field stops both lists at the same count and positions
                            // still line up.
                            mOrderJson.add(obj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is rebuilt from whatever rows parsed, including an empty list after
                // a failed parse.
                no_record_found.setVisibility(mCustomerOrder.isEmpty() ? View.VISIBLE : View.GONE);
                adapter = new CustomerOrderAdapter(context, mCustomerOrder);
                adapter.setClickListener(CustomerOrderActivity.this);
                listview_customer_order.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the previous lists and adapter stay in place.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the stored login id is sent; there is no guest fallback here as on
                // checkout.
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void itemClicked(View view, int position) {
        // The status label and the rest of the row report through the same listener, told apart by
        // the clicked view's id.
        if (view.getId() == R.id.lblOrderStatus) {
            showStatusMenu(position);
        } else {
            openOrder(position);
        }
    }

    /** Opens ViewCustomerOrderActivity with the extras it reads; "prod" is one product. */
    void openOrder(int position) {
        try {
            JSONObject obj = mOrderJson.get(position);
            // Each row carries exactly one ordered product, under "product", which becomes the
            // "prod" extra.
            JSONObject product = obj.getJSONObject("product");
            ProductOrderModelClass pomc = new ProductOrderModelClass();
            pomc.setProd_id(product.getString("prod_id"));
            pomc.setName(product.getString("name"));
            pomc.setQuantity(product.getString("quantity"));
            pomc.setPrice(product.getString("price"));
            pomc.setTotal_price(product.getString("total_price"));
            pomc.setImage(product.getString("image"));
            JSONArray extra = product.getJSONArray("extra");
            ArrayList<ExtraModelClass> mlistExtraModel = new ArrayList<>();
            for (int j = 0; j < extra.length(); j++) {
                ExtraModelClass emc = new ExtraModelClass();
                emc.setMain(extra.getJSONObject(j).getString("main"));
                emc.setSub(extra.getJSONObject(j).getString("sub"));
                mlistExtraModel.add(emc);
            }
            pomc.setMlistExtraModel(mlistExtraModel);
            pomc.setAllow_return(product.getString("allow_return"));
            pomc.setReturn_type(product.getString("return_type"));
            pomc.setReturn_amt(product.getString("return_amt"));
            pomc.setReturn_status(product.getString("return_status"));

            Intent intent = new Intent(context, ViewCustomerOrderActivity.class);
            intent.putExtra("prod", pomc);
            intent.putExtra("total_price", obj.getString("total_price"));
            intent.putExtra("status_id", obj.getString("vendor_status_id"));
            intent.putExtra("status_name", obj.getString("vendor_status"));
            intent.putExtra("orderNo", obj.getString("order_id"));
            intent.putExtra("orderProductId", obj.getString("order_prod_id"));
            // The server date is reformatted by Constant.getdd_MM_yyyy before it is passed on.
            intent.putExtra("date", Constant.getdd_MM_yyyy(obj.getString("date")));
            // First and last name are joined with one space into a single extra.
            intent.putExtra("name", obj.getString("fname") + " " + obj.getString("lname"));
            intent.putExtra("address", obj.getString("add"));
            intent.putExtra("city", obj.getString("city"));
            intent.putExtra("state", obj.getString("state"));
            intent.putExtra("pincode", obj.getString("pincode"));
            intent.putExtra("email", obj.getString("email"));
            intent.putExtra("mobile", obj.getString("mobile"));
            intent.putExtra("pay_method", obj.getString("pay_method"));
            intent.putExtra("cod_charge", obj.getString("cod_charge"));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The same status sheet as the detail screen: Pending 0, Processing 1, Shipped 2, Delivered 5, Cancelled 3. */
    void showStatusMenu(final int position) {
        // Each choice dismisses the sheet and posts its status code for the tapped row; cancel
        // only dismisses.
        View sheetView = getLayoutInflater().inflate(R.layout.change_status_menu, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(CustomerOrderActivity.this);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        sheetView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // The two arrays pair by index, so the sheet's order maps to non-sequential codes:
        // Delivered is 5 and Cancelled is 3.
        int[] ids = {R.id.status_pending, R.id.status_processing, R.id.status_shipped, R.id.status_delivered, R.id.status_cancelled};
        final int[] statuses = {0, 1, 2, 5, 3};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each listener keeps its own code rather than the loop's
            // last value.
            final int status = statuses[i];
            sheetView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    changeStatus(position, status);
                }
            });
        }
    }

    /** Posts the new vendor status of the row's product; on success the list is loaded again, else the refusal is shown. */
    void changeStatus(final int position, final int status) {
        spinKit.setVisibility(View.VISIBLE);
        // The row is taken when the status is chosen, so the request uses that row even if the
        // list reloads meanwhile.
        final JSONObject obj = mOrderJson.get(position);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_VENDOR_ORDER_UPDATE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        // On success the whole list is fetched again, so the label shows the
                        // server's new status rather than a local guess.
                        CustomerOrderApi();
                    } else {
                        MessageBox.getmessage(context, "Order Status", jObj.getJSONObject("data").getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", shared.getUserID());
                // optString sends an empty string instead of failing when a field is missing.
                params.put("order_id", obj.optString("order_id"));
                params.put("order_prod_id", obj.optString("order_prod_id"));
                params.put("status", String.valueOf(status));
                // The three tracking fields are always sent empty from this list screen.
                params.put("track_company", "");
                params.put("track_link", "");
                params.put("track_id", "");
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
