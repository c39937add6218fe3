/*
 * Shows one product and lets the user order, save or ask about it. onCreate resets the static
 * selection state, wires the quantity, cart, wishlist and inquiry buttons, starts the deal
 * countdown and fires two requests at once: product details and reviews. The details response
 * fills name, prices, images, descriptions and flags, then, only when the product has attributes,
 * chains a request for per-combination images whose completion builds the attribute list. The
 * static fields carry the chosen values, price table and default images to the attribute adapters,
 * and AppAddCart later sends jsonObject with the quantity. Requests build their parameters at send
 * time from prod_id, the quantity and Shared.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.rentevel.Adapter.MainAttributeAdapter;
import com.rentevel.Adapter.ProductDetailImageBannerAdapter;
import com.rentevel.Adapter.ReviewAdapter;
import com.rentevel.Pojo.AtrributeModelClass;
import com.rentevel.Pojo.AttributeValueModelClass;
import com.rentevel.Pojo.ProductReviewModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product, opened with the "prod_id" extra (and "start_date"/"end_date" from a deal): images,
 * prices, attributes, descriptions, reviews, and add to cart, wishlist or inquiry.
 */
public class ProductDetailActivity extends AppCompatActivity {

    TextView txtRemainingTime, reviews, lblVendorName, txtVendorName, txtproductname, qty, cart_product_quantity_txt,
            txtShortDesColor, txtShortDescription, txtLongdsColor, txtlongdesc;
    RecyclerView reviewsList, listAttribute;
    RelativeLayout blockReviews, layVendorName, linearlayoutmainviewpager, viewPagerIndicator_product_detail;
    Button btnCatalog, btnInquiry;
    ImageView btnInqNew, imglogobook, add_wishlist_img, cart_minus_img, cart_plus_img;
    LinearLayout btnLayCatalog, viewPagerCountDots_product_detail, lnrAtrribute, lastAddToCartButton, btnlastInquity,
            lnr_shor_desc, lnr_long_desc;
    SpinKitView spinKit;
    WebView webViewSort, videoWebView, webView;
    CardView cardVideoWebView;
    Toolbar toolbarproductDetails;
    NestedScrollView mainlayout;
    ViewPager viewpager_product_detail;
    TabLayout tabDots;
    ProgressBar progressBar;
    View shorview, longview;

    /**
     * Shared with MainAttributeAdapter and SubAttributeValueAdapter; onCreate sets them afresh for
     * every product.
     */
    public static ArrayList<String> default_selection;
    /**
     * objAtribute_price_selection holds the server's price_selection table,
     * objAtribute_image_selection the whole image response, and jsonObject the chosen values sent
     * as extra with the cart request.
     */
    public static JSONObject objAtribute_price_selection, objAtribute_image_selection, jsonObject;
    /**
     * Set from the stock field in AppProductDetail; while true the cart button shows a message
     * instead of sending a request.
     */
    public static boolean out_of_stock;
    /**
     * The price and sale price from the details response, kept in static fields where the
     * attribute adapters can read them.
     */
    public static String default_price, default_discount;
    /**
     * Filled with the product's images by AppProductDetail and shown in the pager; static so the
     * adapters can read it.
     */
    public static ArrayList<String> DefaultImagelist;

    /** The price views, static because price_setting is. */
    static TextView txtSprice, txtprice, txtdiscount;

    private Context mContext;
    private Shared shared;
    /**
     * prod_id comes from the intent; catalog is the URL from the details response, empty until
     * then and opened by the catalog button.
     */
    private String prod_id = "", catalog = "";
    /**
     * Quantity to order or ask about; the minus button never takes it below 1.
     */
    private int quantity = 1;
    /**
     * Mirrors the server's wishlist state and decides whether AppWishlist asks to add or remove.
     */
    private boolean wishlist = false;
    private ArrayList<AtrributeModelClass> attributeList = new ArrayList<>();
    private ArrayList<ProductReviewModelClass> reviewList = new ArrayList<>();
    int socketTimeout = 100000;
    /**
     * 100-second first timeout with the library's default retries, used by every request in this
     * class.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);

        mContext = ProductDetailActivity.this;
        shared = new Shared(mContext);
        prod_id = getIntent().getStringExtra("prod_id");

        // Statics outlive this activity, so without these resets a previous product's selections,
        // prices and images would carry into this one.
        default_selection = new ArrayList<>();
        objAtribute_price_selection = new JSONObject();
        objAtribute_image_selection = new JSONObject();
        jsonObject = new JSONObject();
        out_of_stock = false;
        default_price = "";
        default_discount = "";
        DefaultImagelist = new ArrayList<>();

        // Assigned before any request is queued, since the details response calls price_setting on
        // them.
        txtSprice = (TextView) findViewById(R.id.txtSprice);
        txtprice = (TextView) findViewById(R.id.txtprice);
        txtdiscount = (TextView) findViewById(R.id.txtdiscount);

        toolbarproductDetails.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cart_minus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps quantity at a minimum of 1; the plus button has no upper bound.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    cart_product_quantity_txt.setText(String.valueOf(quantity));
                }
            }
        });
        cart_plus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity = quantity + 1;
                cart_product_quantity_txt.setText(String.valueOf(quantity));
            }
        });

        lastAddToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // out_of_stock stays false until the details response arrives, so a tap before
                // then goes straight to the cart request.
                if (out_of_stock) {
                    MessageBox.getmessage(mContext, "Product", "Sorry, Product out of stock.");
                } else {
                    AppAddCart();
                }
            }
        });
        btnInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InquiryDialog();
            }
        });
        add_wishlist_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppWishlist();
            }
        });

        // Both extras are absent when the screen is not opened from a deal, and RemainingTime then
        // returns without showing the timer.
        RemainingTime(getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"));

        AppProductDetail();
        // The review request does not wait for the details one; both go to the queue together.
        AppListReview();
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCatalog:
                // Hands the catalog URL to whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(catalog)));
                break;
            case R.id.btn_inq_new:
                InquiryDialog();
                break;
        }
    }

    /**
     * Shows the price, or the sale price with the struck-through price and the discount.
     */
    public static void price_setting(String price, String sale_price) {
        // An empty sale_price means no discount; otherwise both strings must parse as numbers.
        if (sale_price.isEmpty()) {
            txtSprice.setText("₹ " + price);
            txtprice.setVisibility(View.GONE);
            txtdiscount.setVisibility(View.GONE);
        } else {
            txtSprice.setText("₹ " + sale_price);
            txtprice.setText("₹ " + price);
            // The full price is struck through by adding the flag to the existing paint flags
            // rather than replacing them.
            txtprice.setPaintFlags(txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The discount is the saving as a percentage of the full price, rounded: price 1000
            // and sale price 750 give 250, then 25.0, shown as 25% off.
            double d = Double.parseDouble(price) - Double.parseDouble(sale_price);
            double nd = (d / Double.parseDouble(price)) * 100;
            txtdiscount.setText(Math.round(nd) + "% off");
            txtprice.setVisibility(View.VISIBLE);
            txtdiscount.setVisibility(View.VISIBLE);
        }
    }

    public void AppImages(ArrayList<String> images) {
        viewpager_product_detail.setAdapter(new ProductDetailImageBannerAdapter(getSupportFragmentManager(), images));
        // Passing true lets the dot tabs refresh when the pager's adapter changes.
        tabDots.setupWithViewPager(viewpager_product_detail, true);
    }

    /**
     * Counts down to the end of a deal (midnight starting end_date) while today lies within it.
     */
    void RemainingTime(String startDate, String endDate) {
        if (startDate == null || endDate == null) {
            return;
        }
        try {
            // The dates carry no time, so each parses to the start of that day in the device's
            // time zone.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date end = myFormat.parse(endDate);
            Date start = myFormat.parse(startDate);
            // The timer runs only while now is on or after the start day and not past midnight at
            // the start of the end day.
            if (new Date().after(end) || new Date().before(start)) {
                return;
            }
            txtRemainingTime.setVisibility(View.VISIBLE);
            // The total length is the time left until end, with a tick each second.
            new CountDownTimer(end.getTime() - System.currentTimeMillis(), 1000) {
                public void onTick(long millisUntilFinished) {
                    // Example: 90061000 ms left is 90061 seconds, giving 1 day and 3661 seconds
                    // over, so the text reads 1Day 1:1:1.
                    long seconds = millisUntilFinished / 1000;
                    long days = seconds / 86400;
                    // Days is used only for more than one day, so 0 and 1 both read Day.
                    String strRemaining = days + (days > 1 ? "Days " : "Day ");
                    strRemaining += (seconds % 86400) / 3600 + ":" + (seconds % 3600) / 60 + ":" + seconds % 60;
                    txtRemainingTime.setText(strRemaining);
                }

                public void onFinish() {
                    // Hides the timer once the deal has ended.
                    txtRemainingTime.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    void AppProductDetail() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_PRODUCT_DETAILS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hidden before parsing so the spinner goes away even if the JSON cannot be read.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Every key below is read with a getter that throws when it is missing, so one
                    // absent key skips everything after it in this block.
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        JSONObject data = jObj.getJSONObject("data");

                        txtproductname.setText(data.getString("name"));
                        default_price = data.getString("price");
                        default_discount = data.getString("sprice");
                        price_setting(default_price, default_discount);
                        // A stock of exactly "0" marks the product out of stock; any other string
                        // counts as in stock.
                        out_of_stock = data.getString("stock").equals("0");

                        JSONArray images = data.getJSONArray("images");
                        for (int i = 0; i < images.length(); i++) {
                            // Added to the list emptied in onCreate, then shown in the pager.
                            DefaultImagelist.add(images.getString(i));
                        }
                        AppImages(DefaultImagelist);

                        if (data.getString("short_desc").isEmpty()) {
                            lnr_shor_desc.setVisibility(View.GONE);
                        } else {
                            // The short description is HTML rendered into a TextView; the long one
                            // goes into a WebView with no base URL.
                            txtShortDescription.setText(Html.fromHtml(data.getString("short_desc")));
                        }
                        if (data.getString("long_desc").isEmpty()) {
                            lnr_long_desc.setVisibility(View.GONE);
                        } else {
                            webView.loadDataWithBaseURL(null, data.getString("long_desc"), "text/html", "utf-8", null);
                        }

                        if (!data.getString("video").isEmpty()) {
                            cardVideoWebView.setVisibility(View.VISIBLE);
                            // JavaScript is turned on only for the video view, which loads the
                            // video URL directly.
                            videoWebView.getSettings().setJavaScriptEnabled(true);
                            videoWebView.loadUrl(data.getString("video"));
                        }

                        // The vendor row appears only when Shared's multi vendor setting is "2"
                        // and the product has a vendor name.
                        if (shared.getMultiVendor().equalsIgnoreCase("2") && !data.getString("vendor_name").isEmpty()) {
                            layVendorName.setVisibility(View.VISIBLE);
                            txtVendorName.setText(data.getString("vendor_name"));
                        }

                        // Products that take inquiries instead of orders show the inquiry buttons
                        // in place of add to cart.
                        if (data.getString("inquiry").equals("1")) {
                            lastAddToCartButton.setVisibility(View.GONE);
                            btnlastInquity.setVisibility(View.VISIBLE);
                            btnInqNew.setVisibility(View.VISIBLE);
                        }

                        catalog = data.getString("catalog");
                        if (!catalog.isEmpty()) {
                            // A non-empty catalog URL shows the catalog button that onViewClicked
                            // opens.
                            btnLayCatalog.setVisibility(View.VISIBLE);
                        }

                        // A wishlist of "1" means already saved, so the next tap on the heart asks
                        // to remove.
                        wishlist = data.getString("wishlist").equals("1");
                        add_wishlist_img.setImageResource(wishlist ? R.drawable.pd_wishlist_on : R.drawable.pd_wishlist_off);

                        JSONArray attributes = data.getJSONArray("attributes");
                        for (int i = 0; i < attributes.length(); i++) {
                            JSONObject attribute = attributes.getJSONObject(i);
                            AtrributeModelClass amc = new AtrributeModelClass();
                            amc.setName(attribute.getString("name"));
                            amc.setType(attribute.getString("type"));
                            ArrayList<AttributeValueModelClass> values = new ArrayList<>();
                            JSONArray jValues = attribute.getJSONArray("values");
                            // Each value carries its main_id and filter_id into the model that the
                            // attribute adapters receive.
                            for (int j = 0; j < jValues.length(); j++) {
                                JSONObject value = jValues.getJSONObject(j);
                                AttributeValueModelClass avmc = new AttributeValueModelClass();
                                avmc.setName(value.getString("name"));
                                avmc.setMain_id(value.getString("main_id"));
                                avmc.setFilter_id(value.getString("filter_id"));
                                values.add(avmc);
                            }
                            // Both lists are given the same values list instance.
                            amc.setMlist(values);
                            amc.setMlist1(values);
                            attributeList.add(amc);
                            // One empty slot per attribute until a value is chosen.
                            default_selection.add("");
                        }
                        // Read after the attribute loop, so a product with attributes but no
                        // price_selection key still fills attributeList but never builds the
                        // attribute view.
                        objAtribute_price_selection = data.getJSONObject("price_selection");
                        // Only products with at least one attribute fetch combination images;
                        // others keep the attribute block hidden.
                        if (attributeList.size() > 0) {
                            AppProductImage();
                        }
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
                params.put("prod_id", prod_id);
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads the images of each attribute combination, then shows the attributes, whose swatches
     * are drawn from those images.
     */
    void AppProductImage() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_GET_PRODUCT_IMAGE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    // The whole body is kept as the image table, without checking a success field.
                    objAtribute_image_selection = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, leaving the empty table from onCreate; only a
                // network error stops the attribute list from appearing.
                AttributeList();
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
                params.put("prod_id", prod_id);
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    void AttributeList() {
        lnrAtrribute.setVisibility(View.VISIBLE);
        listAttribute.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the list moves with the page's NestedScrollView rather than
        // scrolling on its own.
        listAttribute.setNestedScrollingEnabled(false);
        listAttribute.setAdapter(new MainAttributeAdapter(mContext, attributeList, ProductDetailActivity.this));
    }

    void AppListReview() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_LIST_REVIEW, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        JSONArray dataArray = jObj.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each review element is turned back into a string and mapped by Gson
                            // one at a time.
                            reviewList.add(new Gson().fromJson(dataArray.get(i).toString(), ProductReviewModelClass.class));
                        }
                    }
                    // The reviews block stays hidden unless at least one review came back; with 3
                    // reviews the heading reads Reviews (3).
                    if (reviewList.size() > 0) {
                        blockReviews.setVisibility(View.VISIBLE);
                        reviews.setText("Reviews (" + reviewList.size() + ")");
                        reviewsList.setLayoutManager(new LinearLayoutManager(mContext));
                        reviewsList.setNestedScrollingEnabled(false);
                        reviewsList.setAdapter(new ReviewAdapter(mContext, reviewList, ProductDetailActivity.this));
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
                params.put("prod_id", prod_id);
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    void AppAddCart() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_ADD_CART, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The new cart count is stored first so the dashboard's Cart title shows it on
                    // resume; a response without count skips the message as well.
                    shared.setCartTotalValue(jObj.getString("count"));
                    MessageBox.getmessage(mContext, "Shopping Cart", jObj.getJSONObject("data").getString("msg"));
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
                // Params are read at send time, so qty and extra hold the quantity and choices at
                // the moment of the tap.
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                params.put("token", shared.getToken());
                params.put("prod_id", prod_id);
                params.put("qty", String.valueOf(quantity));
                // The chosen values, attribute name to value name.
                params.put("extra", jsonObject.toString());
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    void AppWishlist() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_WISHLIST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // On success the icon follows in_wishlist from the server rather than flipping
                    // locally, so a rejected toggle leaves it as it was.
                    if (jObj.getInt("success") == 1) {
                        wishlist = jObj.getString("in_wishlist").equals("1");
                        add_wishlist_img.setImageResource(wishlist ? R.drawable.pd_wishlist_on : R.drawable.pd_wishlist_off);
                        MessageBox.getmessage(mContext, "Wishlist", jObj.getString("msg"));
                    } else {
                        // Failure messages sit under data.msg while the success message is the
                        // top-level msg.
                        MessageBox.getmessage(mContext, "Wishlist", jObj.getJSONObject("data").getString("msg"));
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
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                params.put("prod_id", prod_id);
                // The action comes from the last known state: a product not in the wishlist is
                // added, one already in it removed.
                params.put("action", wishlist ? "remove" : "add");
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    void InquiryDialog() {
        View layout = getLayoutInflater().inflate(R.layout.layout_inquiry, null);
        final EditText mobile = (EditText) layout.findViewById(R.id.edt_mobile);
        // Mobile is prefilled from Shared and can be edited; both fields are read only when Send
        // is pressed.
        mobile.setText(shared.getMobile());
        final EditText message = (EditText) layout.findViewById(R.id.edt_message);
        // Cancel has a null listener, so it just closes the dialog; only Send starts
        // AppProductInquiry.
        new AlertDialog.Builder(mContext)
                .setTitle("Product Inquiry")
                .setView(layout)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppProductInquiry(mobile.getText().toString(), message.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    void AppProductInquiry(final String mobile, final String message) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_PRODUCT_INQUIRY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The server's reply text under data.msg is shown as is.
                    MessageBox.getmessage(mContext, "Product Inquiry", jObj.getJSONObject("data").getString("msg"));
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
                params.put("prod_id", prod_id);
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                // Joining and trimming means a missing first or last name leaves no stray space: a
                // first name A and an empty last name give A.
                params.put("name", (shared.getFname() + " " + shared.getLname()).trim());
                params.put("email", shared.getKeyEmail());
                params.put("mobile", mobile);
                // Sends the same quantity the counter on screen shows.
                params.put("qty", String.valueOf(quantity));
                params.put("message", message);
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
