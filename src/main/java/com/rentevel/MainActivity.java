/*
 * Login screen: it checks the entered mobile number and password, posts them to the login endpoint
 * with a long timeout, and on success stores the returned profile and the credentials in Shared
 * before opening the next screen. The order_id and from_page extras, read once in onCreate, decide
 * where a successful login or the shopping button leads. Shared flags decide whether the vendor
 * and skip-login controls are shown. onCreate binds the annotated views with ButterKnife before it
 * sets any listener on them.
 */
package com.rentevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Activity.ActivityRegistration;
import com.rentevel.Activity.CheckoutActivity;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ForgetPasswordActivity;
import com.rentevel.Activity.ShoppingCartActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ImageView imglogobook;
    /**
     * Bound to the view with id txt_username and shown only when the multi-vendor flag is "2".
     */
    @BindView(R.id.txt_username)
    LinearLayout layMultiVendor;
    @BindView(R.id.txt_ven_signup)
    TextView txtVenSignUp;
    @BindView(R.id.txt_signup)
    TextView txtSignUp;
    @BindView(R.id.txt_ven_account)
    TextView txt_ven_account;
    @BindView(R.id.skip_login)
    LinearLayout skipLogin;
    EditText edt_username, edt_password_for_login;
    Button btnlogin;
    TextView lblForgotPassword;
    private Context mContext;
    private Shared shared;
    private String device_ID;
    ProgressBar progressBarLogin;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    /**
     * 100000 ms socket timeout with Volley's default retry count and backoff multiplier; applied
     * only to the login request.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    /**
     * An empty string stands for "not given"; each is replaced only when the launching intent
     * carries that extra.
     */
    String order_id = "";
    String from_page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_main);
        mContext = MainActivity.this;
        shared = new Shared(mContext);
        // Called after setContentView so the annotated fields resolve against the inflated layout.
        ButterKnife.bind(this);
        device_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (getIntent().getStringExtra("order_id") != null) {
            order_id = getIntent().getStringExtra("order_id");
        }
        if (getIntent().getStringExtra("from_page") != null) {
            from_page = getIntent().getStringExtra("from_page");
        }
        // Replaces the ANDROID_ID read above with the token from Shared; this token is what
        // loginApi sends as the "token" field.
        device_ID = shared.getToken();
        if (shared.getMultiVendor().equalsIgnoreCase("2")) {
            layMultiVendor.setVisibility(View.VISIBLE);
        }
        if (shared.getSkipLogin().equalsIgnoreCase("1")) {
            skipLogin.setVisibility(View.VISIBLE);
        }
        txt_ven_account.setText("Sell On " + getResources().getString(R.string.app_name));


        txtVenSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signIntent = new Intent(MainActivity.this, ActivityRegistration.class);
                // The vendor link passes user_type 2 and the plain sign-up link passes 1, so
                // ActivityRegistration can tell which link opened it.
                signIntent.putExtra("user_type", 2);
                signIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(signIntent);
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signIntent = new Intent(MainActivity.this, ActivityRegistration.class);
                signIntent.putExtra("user_type", 1);
                signIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(signIntent);
            }
        });

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty number, then length, then empty password. A
                // 9-character entry is rejected and a 10-character one passes; the length is taken
                // before trimming, so spaces count toward it.
                if (edt_username.getText().toString().contentEquals("")) {
                    MessageBox.getmessage(mContext, "Login", "Please enter mobile no!");
                } else if (edt_username.getText().toString().length() <= 9) {
                    MessageBox.getmessage(mContext, "Login", "Please enter valid mobile no!");
                } else if (edt_password_for_login.getText().toString().contentEquals("")) {
                    MessageBox.getmessage(mContext, "Login", "Please enter password!");
                } else {
                    loginApi(edt_username.getText().toString().trim(), edt_password_for_login.getText().toString().trim());
                }
            }
        });

        lblForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ForgetPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {
        // Hidden again on success, on a failed login and on a network error; a JSONException while
        // parsing leaves it visible.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response.toString());

                try {
                    JSONObject jsonobjectlogin = new JSONObject(response);

                    int success = jsonobjectlogin.getInt("success");
                    // count is read before success is checked, so a response without it throws
                    // before either branch and nothing is stored.
                    shared.setCartTotalValue(jsonobjectlogin.getString("count"));
                    if (success == 1) {
                        spinKit.setVisibility(View.GONE);
                        JSONObject jsonObject = jsonobjectlogin.getJSONObject("data");
                        shared.setUserID(jsonObject.getString("id"));
                        shared.setRole(jsonObject.getString("role"));
                        shared.setFname(jsonObject.getString("fname"));
                        shared.setLname(jsonObject.getString("lname"));
                        shared.setMobile(jsonObject.getString("mobile"));
                        shared.setKeyEmail(jsonObject.getString("email"));
                        shared.setKeyUsername(jsonObject.getString("user_name"));
                        // Stores the mobile number and password exactly as sent in Shared, next to
                        // the profile fields from the response.
                        shared.setQrPostMobile(usernameformanuallogin);
                        shared.setQrPostPassword(passwordformanuallogin);
                        shared.setlogin(true);
                        shared.setSkip(false);
                        // The server's cart flag is stored first so the routing below can read it
                        // back through shared.iscart().
                        shared.setIscart(jsonObject.getBoolean("cart"));
                        // After login, go to the pending order, then the cart, otherwise the dashboard
                        if (!order_id.equalsIgnoreCase("")) {
                            Intent i = new Intent(MainActivity.this, ViewOrderActivity.class);
                            i.putExtra("isFlagBackMaintain", true);
                            i.putExtra("order_id", order_id);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        else {
                            if (shared.iscart()) {
                                Intent i = new Intent(MainActivity.this, ShoppingCartActivity.class);
                                i.putExtra("isFlagBackMaintain", true);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(MainActivity.this, DashboardActivity.class);
                                // The dashboard route clears the whole task, so nothing stays
                                // behind it; the other two routes use CLEAR_TOP and set
                                // isFlagBackMaintain.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        }
                        // Shown after the next screen has been started, using this activity's
                        // context.
                        MessageBox.getmessage(mContext, "Login", "Login Successfully..");
                    } else {
                        spinKit.setVisibility(View.GONE);
                        MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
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
                Map<String, String> param = new HashMap<String, String>();

                // Sent as the form-encoded POST body: username, password and the stored token.
                param.put("username", usernameformanuallogin);
                param.put("password", passwordformanuallogin);
                param.put("token", device_ID);

                return param;
            }
        };
        // Gives the login call the long timeout defined above instead of Volley's default.
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour; the logo click also ends up here.
        super.onBackPressed();
    }

    @OnClick(R.id.login_do_shopping)
    public void onViewClicked() {
        // Coming from the cart, the shopping button goes to checkout; from anywhere else it goes
        // to the dashboard, in both cases without a login.
        if (from_page.equalsIgnoreCase("cart")) {
            Intent i = new Intent(MainActivity.this, CheckoutActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            Intent i = new Intent(MainActivity.this, DashboardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
