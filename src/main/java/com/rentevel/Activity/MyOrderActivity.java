/*
 * Shows the signed-in user's orders from the server and lets them open one order's details or
 * cancel it. onCreate sets up the views and reads the back-handling flag, then reference wires the
 * logo and sends two Volley POST requests: one for the orders and one for the user's reviews,
 * which go into a static list. The order answer is parsed by hand into order models that hold
 * product lists, and each product holds its extras. These are stored in the static orderList and
 * given to an adapter, which reports clicks back through itemClicked. A cancel goes through a
 * confirm dialog and then a POST, and on success the order's status is changed in the list itself.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Adapter.MyOrderAdapter;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.MyOrderModelClass;
import com.rentevel.Pojo.ProductOrderModelClass;
import com.rentevel.Pojo.ProductReviewModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends AppCompatActivity implements ItemClickListener
{
    private RecyclerView listview_myorder;
    private ProgressBar progressBar;
    private RelativeLayout no_record_found;
    private Context context;
    private ImageView imglogobook;
    /**
     * Read from the launching intent and false when absent. When true, and no order was just
     * placed, back reopens the dashboard instead of simply finishing.
     */
    private boolean isFlagBackMaintain;

    /**
     * Null until an order answer is parsed. It is rebuilt on each such answer, and the cancel
     * handler redraws through it.
     */
    private MyOrderAdapter myOrderAdapter;
    /**
     * Replaced with a new empty list in every onCreate, and emptied before each answer's orders are
     * added, so it holds the orders of one answer even when an earlier instance's answer comes too.
     */
    public static ArrayList<MyOrderModelClass> orderList;

    /**
     * Gives the user id sent with every request and the flag saying an order was just placed.
     */
    private Shared shared;

    /**
     * Static, and cleared by each call to AppListReview and again when its answer comes, so it
     * holds only the latest fetch.
     */
    public static ArrayList<ProductReviewModelClass> productReviewModelClassArrayList = new ArrayList<>();

    /**
     * Filled by ButterKnife.bind in onCreate, through the generated binding class. It is shown
     * while an order or cancel request is running and hidden in both of their listeners.
     */
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must run after setContentView so spin_kit can be found in the layout; spinKit stays null
        // until then.
        ButterKnife.bind(this);

        context = this;
        shared = new Shared(context);
        // A fresh list is needed before MyorderApi runs, because its answer clears this list and
        // adds to it.
        orderList = new ArrayList<>();

        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);

        reference();
    }

    void reference()
    {
        listview_myorder = (RecyclerView)findViewById(R.id.listview_myorder);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        no_record_found = (RelativeLayout)findViewById(R.id.no_record_found);
        imglogobook = (ImageView)findViewById(R.id.imglogobook);

        imglogobook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is reset before leaving so later back presses behave normally. NEW_TASK
                // with CLEAR_TASK drops every activity in the task, so the dashboard is left alone
                // on the stack.
                if (shared.IS_Place_order_success()) {
                    shared.setIS_Place_order_success(false);
                    Intent intent = new Intent(MyOrderActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });

        // Both requests are queued at once and their answers can arrive in either order. Nothing
        // on this screen waits for the reviews.
        MyorderApi();

        // A null callback means nothing runs after the reviews load.
        AppListReview(shared.getUserID(), null);
    }

    /**
     * Loads the user's reviews into the static list, then runs then (when given). Failures are only
     * logged, leaving the list empty.
     */
    static void AppListReview(final String userId, final Runnable then)
    {
        // Clearing at call time means the old reviews are already gone while the request is still
        // in flight.
        productReviewModelClassArrayList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_REVIEW,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        VolleyLog.d("Card","BannerCard: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException if "success" is missing or not numeric.
                            // The catch below only logs it, and the callback still runs.
                            int success = jsonObject.getInt("success");

                            if (success == 1)
                            {
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                // Cleared again here so that when two calls overlap, each answer
                                // replaces the list instead of adding to it.
                                productReviewModelClassArrayList.clear();
                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    // Each element is turned back into JSON text and parsed by
                                    // Gson, which maps keys to model fields by name.
                                    ProductReviewModelClass productReviewModelClass = new Gson().fromJson(dataArray.get(i).toString(),
                                            ProductReviewModelClass.class);

                                    productReviewModelClassArrayList.add(productReviewModelClass);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a success, a non-1 answer or a parse error. The error
                        // listener also runs it, so the caller hears back whichever way the
                        // request ends.
                        if (then != null) then.run();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        if (then != null) then.run();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", userId);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    void MyorderApi()
    {
        // Hidden again in both the response and the error listener.
        spinKit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ORDER,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        spinKit.setVisibility(View.GONE);

                        VolleyLog.d("Card","BannerCard: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            // Orders are parsed only when success equals 0. For example,
                            // {"success":1} shows the no-record view and leaves the list
                            // untouched.
                            if (success == 0)
                            {
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                orderList.clear();
                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    JSONObject object = dataArray.getJSONObject(i);

                                    MyOrderModelClass myOrderModelClass = new MyOrderModelClass();

                                    // Every key read with getString must be present; a missing one
                                    // aborts the parse in the same way as a missing "products"
                                    // array.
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

                                    // A missing pay_method defaults to "cod".
                                    if (!object.has("pay_method"))
                                        myOrderModelClass.setPay_method("cod");
                                    else
                                        myOrderModelClass.setPay_method(object.getString("pay_method"));

                                    // The ship_chrg value is stored as the COD charge and defaults
                                    // to "0" when the key is absent.
                                    if (!object.has("ship_chrg"))
                                        myOrderModelClass.setCod_charge("0");
                                    else
                                        myOrderModelClass.setCod_charge(object.getString("ship_chrg"));

                                    ArrayList<ProductOrderModelClass> mOrderProductlist = new ArrayList<>();

                                    // getJSONArray throws if "products" is missing. That aborts
                                    // the whole parse, and orders already added stay in orderList
                                    // without an adapter being set.
                                    JSONArray productArray = object.getJSONArray("products");

                                    // This check only skips an empty loop. An empty products array
                                    // still gives the order an empty list, not null.
                                    if (productArray.length() > 0)
                                    {
                                        for (int j = 0; j < productArray.length(); j++)
                                        {
                                            JSONObject prodObject = productArray.getJSONObject(j);

                                            ProductOrderModelClass productOrderModelClass = new ProductOrderModelClass();

                                            productOrderModelClass.setProd_id(prodObject.getString("prod_id"));
                                            productOrderModelClass.setName(prodObject.getString("name"));
                                            productOrderModelClass.setQuantity(prodObject.getString("quantity"));
                                            productOrderModelClass.setPrice(prodObject.getString("price"));
                                            productOrderModelClass.setTotal_price(prodObject.getString("total_price"));
                                            productOrderModelClass.setImage(prodObject.getString("image"));

                                            // Each product must carry an "extra" array; an empty
                                            // one gives an empty extras list.
                                            JSONArray ex_modelClass = prodObject.getJSONArray("extra");

                                            ArrayList<ExtraModelClass> mlistExtraModel = new ArrayList<>();

                                            if (ex_modelClass.length() > 0)
                                            {
                                                for (int k = 0; k < ex_modelClass.length(); k++)
                                                {
                                                    JSONObject main = ex_modelClass.getJSONObject(k);
                                                    ExtraModelClass extraModelClass = new ExtraModelClass();

                                                    extraModelClass.setMain(main.getString("main"));
                                                    extraModelClass.setSub(main.getString("sub"));

                                                    mlistExtraModel.add(extraModelClass);
                                                }
                                            }
                                            productOrderModelClass.setMlistExtraModel(mlistExtraModel);

                                            productOrderModelClass.setAllow_return(prodObject.getString("allow_return"));
                                            productOrderModelClass.setReturn_type(prodObject.getString("return_type"));
                                            productOrderModelClass.setReturn_amt(prodObject.getString("return_amt"));

                                            // Starts as "" and is replaced only by a non-empty
                                            // server value, so an absent key and an empty value
                                            // both end up as "".
                                            productOrderModelClass.setReturn_status("");
                                            if (prodObject.has("return_status")) {
                                                if (!prodObject.getString("return_status").isEmpty()) {
                                                    productOrderModelClass.setReturn_status(prodObject.getString("return_status"));
                                                }
                                            }

                                            mOrderProductlist.add(productOrderModelClass);
                                        }
                                    }
                                    myOrderModelClass.setmOrderProductlist(mOrderProductlist);

                                    orderList.add(myOrderModelClass);
                                }

                                // A new adapter is built over the same static list on every
                                // answer. The click listener is attached after setAdapter, and
                                // clicks reach itemClicked.
                                myOrderAdapter = new MyOrderAdapter(context,orderList);
                                listview_myorder.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
                                listview_myorder.setAdapter(myOrderAdapter);
                                myOrderAdapter.notifyDataSetChanged();
                                myOrderAdapter.setClickListener(MyOrderActivity.this);
                            }
                            else {
                                spinKit.setVisibility(View.GONE);
                                no_record_found.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            // After a parse error the spinner is already hidden, and neither the
                            // list nor the no-record view is shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A network error only hides the spinner; the no-record view stays hidden.
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        spinKit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();

                // The user id is read when Volley builds the request body, not when the request is
                // created.
                params.put("user_id", shared.getUserID());

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The position indexes the static orderList, so it must match the list given to the adapter.
     */
    @Override
    public void itemClicked(View view, int position)
    {
        // get throws IndexOutOfBoundsException if the position is outside the list. The lookup
        // runs before the view id is checked.
        MyOrderModelClass order = MyOrderActivity.orderList.get(position);

        // Branches on the id of the clicked child view; any other id does nothing.
        if (view.getId() == R.id.lblViewOrderDetail)
        {
            Intent i = new Intent(MyOrderActivity.this,ViewOrderActivity.class);
            Bundle bundle = new Bundle();

            i.putExtra("total_price", order.getTotal_price());
            i.putExtra("status_id", order.getStatus_id());
            i.putExtra("status_name", order.getStatus_name());
            i.putExtra("orderNo", order.getId());

            // Only the date is reformatted, through Constant.getdd_MM_yyyy; the other values are
            // passed as stored.
            i.putExtra("date", Constant.getdd_MM_yyyy(order.getDate()));
            i.putExtra("name", order.getName());
            i.putExtra("address", order.getAdd());
            i.putExtra("city", order.getCity());

            i.putExtra("state", order.getState());
            i.putExtra("pincode", order.getPincode());
            i.putExtra("email", order.getEmail());
            i.putExtra("mobile", order.getMobile());

            i.putExtra("pay_method", order.getPay_method());
            i.putExtra("cod_charge", order.getCod_charge());

            // The product list goes into the Bundle as a Serializable and is merged into the
            // intent, so its elements must be serializable when the intent is sent.
            bundle.putSerializable("prod", order.getmOrderProductlist());
            i.putExtras(bundle);

            context.startActivity(i);
        }
        else if (view.getId() == R.id.lblCancledOrderShowCanceled)
        {
            // Only the order id and position are passed on; the cancel request is sent after the
            // user confirms.
            ShowDeleteAlert(order.getId(), position);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Same rule as the logo click: after a placed order, reset the flag and make the dashboard
        // the only activity in the task.
        if (shared.IS_Place_order_success()) {
            shared.setIS_Place_order_success(false);
            Intent intent = new Intent(MyOrderActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (isFlagBackMaintain) {
            Intent intent = new Intent(MyOrderActivity.this, DashboardActivity.class);
            // With CLEAR_TOP, if a dashboard is already in the task, the activities above it, this
            // one included, are closed and that dashboard is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    void ShowDeleteAlert(final String id, final int position)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure want to cancel order!");
        // Back presses and outside taps don't close the dialog; only its two buttons do.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id1)
            {
                // The positive button confirms the cancel. The order id and list position captured
                // from itemClicked are handed on unchanged.
                ChangeStatusToCancel(id, position);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id1) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * On success this updates the order in the list in place instead of fetching the orders again.
     */
    private void  ChangeStatusToCancel(final String id, final int position)
    {
        spinKit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CANCEL_ORDER,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        spinKit.setVisibility(View.GONE);

                        VolleyLog.d("Card","BannerCard: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            // On success the message comes from data.msg, otherwise from
                            // order.msg. If the needed object is missing, the JSONException is
                            // only logged and no message is shown.
                            if (success == 1)
                            {
                                JSONObject object = jsonObject.getJSONObject("data");

                                MessageBox.getmessage(MyOrderActivity.this,"My Orders",""+object.getString("msg"));

                                // The model is changed in place, so set writes back the same
                                // reference. For example, position 2 gets status id "3" and name
                                // "Cancelled", and the adapter redraws it.
                                MyOrderModelClass myOrderModelClass = orderList.get(position);
                                myOrderModelClass.setStatus_id("3");
                                myOrderModelClass.setStatus_name("Cancelled");
                                orderList.set(position, myOrderModelClass);
                                myOrderAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                JSONObject object = jsonObject.getJSONObject("order");

                                spinKit.setVisibility(View.GONE);
                                MessageBox.getmessage(MyOrderActivity.this,"My Orders",""+object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        spinKit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();

                // This endpoint takes the keys uid and oid, unlike the user_id key used by the
                // other two requests.
                params.put("uid", shared.getUserID());
                params.put("oid", id);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
