/*
 * Shows the user's server-side cart, lets them change line quantities or delete lines, and checks
 * stock before opening checkout. onCreate wires the logo, back and checkout buttons and then calls
 * AppShoppingCart. That method posts the token and user id to the cart endpoint, fills
 * mShoppingCart and the adapter, and stores totals and the raw lines in Shared. Line clicks in the
 * adapter come back through itemClicked to the static changeLine, UpdateCart and removeCartItem
 * helpers, which report back through Runnables so other screens can reuse them. After a change,
 * AppUpdateCart refetches totals without rebuilding the list, and a delete removes the same index
 * from mShoppingCart and the static cartProductAlist, so the two must stay aligned.
 */
package com.rentevel.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Adapter.ShoppingCartAdapter;
import com.rentevel.MainActivity;
import com.rentevel.Pojo.AppStockCheckModel;
import com.rentevel.Pojo.CartParseModel;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.ShoppingCartModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Holds each cart line's cart_product object as JSON text, in the same order as mShoppingCart;
     * being static it outlives this activity instance, and each full load replaces it with a new
     * list.
     */
    public static ArrayList<String> cartProductAlist;
    LinearLayout linearlayoutbtnCheckout;
    RecyclerView listShoopingCart;
    LinearLayout imgBackshopCart;
    Button btnCheckOut;

    /**
     * Cart lines parsed from the cart response; itemClicked looks lines up here by the adapter
     * position, and changeLine edits these objects in place.
     */
    private ArrayList<ShoppingCartModelClass> mShoppingCart;
    private ArrayList<CartParseModel> mlist;
    private ShoppingCartAdapter adapter;
    /**
     * Overwritten with each parsed line's total_price, so after a load it holds the last line's
     * value.
     */
    private String cartTotal = "";
    /**
     * Read from the launching intent; when true, back, the logo and the back icon open
     * DashboardActivity instead of popping this screen.
     */
    private boolean isFlagBackMaintain;
    /**
     * Sent as the token parameter by the load, refetch and stock-check requests; after onCreate it
     * holds the token from Shared.
     */
    private String device_ID;
    private Context mContext;
    SpinKitView spinKit;
    LinearLayout lnr_empty_cart;
    private Shared shared;
    ImageView imglogobook;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        mContext = this;
        shared = new Shared(mContext);
        ButterKnife.bind(this);
        mShoppingCart = new ArrayList<>();
        // Starting from fresh lists means a failed or empty load shows no lines left over from an
        // earlier visit, including in the static list.
        cartProductAlist = new ArrayList<>();
        mlist = new ArrayList<>();


        device_ID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();
        // Defaults to false when the launcher set no such extra, which gives normal back
        // behaviour.
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as onBackPressed: CLEAR_TOP reuses an existing DashboardActivity in
                // the task and closes the screens above it.
                if (isFlagBackMaintain) {
                    Intent intent = new Intent(ShoppingCartActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });


        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to MainActivity instead of the stock check; only logged-in users
                // reach the request below.
                if (shared.isLoggedIn()) {


                    // Asks the stock-check endpoint for current stock; the reply is compared with
                    // the quantities held in mShoppingCart, so the check uses the last loaded or
                    // locally edited quantities.
                    StringRequest strreq = new StringRequest(Request.Method.POST,
                            ConfigApi.API_APP_STOCK_CHECK, new Response.Listener<String>() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onResponse(String response) {

                            ArrayList<AppStockCheckModel> personList = new ArrayList<>();

                            try {
                                JSONObject jObj = new JSONObject(response);

                                int success = jObj.getInt("success");
                                personList = new ArrayList<>();

                                // Any success value other than 1 ends the check silently: no
                                // message and no checkout.
                                if (success == 1) {

                                    JSONArray data_jArr = jObj.getJSONArray("data");

                                    Type listType = new TypeToken<ArrayList<AppStockCheckModel>>() {
                                    }.getType();

                                    // If data is missing or not an array, the getJSONArray above
                                    // throws and the catch ends the check before Gson runs.
                                    personList = new Gson().fromJson(jObj.getString("data"), listType);

                                    // outStock gathers names with no stock left; curStock gathers
                                    // "name only N" entries for products with some but too little
                                    // stock. Both are comma-joined.
                                    String outStock = "";
                                    String curStock = "";

                                    // Collect cart products that are out of stock or have less stock than requested
                                    for (int i = 0; i < personList.size(); i++) {


                                        // Under available 0, a stock qty of 0 goes to outStock and
                                        // a stock qty above 0 to curStock; any other available
                                        // value can only add to curStock. Example: cart qty 3 and
                                        // stock qty 1 gives "Name only 1"; cart qty 3 and stock
                                        // qty 0 under available 0 adds just the name.
                                        if (personList.get(i).getAvailable() == 0) {

                                            for (int k = 0; k < mShoppingCart.size(); k++) {
                                                // Product ids match ignoring case; the first short
                                                // cart line ends the inner search, so one stock
                                                // entry adds at most one name.
                                                if (mShoppingCart.get(k).getProd_id().equalsIgnoreCase(personList.get(i).getProdId())) {
                                                    // Quantities are strings; a non-numeric one throws
                                                    // NumberFormatException, which the JSONException
                                                    // catch below does not handle.
                                                    if (Integer.parseInt(personList.get(i).getQty()) < Integer.parseInt(mShoppingCart.get(k).getQty())) {

                                                        if (Integer.parseInt(personList.get(i).getQty()) == 0) {
                                                            if (outStock.isEmpty()) {
                                                                outStock = outStock + personList.get(i).getName();
                                                            } else {
                                                                outStock = outStock + ", " + personList.get(i).getName();
                                                            }
                                                            break;
                                                        } else {
                                                            if (curStock.isEmpty()) {
                                                                curStock = personList.get(i).getName() + " only " + personList.get(i).getQty();
                                                            } else {
                                                                curStock = curStock + ", " + personList.get(i).getName() + " only " + personList.get(i).getQty();
                                                            }
                                                            break;
                                                        }

                                                    }
                                                }
                                            }
                                        } else {
                                            for (int k = 0; k < mShoppingCart.size(); k++) {
                                                if (mShoppingCart.get(k).getProd_id().equalsIgnoreCase(personList.get(i).getProdId())) {
                                                    if (Integer.parseInt(personList.get(i).getQty()) < Integer.parseInt(mShoppingCart.get(k).getQty())) {
                                                        if (curStock.isEmpty()) {
                                                            curStock = personList.get(i).getName() + " only " + personList.get(i).getQty();
                                                        } else {
                                                            curStock = curStock + ", " + personList.get(i).getName() + " only " + personList.get(i).getQty();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                        }


                                    }

                                    if (outStock.isEmpty() || curStock.isEmpty()) {

                                        if (!outStock.isEmpty() && !curStock.isEmpty()) {
                                            MessageBox.getmessage(mContext, "Shopping Cart", "Products " + outStock + " are out of stock and " + curStock + " Only available in stock.");

                                        } else if (!outStock.isEmpty()) {
                                            // Only products with no stock at all were found, so
                                            // the message lists just those names.
                                            MessageBox.getmessage(mContext, "Shopping Cart", "Products " + outStock + " are out of stock.");

                                        } else if (!curStock.isEmpty()) {
                                            // Only products with too little stock remain, e.g.
                                            // "Products Name only 1 left in stock."
                                            MessageBox.getmessage(mContext, "Shopping Cart", "Products " + curStock + " left in stock.");
                                        } else {

                                            // Checkout opens only when no cart line was found
                                            // short; it carries the total that the last cart load
                                            // or refetch stored in Shared.
                                            Intent intent = new Intent(ShoppingCartActivity.this, CheckoutActivity.class);
                                            intent.putExtra("cartTotal", shared.getTotalprice());
                                            startActivity(intent);
                                        }
                                    } else {
                                        // Reached when both lists are non-empty, so the message
                                        // names both groups.
                                        MessageBox.getmessage(mContext, "Shopping Cart", "Products " + outStock + " are out of stock and " + curStock + " Only available in stock.");
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure is only logged; the user sees no message and
                            // checkout does not open.
                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {

                            Map<String, String> params = new HashMap<String, String>();


                            params.put("token", device_ID);
                            if (shared.isLoggedIn()) {

                                params.put("user_id", shared.getUserID());
                            } else {
                                params.put("user_id", "0");
                            }


                            return params;
                        }

                    };
                    AppController.getInstance().addToRequestQueue(strreq);

                } else {
                    Intent intent = new Intent(ShoppingCartActivity.this, MainActivity.class);
                    // NO_HISTORY keeps MainActivity out of the back stack once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("from_page", "cart");
                    startActivity(intent);
                }


            }
        });


        imgBackshopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlagBackMaintain) {
                    Intent intent = new Intent(ShoppingCartActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });

        // Fetches the cart once per creation; there is no reload on resume, so returning to this
        // screen shows the lines as last loaded or edited.
        AppShoppingCart();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow goes through onBackPressed, so it honours isFlagBackMaintain
            // too.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void AppShoppingCart() {
        // The spinner is hidden in both the response and error callbacks; hiding happens before
        // parsing, so a malformed reply still clears it.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_MY_CART, new Response.Listener<String>() {

            @SuppressLint("NewApi")
            @Override
            public void onResponse(String response) {

                spinKit.setVisibility(View.GONE);

                VolleyLog.d("Card", "BannerCard: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    int total_count = jObj.getInt("count");
                    // total and ship_charge arrive as strings and may carry decimals. A value
                    // such as "12.50" is stored as it came.
                    BigDecimal total = new BigDecimal(jObj.getString("total"));
                    BigDecimal ship_charge = new BigDecimal(jObj.getString("ship_charge"));
                    // A new list replaces the static one, so anything still holding the previous
                    // list keeps the old lines.
                    cartProductAlist = new ArrayList<>();
                    cartProductAlist.clear();
                    // Shipping and total are stored before success is checked, so a reply with
                    // success other than 1 still overwrites them.
                    shared.setTotalShippingPrice("" + ship_charge);
                    shared.setTotalPrice("" + total);
                    if (success == 1) {

                        linearlayoutbtnCheckout.setVisibility(View.VISIBLE);
                        lnr_empty_cart.setVisibility(View.GONE);
                        shared.setCartTotalValue(String.valueOf(total_count));
                        JSONArray jArr = jObj.getJSONArray("data");
                        // Stores the raw data array as text under cartParsePlaceOrder;
                        // AppUpdateCart rewrites the same key after every change.
                        shared.putString("cartParsePlaceOrder", jArr.toString());
                        // success 1 with an empty data array still ends in the empty-cart view.
                        if (jArr.length() > 0) {
                            linearlayoutbtnCheckout.setVisibility(View.VISIBLE);
                            lnr_empty_cart.setVisibility(View.GONE);
                            // Cleared before refilling so a reload does not append the same lines
                            // twice.
                            mShoppingCart.clear();
                            for (int i = 0; i < jArr.length(); i++) {

                                JSONObject obj = jArr.getJSONObject(i);
                                ShoppingCartModelClass scmc = new ShoppingCartModelClass();

                                scmc.setId(obj.getString("id"));
                                scmc.setName(obj.getString("name"));
                                scmc.setProd_id(obj.getString("prod_id"));
                                scmc.setQty(obj.getString("qty"));
                                scmc.setPrice(obj.getString("price"));
                                scmc.setTotal_price(obj.getString("total_price"));

                                JSONObject cart_product_objects = obj.getJSONObject("cart_product");
                                // Added in the same loop as mShoppingCart, so index i in both
                                // lists names the same line; removals by position rely on this.
                                cartProductAlist.add(cart_product_objects.toString());


                                // Each extra entry needs main and sub; a missing key jumps to the
                                // catch before the adapter is set, so none of the lines are shown.
                                JSONArray jsonarray = cart_product_objects.getJSONArray("extra");

                                ArrayList<ExtraModelClass> listextra = new ArrayList<>();
                                for (int l = 0; l < jsonarray.length(); l++) {
                                    JSONObject objextra = jsonarray.getJSONObject(l);
                                    ExtraModelClass emc = new ExtraModelClass();
                                    emc.setMain(objextra.getString("main"));
                                    emc.setSub(objextra.getString("sub"));
                                    listextra.add(emc);
                                }
                                scmc.setListExtra(listextra);

                                // The line's own extra string is kept alongside the list parsed
                                // from cart_product.
                                scmc.setExtra(obj.getString("extra"));
                                cartTotal = obj.getString("total_price");

                                scmc.setImage(obj.getString("image"));


                                mShoppingCart.add(scmc);
                            }
                            // A new adapter is built on every load; setClickListener afterwards
                            // routes line clicks back to itemClicked.
                            adapter = new ShoppingCartAdapter(mContext, mShoppingCart, ShoppingCartActivity.this);
                            final LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(
                                    mContext, LinearLayoutManager.VERTICAL, false);
                            listShoopingCart.setLayoutManager(linearlayoutmanager);
                            listShoopingCart.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.setClickListener(ShoppingCartActivity.this);

                        } else {
                            linearlayoutbtnCheckout.setVisibility(View.GONE);
                            lnr_empty_cart.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The count is still stored, so the saved cart count follows the server
                        // even when the cart is empty.
                        linearlayoutbtnCheckout.setVisibility(View.GONE);
                        shared.setCartTotalValue(String.valueOf(total_count));
                        lnr_empty_cart.setVisibility(View.VISIBLE);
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

                // token and user_id are the whole request body; guests send user_id "0".
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {

                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                return params;
            }


        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Refetches the cart to refresh the stored total, shipping charge and cart lines (the raw data
     * array and each line's cart_product) after an update or delete. The list itself is not
     * rebuilt. count is read only so that a response missing it is rejected.
     */
    void AppUpdateCart() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_MY_CART, new Response.Listener<String>() {

            @SuppressLint("NewApi")
            @Override
            public void onResponse(String response) {

                spinKit.setVisibility(View.GONE);

                VolleyLog.d("Card", "BannerCard: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    jObj.getInt("count");
                    BigDecimal total = new BigDecimal(jObj.getString("total"));
                    BigDecimal ship_charge = new BigDecimal(jObj.getString("ship_charge"));
                    shared.setTotalShippingPrice("" + ship_charge);
                    shared.setTotalPrice("" + total);
                    // An emptied cart (success other than 1) stores no lines.
                    JSONArray jArr = success == 1 ? jObj.getJSONArray("data") : new JSONArray();
                    shared.putString("cartParsePlaceOrder", jArr.toString());
                    // Rebuilt from the reply so cartProductAlist follows the server's order after
                    // the change.
                    cartProductAlist.clear();
                    for (int i = 0; i < jArr.length(); i++) {
                        cartProductAlist.add(jArr.getJSONObject(i).getJSONObject("cart_product").toString());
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

                params.put("token", device_ID);
                if (shared.isLoggedIn()) {

                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                return params;
            }


        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /** This screen's part once the server has taken a changed quantity, or deleted the line. */
    @Override
    public void itemClicked(View view, final int position) {
        // position is captured for the removed callback, which runs only after the delete reply
        // arrives.
        changeLine(mContext, view, mShoppingCart.get(position), new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                // Refetches totals and the stored cart lines, because the line was
                // changed locally only.
                AppUpdateCart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The same position goes to both lists so that they stay aligned by index.
                cartProductAlist.remove(position);
                adapter.removeAt(position);
                // An emptied cart shows the empty-cart view in place of the checkout button.
                if (mShoppingCart.isEmpty()) {
                    lnr_empty_cart.setVisibility(View.VISIBLE);
                    linearlayoutbtnCheckout.setVisibility(View.GONE);
                }
                AppUpdateCart();
            }
        });
    }

    /**
     * Remove (after confirming), minus and plus on a cart line, for the cart and the checkout list.
     * scmc is the list's own entry, so changing the quantity edits it directly, before the
     * server has answered.
     */
    static void changeLine(final Context mContext, View view, ShoppingCartModelClass scmc, Runnable updated, Runnable removed) {

        // The three ids come from the cart line layout; any other view id neither changes nor
        // sends anything.
        if (view.getId() == R.id.imgremovecartitem) {
            ShowDeleteAlert(mContext, scmc.getId(), removed);
        } else if (view.getId() == R.id.cart_minus_img) {
            String cart_id = scmc.getId();
            // The minus button does not lower a quantity of 1: qty "1" shows a message and stays
            // "1", while qty "3" becomes "2".
            if ((Integer.parseInt(scmc.getQty()) - 1) == 0) {
                MessageBox.getmessage(mContext, "Login", "Select valid quantity!");
            } else {
                scmc.setQty(String.valueOf(Integer.parseInt(scmc.getQty()) - 1));
                // The line total is recomputed locally as price times quantity in doubles, e.g.
                // price "12.5" and qty "2" give "25.0".
                scmc.setTotal_price(String.valueOf(Double.parseDouble(scmc.getPrice()) * Double.parseDouble(scmc.getQty())));
            }

            UpdateCart(mContext, cart_id, scmc, updated);

        } else if (view.getId() == R.id.cart_plus_img) {
            String cart_id = scmc.getId();
            // Plus has no upper limit here; stock is compared only when checkout is pressed.
            scmc.setQty(String.valueOf(Integer.parseInt(scmc.getQty()) + 1));

            scmc.setTotal_price(String.valueOf(Double.parseDouble(scmc.getPrice()) * Double.parseDouble(scmc.getQty())));

            UpdateCart(mContext, cart_id, scmc, updated);

        }
    }

    /**
     * Sends one changed line to the server. updated runs only when the server returns success 0;
     * any other value leaves the locally edited object as it is.
     */
    static void UpdateCart(final Context mContext, final String cart_id, final ShoppingCartModelClass tempModelClass, final Runnable updated) {
        // Built from the passed context because these helpers are static and cannot reach activity
        // fields.
        final Shared shared = new Shared(mContext);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_UPDATE_CART, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    // A reply without a data object throws here, so updated and the count store
                    // are both skipped.
                    JSONObject jObjData = jObj.getJSONObject("data");
                    if (success == 0) {
                        updated.run();
                        // The count is stored only under the same success value that runs updated.
                        shared.setCartTotalValue(jObj.getString("count"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                params.put("token", shared.getToken());
                Gson gson = new Gson();
                // Gson serialises the whole edited line, with its new qty and total_price, and it
                // is sent wrapped as a one-element JSON array.
                String serverString = gson.toJson(tempModelClass);
                params.put("cart_product", "[" + serverString.toString() + "]");
                params.put("cart_id", cart_id);
                Log.d("par", "" + params.toString());

                return params;
            }


        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    static void ShowDeleteAlert(final Context mContext, final String cart_id, final Runnable removed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure want to delete this cart item!");
        // Not cancelable, so back or an outside tap cannot close it; only Delete or Cancel does.
        builder.setCancelable(false);

        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Nothing is removed locally until the server replies with success 1.
                removeCartItem(mContext, cart_id, removed);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel sends no request and leaves the line and both lists as they were.
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Deletes one cart line on the server. On success 1 the stored totals and count are refreshed,
     * then removed takes the line off the caller's list. Its position must still point at the same
     * line when the response arrives.
     */
    static void removeCartItem(final Context mContext, final String itemid, final Runnable removed) {
        final Shared shared = new Shared(mContext);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_DELETE_CART, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);

                    int success = jObj.getInt("success");

                    if (success == 1) {
                        // count is read only inside success 1; a missing count throws before any
                        // totals are touched.
                        int total_count = jObj.getInt("count");
                        // When the count reaches 0, the cart-added flag is cleared.
                        if (total_count == 0) {
                            shared.setCartAddLogin(false);
                            shared.setCartTotalValue("0");
                        }
                        // total may carry decimals, as in the cart load.
                        BigDecimal total = new BigDecimal(jObj.getString("total"));
                        shared.setTotalPrice("" + total);
                        // Stored after the zero case, so the final saved value is count itself,
                        // "0" included.
                        shared.setCartTotalValue(String.valueOf(total_count));
                        JSONObject jobj = jObj.getJSONObject("data");
                        // The server's message is shown before removed runs; if data or msg is
                        // missing, the catch skips removed even though totals were already stored.
                        MessageBox.getmessage(mContext, "Shopping Cart", "" + jobj.getString("msg"));

                        removed.run();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The delete names the line by its cart id, along with the token and user_id,
                // which is "0" for guests.
                params.put("cart_id", itemid);
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }


                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onBackPressed() {
        // Back, the logo and the back icon share this choice: with the flag set, the dashboard is
        // brought forward and screens above it in the task are closed.
        if (isFlagBackMaintain) {
            Intent intent = new Intent(ShoppingCartActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }
}
