/*
 * Builds the order summary from the cart lines the cart screen stored and keeps the displayed
 * totals in step through calculateTotal. calculateTotal runs again whenever a line, the address's
 * shipping answer, the coupon or the payment choice changes. The fields subTotal, shippingCharge,
 * coupanDiscount and coupanCode carry that state between the server callbacks. The flags
 * isAddressSelected, isShippingAvailable and isCodOverLimit gate the pay button. Cash on delivery
 * goes placeOrder then orderSuccess. Online payment chains placeOrder, paytmSetting, getChecksum,
 * the gateway in the web view and finalUpdate, each step starting only from the previous one's
 * response.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.rentevel.Adapter.ShoppingCheckoutAdapter;
import com.rentevel.Pojo.ExtraModelClass;
import com.rentevel.Pojo.ShoppingCartModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.rentevel.stub.PaymentGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order summary and payment: the cart lines, the delivery address, shipping for its pin code, an
 * optional coupon, the cash-on-delivery charge or online discount, and the grand total. Placing the
 * order completes it for cash on delivery; online payment goes through the gateway first.
 */
public class CheckoutActivity extends AppCompatActivity implements ItemClickListener {

    // Filled by CheckoutActivity_ViewBinding.
    LinearLayout layCoupanCode;
    TextView txtCoupanMessage;
    TextView txtCoupanDiscount;
    AppCompatButton imgCancel;
    TextView txtPrepaidMessage;
    TextView txtPrepaidDiscount;
    LinearLayout linearlayoutprepaiddiscount;
    Button btnApplyCoupan;
    CardView lnrCoupan;
    /**
     * Stays hidden except while the gateway transaction runs; getChecksum shows it and the gateway
     * callback hides it again.
     */
    WebView paymentWebview;
    SpinKitView spinKit;
    /**
     * Holds the server's refusal text for the chosen pin code, which the pay button reuses as its
     * message while isShippingAvailable is false.
     */
    TextView txtShippingError;

    private Context context;
    private Shared shared;
    private ImageView imglogobook;
    private TextView txtAddressName, txtAddress, txtAddressMobile, txtSubTotal, txtShippingCharge,
            txtCoupanTotal, txtCodCharge, txtGrandTotal;
    private Button btnChangeAddress, btnProcessPay;
    private EditText edtCoupanCode;
    private LinearLayout layCoupanApplied;
    private RadioGroup rgPayment;
    private RadioButton rbCod, rbOnline;
    private RecyclerView listview_checkout;
    private ArrayList<ShoppingCartModelClass> mCheckoutList;
    private ShoppingCheckoutAdapter adapter;
    /**
     * Milliseconds, so each attempt may wait 100 seconds before Volley's default retries and
     * backoff apply; every request on this screen shares the one policy object.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * An empty code means no coupon is applied, and it is sent as such with the order; the cancel
     * button puts it back to empty.
     */
    private String coupanCode = "";
    /**
     * Whole rupees only, since every value passes through num; coupanDiscount is 0 whenever no
     * coupon is applied.
     */
    private long subTotal, shippingCharge, coupanDiscount;
    /**
     * isShippingAvailable starts true so that, before any address is chosen, only the missing
     * address blocks the order; isCodOverLimit is recomputed on every calculateTotal.
     */
    private boolean isAddressSelected, isShippingAvailable = true, isCodOverLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Binding must run before reference(), which sets a listener on the bound imgCancel and
        // would find it still null otherwise.
        ButterKnife.bind(this);
        context = this;
        shared = new Shared(context);

        reference();

        // The cart sends its total; the login screen's skip sends nothing, so the stored total is
        // used then.
        String cartTotal = getIntent().getStringExtra("cartTotal");
        // A stored or sent total such as "499.99" becomes 499, because num truncates the decimals.
        subTotal = num(cartTotal == null ? shared.getTotalprice() : cartTotal);
        // The cart's own shipping charge stands until the address's pin code is checked.
        shippingCharge = num(shared.getTotalShippingPrice());

        // The lines are loaded before the totals; the subtotal here still comes from the extra or
        // the stored total, not from these lines, until a line changes.
        cartList();
        // The coupon card is made visible only when the setting is exactly "1".
        if (shared.getCouponOnOff().equalsIgnoreCase("1")) {
            lnrCoupan.setVisibility(View.VISIBLE);
        }
        // PAYMENT_METHOD "1" offers cash on delivery only, "2" online payment only, anything else
        // both.
        if (shared.getPaymentMethod().equalsIgnoreCase("1")) {
            rbOnline.setVisibility(View.GONE);
            rbCod.setChecked(true);
        } else if (shared.getPaymentMethod().equalsIgnoreCase("2")) {
            rbCod.setVisibility(View.GONE);
            rbOnline.setChecked(true);
        }
        // readAddress may start a shipping check, but calculateTotal below runs at once with the
        // cart's charge; the server's answer recalculates later.
        readAddress();
        calculateTotal();
    }

    /**
     * The address picker comes back here with CLEAR_TOP | SINGLE_TOP, so its extras arrive on this
     * instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the picker's intent, so readAddress sees the new name,
        // mobile and flag instead of the launch extras.
        super.onNewIntent(intent);
        setIntent(intent);
        readAddress();
    }

    /**
     * Looks up the views that binding does not fill and wires every click and change handler; it
     * must run before any method that touches these fields.
     */
    void reference() {
        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        txtAddressName = (TextView) findViewById(R.id.txtAddressName);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtAddressMobile = (TextView) findViewById(R.id.txtAddressMobile);
        btnChangeAddress = (Button) findViewById(R.id.btnChangeAddress);
        listview_checkout = (RecyclerView) findViewById(R.id.listview_checkout);
        edtCoupanCode = (EditText) findViewById(R.id.edtCoupanCode);
        layCoupanApplied = (LinearLayout) findViewById(R.id.layCoupanApplied);
        rgPayment = (RadioGroup) findViewById(R.id.rgPayment);
        rbCod = (RadioButton) findViewById(R.id.rbCod);
        rbOnline = (RadioButton) findViewById(R.id.rbOnline);
        txtSubTotal = (TextView) findViewById(R.id.txtSubTotal);
        txtShippingCharge = (TextView) findViewById(R.id.txtShippingCharge);
        txtCoupanTotal = (TextView) findViewById(R.id.txtCoupanTotal);
        txtCodCharge = (TextView) findViewById(R.id.txtCodCharge);
        txtGrandTotal = (TextView) findViewById(R.id.txtGrandTotal);
        btnProcessPay = (Button) findViewById(R.id.btnProcessPay);

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest adds an address there, which signs the guest up by OTP.
                startActivity(new Intent(CheckoutActivity.this, SelectAddressActivity.class));
            }
        });

        // Removing the coupon clears both its code and discount and brings back the entry row, so
        // the totals return to the amounts without the coupon.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupanCode = "";
                coupanDiscount = 0;
                edtCoupanCode.setText("");
                layCoupanCode.setVisibility(View.VISIBLE);
                layCoupanApplied.setVisibility(View.GONE);
                txtCoupanMessage.setVisibility(View.GONE);
                calculateTotal();
            }
        });

        // The COD charge and the online discount each apply only to the checked button, so every
        // switch must recompute the total.
        rgPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                calculateTotal();
            }
        });

        btnProcessPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first failing one is shown: address,
                // then pin code service, then a payment choice, then the COD limit.
                if (!isAddressSelected) {
                    MessageBox.getmessage(context, "Checkout", "Please select delivery address...!");
                } else if (!isShippingAvailable) {
                    MessageBox.getmessage(context, "Checkout", txtShippingError.getText().toString());
                } else if (!rbCod.isChecked() && !rbOnline.isChecked()) {
                    MessageBox.getmessage(context, "Checkout", "Please select payment method...!");
                } else if (rbCod.isChecked() && isCodOverLimit) {
                    MessageBox.getmessage(context, "Checkout", "Cash on delivery is available up to \u20B9 " + shared.getCodLimitAmt() + ". Please pay online.");
                } else {
                    placeOrder();
                }
            }
        });
    }

    /**
     * The lines come from the cart data the cart screen stored ("cartParsePlaceOrder"), in the
     * same shape as app_my_cart.php's data array.
     */
    void cartList() {
        // A fresh list is built on each call; because the catch wraps the whole loop, a malformed
        // line keeps the lines parsed before it and drops it and all after it.
        mCheckoutList = new ArrayList<>();
        try {
            // With nothing stored the default "[]" yields an empty list and an empty recycler.
            JSONArray jArr = new JSONArray(shared.getString("cartParsePlaceOrder", "[]"));
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                ShoppingCartModelClass scmc = new ShoppingCartModelClass();
                scmc.setId(obj.getString("id"));
                scmc.setName(obj.getString("name"));
                scmc.setProd_id(obj.getString("prod_id"));
                scmc.setQty(obj.getString("qty"));
                scmc.setPrice(obj.getString("price"));
                scmc.setTotal_price(obj.getString("total_price"));
                // Each line's options sit under cart_product.extra, one object per option with
                // main and sub text.
                JSONArray jsonarray = obj.getJSONObject("cart_product").getJSONArray("extra");
                ArrayList<ExtraModelClass> listextra = new ArrayList<>();
                for (int l = 0; l < jsonarray.length(); l++) {
                    ExtraModelClass emc = new ExtraModelClass();
                    emc.setMain(jsonarray.getJSONObject(l).getString("main"));
                    emc.setSub(jsonarray.getJSONObject(l).getString("sub"));
                    listextra.add(emc);
                }
                scmc.setListExtra(listextra);
                scmc.setImage(obj.getString("image"));
                mCheckoutList.add(scmc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listview_checkout.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ShoppingCheckoutAdapter(context, mCheckoutList, CheckoutActivity.this);
        listview_checkout.setAdapter(adapter);
        // Clicks on a row's remove, minus and plus controls come back to itemClicked with the
        // row's position.
        adapter.setClickListener(this);
    }

    /** Remove, minus and plus on a line, as the cart screen handles them; the totals then follow the lines. */
    @Override
    public void itemClicked(View view, final int position) {
        // The first Runnable refreshes the rows in place after a quantity change; the second
        // removes the row at this position; both then recompute from the lines.
        ShoppingCartActivity.changeLine(context, view, mCheckoutList.get(position), new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                linesChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                adapter.removeAt(position);
                linesChanged();
            }
        });
    }

    /** The subtotal from the changed lines, then shipping for the chosen address and the totals. */
    void linesChanged() {
        // The subtotal is rebuilt from the lines, each truncated first: "120.50" and "80.75" give
        // 120 + 80 = 200, not 201.
        subTotal = 0;
        for (ShoppingCartModelClass line : mCheckoutList) {
            subTotal += num(line.getTotal_price());
        }
        // With an address chosen the server is asked again, because it receives the new total and
        // may answer a different charge; its response then calls calculateTotal.
        if (isAddressSelected) {
            checkShipping();
        } else {
            calculateTotal();
        }
    }

    /**
     * Shows the address chosen in SelectAddressActivity. Its adapter also stored the address in
     * Shared, with city, state and pin code, which the "address" extra (street only) lacks.
     */
    void readAddress() {
        // Without the flag nothing changes, so the address stays unselected and the pay button
        // keeps refusing.
        if (getIntent().getBooleanExtra("isAddresstrue", false)) {
            isAddressSelected = true;
            txtAddressName.setText(getIntent().getStringExtra("name"));
            // The street text comes from Shared rather than the extras, and the pin code
            // checkShipping sends is also read from Shared.
            txtAddress.setText(shared.getAddr());
            txtAddressMobile.setText("+91 " + getIntent().getStringExtra("mobile"));
            btnChangeAddress.setText("Change address");
            checkShipping();
        }
    }

    /** Whole rupees from a server or setting value. */
    private long num(String value) {
        // The cast truncates toward zero, so "99.9" becomes 99 and "-0.5" becomes 0.
        return (long) Double.parseDouble(value);
    }

    /**
     * The totals as the server will work them out: shipping is free when SHIPPING_ON_OFF is not
     * "1" or the subtotal reaches SHIPPING_FREE; subtotal + shipping - coupon, then + COD_CHARGE
     * for cash on delivery (refused above COD_LIMIT) or - the online discount (PAYONLINE_BY "1" =
     * PAYONLINE_AMT percent of subtotal - coupon, "2" = PAYONLINE_AMT rupees).
     */
    void calculateTotal() {
        // The server's charge already follows these settings; the cart's charge shown before an
        // address is chosen may not.
        long shippingFree = num(shared.getShippingFree());
        // A SHIPPING_FREE of 0 or less means no free threshold, so only the on/off setting can
        // then make shipping free.
        if (!shared.getShippingOnOff().equalsIgnoreCase("1") || (shippingFree > 0 && subTotal >= shippingFree)) {
            shippingCharge = 0;
        }
        // Example: subtotal 1000, shipping 50 (free threshold 999, so set to 0), coupon 100 gives
        // amount 900.
        long amount = subTotal + shippingCharge - coupanDiscount;
        long codCharge = num(shared.getCodCharge());
        long prepaidDiscount = 0;
        if (shared.getPayonlineBy().equalsIgnoreCase("1")) {
            // Percent mode uses integer division: with subtotal 1000, coupon 100 and PAYONLINE_AMT
            // 5, (900 × 5) / 100 = 45.
            prepaidDiscount = (subTotal - coupanDiscount) * num(shared.getPayonlineAmt()) / 100;
        } else if (shared.getPayonlineBy().equalsIgnoreCase("2")) {
            // The fixed amount is capped at the value of the goods: PAYONLINE_AMT 200 with
            // subtotal 250 and coupon 100 gives 150.
            prepaidDiscount = Math.min(num(shared.getPayonlineAmt()), subTotal - coupanDiscount);
        }
        long codLimit = num(shared.getCodLimitAmt());
        // A limit of 0 or less means none; otherwise the COD charge is counted even while online
        // is checked, e.g. amount 900 + charge 40 over limit 500 sets the flag.
        isCodOverLimit = codLimit > 0 && amount + codCharge > codLimit;
        // The limit is shown on the button itself, so the user sees why the pay button may refuse
        // cash on delivery.
        rbCod.setText(isCodOverLimit ? "Cash on delivery (up to \u20B9 " + codLimit + ")" : "Cash on delivery");

        txtSubTotal.setText("Subtotal: \u20B9 " + subTotal);
        txtShippingCharge.setText(shippingCharge == 0 ? "Shipping: Free" : "Shipping: \u20B9 " + shippingCharge);
        txtCoupanTotal.setVisibility(coupanDiscount > 0 ? View.VISIBLE : View.GONE);
        txtCoupanTotal.setText("Coupon discount: - \u20B9 " + coupanDiscount);

        long grandTotal = amount;
        // Both extra rows are hidden first and at most one is shown again; with neither button
        // checked, or a zero charge or discount, the total is the plain amount.
        txtCodCharge.setVisibility(View.GONE);
        linearlayoutprepaiddiscount.setVisibility(View.GONE);
        if (rbCod.isChecked() && codCharge > 0) {
            grandTotal = amount + codCharge;
            txtCodCharge.setVisibility(View.VISIBLE);
            txtCodCharge.setText("Cash on delivery charge: \u20B9 " + codCharge);
        } else if (rbOnline.isChecked() && prepaidDiscount > 0) {
            // Continuing the example, online payment with the 45 discount shows 855, while cash on
            // delivery with a 40 charge shows 940.
            grandTotal = amount - prepaidDiscount;
            linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
            txtPrepaidMessage.setText("Online payment discount");
            txtPrepaidDiscount.setText("- \u20B9 " + prepaidDiscount);
        }
        txtGrandTotal.setText("Total: \u20B9 " + grandTotal);
    }

    /**
     * Asks whether the chosen address's pin code is served and what shipping costs there. A
     * refusal blocks the order.
     */
    void checkShipping() {
        // Posts the current subtotal with the address so the server can apply its own
        // free-shipping rule; the answer replaces the cart's shipping charge.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_SHIPPING_CHECKOUT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        isShippingAvailable = true;
                        // The server's charge is truncated by num and may later be set to 0 by
                        // calculateTotal's free-shipping rule.
                        shippingCharge = num(jObj.getString("ship_charge"));
                        txtShippingError.setVisibility(View.GONE);
                    } else {
                        isShippingAvailable = false;
                        txtShippingError.setVisibility(View.VISIBLE);
                        txtShippingError.setText(jObj.getJSONObject("data").getString("msg"));
                    }
                    // Runs for both answers so the shown totals follow the new charge or the
                    // refusal.
                    calculateTotal();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the flags and charge stay as they were, so a previous
                // answer still governs the pay button.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // A guest, who is not logged in, is sent as user 0.
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                params.put("token", shared.getToken());
                params.put("address_id", shared.getUserAddressId());
                params.put("pincode", shared.getAddrPincode());
                // Volley calls getParams when it sends the request, so this is the subtotal at
                // that moment.
                params.put("total", String.valueOf(subTotal));
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /** Apply coupon (btnApplyCoupan, wired by the binding). */
    void onViewClicked() {
        // The code is trimmed; an empty one shows a prompt and sends no request.
        final String code = edtCoupanCode.getText().toString().trim();
        txtCoupanMessage.setVisibility(View.VISIBLE);
        if (code.isEmpty()) {
            txtCoupanMessage.setText("Please enter coupon code");
            return;
        }
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_COUPAN_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The server's message is shown whether or not the coupon is accepted; a
                    // refusal leaves any earlier discount and code as they were.
                    txtCoupanMessage.setText(jObj.getJSONObject("data").getString("msg"));
                    if (jObj.getInt("success") == 1) {
                        coupanCode = code;
                        // The entry row is hidden after success, so a second coupon can only be
                        // tried after the cancel button clears this one.
                        coupanDiscount = num(jObj.getJSONObject("data").getString("discount"));
                        layCoupanCode.setVisibility(View.GONE);
                        layCoupanApplied.setVisibility(View.VISIBLE);
                        txtCoupanDiscount.setText(coupanCode + ": you save \u20B9 " + coupanDiscount);
                        calculateTotal();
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
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                params.put("token", shared.getToken());
                params.put("coupon_code", code);
                // The server judges the coupon against the subtotal current when the request is
                // sent.
                params.put("total", String.valueOf(subTotal));
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Creates the order from the cart (the server works out the amounts and empties the cart).
     * Cash on delivery ends here; online payment continues with the gateway for the new order.
     */
    void placeOrder() {
        spinKit.setVisibility(View.VISIBLE);
        // The payment choice is fixed at the click, so changing the radio button while the request
        // runs does not change this order.
        final String payMethod = rbCod.isChecked() ? "cod" : "online";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        if (payMethod.equals("cod")) {
                            orderSuccess(jObj.getJSONObject("data").getString("msg"));
                        } else {
                            // The gateway is given the server's order id and total_price, not the
                            // total computed on this screen.
                            paytmSetting(jObj.getString("order_id"), jObj.getString("total_price"));
                        }
                    } else {
                        MessageBox.getmessage(context, "Checkout", jObj.getJSONObject("data").getString("msg"));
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
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                params.put("token", shared.getToken());
                params.put("address_id", shared.getUserAddressId());
                params.put("pay_method", payMethod);
                // Sends an empty code when no coupon is applied.
                params.put("coupon_code", coupanCode);
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /** The merchant's gateway settings, for the order's payment parameters. */
    void paytmSetting(final String orderId, final String amount) {
        // Takes the gateway merchant settings from the server and merges them with the order's own
        // values into the map that getChecksum has signed.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.app_paytm_setting, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("MID", jObj.getString("MID"));
                    params.put("ORDER_ID", orderId);
                    // A guest is sent as customer 0, as in the other requests.
                    params.put("CUST_ID", shared.isLoggedIn() ? shared.getUserID() : "0");
                    params.put("MOBILE_NO", shared.getMobile());
                    params.put("EMAIL", shared.getKeyEmail());
                    params.put("CHANNEL_ID", jObj.getString("CHANNEL_ID"));
                    params.put("TXN_AMOUNT", amount);
                    params.put("WEBSITE", jObj.getString("WEBSITE"));
                    params.put("INDUSTRY_TYPE_ID", jObj.getString("INDUSTRY_TYPE_ID"));
                    // MODE "live" selects the live callback address, any other value the testing
                    // one; the order id is appended to either.
                    params.put("CALLBACK_URL", (jObj.getString("MODE").equalsIgnoreCase("live")
                            ? ConfigApi.Paytm_callback_url_live : ConfigApi.Paytm_callback_url_testing) + orderId);
                    getChecksum(params);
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
        });
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /** Has the server sign the payment parameters, then hands them to the gateway in the web view. */
    void getChecksum(final Map<String, String> params) {
        // The same map is posted for signing and, with the returned CHECKSUMHASH added, handed to
        // the gateway, so the signed values and the sent ones match.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_GET_CHECKSUM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Any status other than "1" shows the server's message and stops here; the web
                    // view stays hidden and the order stays unpaid.
                    if (!jObj.getString("payt_STATUS").equals("1")) {
                        MessageBox.getmessage(context, "Payment", jObj.getString("msg"));
                        return;
                    }
                    params.put("CHECKSUMHASH", jObj.getString("CHECKSUMHASH"));
                    paymentWebview.setVisibility(View.VISIBLE);
                    // The callback hides the web view and forwards the gateway's whole response
                    // bundle to finalUpdate.
                    PaymentGateway.startTransaction(paymentWebview, params, new PaymentGateway.Callback() {
                        @Override
                        public void onTransactionResponse(Bundle response) {
                            paymentWebview.setVisibility(View.GONE);
                            finalUpdate(response);
                        }
                    });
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
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Posts the gateway's answer as it came; the server checks it and marks the order paid, or
     * leaves it unpaid.
     */
    void finalUpdate(final Bundle gatewayResponse) {
        // Only the server decides paid or unpaid from the forwarded gateway fields; this method
        // just reports its answer.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.app_final_update, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        orderSuccess(jObj.getJSONObject("data").getString("msg"));
                    } else {
                        // The order exists (unpaid) and the server has emptied the cart.
                        shared.setCartTotalValue("0");
                        // The local cart flags are cleared here too, without going to My Orders,
                        // because the order already exists on the server.
                        shared.setIscart(false);
                        MessageBox.getmessage(context, "Payment", jObj.getJSONObject("data").getString("msg")
                                + ". Your order is placed but not paid.");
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
                // user_id is put first, so a gateway key with the same name would replace it when
                // the bundle is copied in.
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                for (String key : gatewayResponse.keySet()) {
                    params.put(key, gatewayResponse.getString(key));
                }
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /** The order is placed: the cart is empty now, and My Orders takes over. */
    void orderSuccess(String msg) {
        // The flags tell other screens the cart is empty and an order was placed; finish removes
        // checkout so Back cannot return to it.
        shared.setIS_Place_order_success(true);
        shared.setCartTotalValue("0");
        shared.setIscart(false);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(CheckoutActivity.this, MyOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
