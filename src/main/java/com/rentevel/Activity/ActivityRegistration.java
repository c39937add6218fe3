/*
 * Runs phone-verified sign-up for two kinds of account, chosen by the intent extra user_type; the
 * value 2 reveals the store, address and GST fields and uses the vendor endpoint. The user first
 * submits a mobile number, which ApiCheckMobileNo posts to the server. If that succeeds, SendOtp
 * requests a code, reveals the rest of the form and keeps the expected code in otpapi. The
 * register button compares the typed code with otpapi, runs the validators in a fixed order and
 * calls getRegistration. On success, getRegistration chains into loginApi, which stores the
 * session in Shared and opens the cart or the dashboard. Every server call is a form-encoded
 * Volley POST queued through AppController, and each reply is parsed as JSON with an integer
 * success flag.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.MainActivity;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both submit buttons and the login link through onClick below; the logo's back
 * action has its own listener.
 */
public class ActivityRegistration extends AppCompatActivity implements View.OnClickListener {


    private String otp = "";
    @BindView(R.id.edt_emailforuser)
    EditText edt_emailforuser;
    @BindView(R.id.edt_mobileno_for_user)
    EditText edt_mobileno_for_user;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_confirm_password)
    EditText edt_confirm_password;
    @BindView(R.id.edt_verify_otp)
    EditText edt_verify_otp;
    @BindView(R.id.mainLnrValue)
    LinearLayout mainLnrValue;
    @BindView(R.id.btnSubmit_New_User)
    Button btnSubmit_New_User;
    @BindView(R.id.btnSubmit_Otp)
    Button btnSubmit_Otp;
    /**
     * Set to this activity in onCreate and used for message dialogs and intents.
     */
    private Context mContext;
    /**
     * Sent as the token parameter in both the registration and login requests.
     */
    private String device_ID;
    private String email = "";
    /**
     * Taken from the confirm field when registering, not from edt_password; the two match once
     * validateConfpassword has passed.
     */
    private String password;
    /**
     * Trimmed number set by the OTP button, reused later by the registration and login requests.
     */
    private String mobile;
    /**
     * Expected code from the last successful SendOtp reply; it stays null until such a reply
     * arrives and is compared against edt_verify_otp on submit.
     */
    private String otpapi;
    private Shared shared;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Milliseconds per attempt: 100000 ms is 100 seconds before Volley counts the attempt as timed
     * out.
     */
    int socketTimeout = 100000;
    /**
     * One retry policy shared by the OTP, store url, pincode, registration and login requests.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    @BindView(R.id.lay_store_name)
    LinearLayout lay_store_name;

    @BindView(R.id.lay_edt_name)
    LinearLayout lay_edt_name;


    @BindView(R.id.lay_gst)
    LinearLayout lay_gst;

    @BindView(R.id.input_store_name)
    TextInputLayout input_store_name;

    @BindView(R.id.input_store_url)
    TextInputLayout input_store_url;

    @BindView(R.id.input_address)
    TextInputLayout input_address;
    @BindView(R.id.input_name)
    TextInputLayout input_name;


    @BindView(R.id.input_email)
    TextInputLayout input_email;

    @BindView(R.id.input_gst_pan)
    TextInputLayout input_gst_pan;
    @BindView(R.id.input_city)
    TextInputLayout input_city;
    @BindView(R.id.input_state)
    TextInputLayout input_state;
    @BindView(R.id.input_pincode)
    TextInputLayout input_pincode;

    @BindView(R.id.edt_store_name)
    EditText edt_store_name;

    @BindView(R.id.edt_name)
    EditText edt_name;

    @BindView(R.id.txtAddress)
    EditText txtAddress;

    @BindView(R.id.edt_store_url)
    EditText edt_store_url;

    @BindView(R.id.edt_gst_pan)
    EditText edt_gst_pan;


    @BindView(R.id.edt_Pincode)
    EditText edt_Pincode;

    @BindView(R.id.edt_city)
    EditText edt_city;

    @BindView(R.id.edt_State)
    EditText edt_State;

    @BindView(R.id.lay_address)
    LinearLayout lay_address;
    @BindView(R.id.lay_address_pin)
    LinearLayout lay_address_pin;

    /**
     * Shows the base ConfigApi.STORE_URL at first, then the full store address preview that
     * validateStoreURL builds while the user types.
     */
    @BindView(R.id.store_url)
    TextView store_url;

    /**
     * Account kind: 1 by default, 2 for the vendor form with extra fields and the vendor
     * registration endpoint.
     */
    private int user_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mContext = this;
        // Binding must follow setContentView so the @BindView fields resolve from the inflated
        // layout; the listener calls below depend on those fields being set.
        ButterKnife.bind(this);
        // Shared needs the context, so it is built only after mContext is assigned.
        shared = new Shared(mContext);


        btnSubmit_New_User.setOnClickListener(this);
        btnSubmit_Otp.setOnClickListener(this);
        findViewById(R.id.txtsetLogin).setOnClickListener(this);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        device_ID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // device_ID ends up holding the token kept in Shared, which is what the registration and
        // login requests send.
        device_ID = shared.getToken();

        // A missing extra falls back to 1, the plain account form.
        user_type = getIntent().getIntExtra("user_type", 1);


        // Only vendors see these sections; for other values they keep whatever visibility the
        // layout gives them.
        if (user_type == 2) {
            lay_address.setVisibility(View.VISIBLE);
            lay_address_pin.setVisibility(View.VISIBLE);
            lay_edt_name.setVisibility(View.VISIBLE);
            lay_store_name.setVisibility(View.VISIBLE);
            lay_gst.setVisibility(View.VISIBLE);
            store_url.setVisibility(View.VISIBLE);
            store_url.setText(ConfigApi.STORE_URL);

        }
        // Each change to these two fields runs its validator, which also sends a network request,
        // so typing a six-digit pincode sends six lookups.
        edt_store_url.addTextChangedListener(new MyTextWatcher(edt_store_url));
        edt_Pincode.addTextChangedListener(new MyTextWatcher(edt_Pincode));


        init();


    }

    /**
     * Routes text changes to a validator according to the id of the view it was created for; only
     * afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }


        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            // If the text is cleared, the validator marks the field with an error and pulls focus
            // back to it.
            switch (view.getId()) {

                case R.id.edt_store_url:
                    validateStoreURL();
                    break;
                case R.id.edt_Pincode:
                    validatePincode();
                    break;


            }
        }
    }


    /**
     * First step of sign-up: asks the server whether this number may register, and only a success
     * of 1 leads on to SendOtp.
     */
    void ApiCheckMobileNo(String mobile) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST,
                ConfigApi.API_MOBILE_CHECK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    // The spinner is hidden before parsing, so it disappears even if the reply is
                    // not valid JSON.
                    spinKit.setVisibility(View.GONE);
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    // data is read before the flag is checked, so a reply without it throws, and
                    // neither the OTP request nor the message follows.
                    JSONObject jObjData = jObj.getJSONObject("data");
                    if (success == 1) {
                        MessageBox.getmessage(mContext, "Registration", "OTP Send..!");
                        // Passes the field mobile, which onClick set to the same trimmed number
                        // just before calling this method.
                        SendOtp(ActivityRegistration.this.mobile);
                    } else if (success == 0) {
                        MessageBox.getmessage(mContext, "Registration", jObjData.getString("msg"));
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

                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                return map;
            }
        };
        // Builds its own policy with the same values as the shared policy field.
        sr.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);

    }


    /**
     * Requests a code for the number; no spinner is shown, and the form only reacts when the reply
     * reports success.
     */
    void SendOtp(String mobile) {
        StringRequest sr = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_SEND_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        // Reveals the section holding the OTP box and the rest of the form once
                        // the server has sent a code.
                        mainLnrValue.setVisibility(View.VISIBLE);
                        JSONObject jObjData = jObj.getJSONObject("data");
                        // The code is stored for the local comparison in onClick, and the sender
                        // value is kept in Shared.
                        otpapi = jObjData.getString("otp");
                        shared.setSenderID(jObjData.getString("sender"));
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

                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);

                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);

    }

    @Override
    public void onClick(View v) {
        // The OTP button starts the number check, the register button validates and registers, and
        // the login link returns to MainActivity.
        if (v.getId() == R.id.btnSubmit_Otp) {

            // validateMobileNO shows its own message, so a failure here simply stops.
            if (!validateMobileNO()) {
                return;
            }
            mobile = edt_mobileno_for_user.getText().toString().trim();
            ApiCheckMobileNo(mobile);

        } else if (v.getId() == R.id.btnSubmit_New_User) {

            if (user_type == 2) {


                // Exact, untrimmed comparison: a typed "1234 " does not match "1234". On a
                // mismatch the message is shown and none of the validators run.
                if (!edt_verify_otp.getText().toString().contentEquals(otpapi)) {
                    MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                } else if (!validateName()) {
                    return;
                } else if (!validEmail()) {
                    return;
                } else if (!validateStoreName()) {
                    return;
                } else if (!validateStoreURL()) {
                    return;
                } else if (!validateAddress()) {
                    return;
                } else if (!validatePincode()) {
                    return;
                } else if (!validatecity()) {
                    return;
                } else if (!validateState()) {
                    return;
                } else if (!validateGstPancard()) {
                    return;
                } else if (!validatepassword()) {
                    return;
                } else if (!validateConfpassword()) {
                    return;
                } else {
                    // The email may be empty here, because validEmail accepts an empty field.
                    email = edt_emailforuser.getText().toString().trim();
                    password = edt_confirm_password.getText().toString().trim();
                    getRegistration(email, mobile, password);


                }
            } else {
                // Customer accounts skip the vendor fields: after the OTP check only the two
                // password rules apply.
                if (!edt_verify_otp.getText().toString().contentEquals(otpapi)) {
                    MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                } else if (!validatepassword()) {
                    return;
                } else if (!validateConfpassword()) {
                    return;
                } else {
                    email = edt_emailforuser.getText().toString().trim();
                    password = edt_confirm_password.getText().toString().trim();
                    getRegistration(email, mobile, password);


                }

            }

        } else if (v.getId() == R.id.txtsetLogin) {
            Intent intent = new Intent(mContext, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the
            // login screen is not stacked on top of this form.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }


    /**
     * Trimmed emptiness check: a name of only spaces counts as empty. Success clears any earlier
     * error shown on the layout.
     */
    boolean validateName() {
        if (edt_name.getText().toString().trim().isEmpty()) {
            input_name.setError("Please enter name!");
            requestFocus(edt_name);
            return false;
        } else {
            input_name.setErrorEnabled(false);
        }

        return true;
    }

    boolean validEmail() {
        if (!edt_emailforuser.getText().toString().trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(edt_emailforuser.getText().toString().trim()).matches()) {
            input_email.setError("Please enter valid email!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateStoreName() {
        if (edt_store_name.getText().toString().trim().isEmpty()) {
            input_store_name.setError("Please enter store name!");
            requestFocus(edt_store_name);
            return false;
        } else {
            input_store_name.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Returns true as soon as the field is non-empty, without waiting for the server. The
     * availability reply arrives later and can only show a message and refocus the field.
     */
    boolean validateStoreURL() {
        if (edt_store_url.getText().toString().trim().isEmpty()) {
            input_store_url.setError("Please enter store url!");
            requestFocus(edt_store_url);
            return false;
        } else {

            // Runs of spaces become single hyphens in the preview: "my shop  one" becomes
            // STORE_URL + "my-shop-one".
            store_url.setText(ConfigApi.STORE_URL + edt_store_url.getText().toString().trim().replaceAll(" +", "-"));

            input_store_url.setErrorEnabled(false);

            // Asks the server whether the store url is still free
            StringRequest sr = new StringRequest(Request.Method.POST,
                    ConfigApi.API_APP_CHECK_STORE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {

                                JSONObject jObj = new JSONObject(response);
                                int success = jObj.getInt("success");

                                // Any success value other than 1 is treated as the url being
                                // taken.
                                if (success != 1) {
                                    MessageBox.getmessage(ActivityRegistration.this, "Store_url", "Cahnge Store Url!");
                                    requestFocus(edt_store_url);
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
                    Map<String, String> map = new HashMap<>();
                    // The check sends the prefixed, hyphenated form shown in the preview, while
                    // getRegistration sends the raw trimmed text of the field.
                    map.put("store_url", ConfigApi.STORE_URL + edt_store_url.getText().toString().trim().replaceAll(" +", "-"));


                    return map;
                }
            };
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr);

            input_store_url.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateAddress() {
        if (txtAddress.getText().toString().trim().isEmpty()) {
            input_address.setError("Please enter address!");
            requestFocus(txtAddress);
            return false;
        } else {
            input_address.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true for any non-empty text; the lookup only fills or clears the city and state
     * fields once its reply arrives.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {


            // Looks up city and state for the entered pincode
            StringRequest sr = new StringRequest(Request.Method.POST,
                    ConfigApi.API_APP_PIN_CODE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {

                                JSONObject jObj = new JSONObject(response);
                                int success = jObj.getInt("success");

                                if (success == 1) {
                                    // data is read as a string and then parsed as an array. Only
                                    // the first entry's city and state are used, both trimmed.
                                    JSONArray statearray = new JSONArray(jObj.getString("data"));
                                    JSONObject jobject = new JSONObject(statearray.get(0).toString());
                                    edt_city.setText(jobject.getString("city").trim());
                                    edt_State.setText(jobject.getString("state").trim());
                                } else {
                                    // Clearing both fields means validatecity and validateState
                                    // fail on submit until the user types them by hand.
                                    edt_city.setText("");
                                    edt_State.setText("");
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
                    Map<String, String> map = new HashMap<>();
                    map.put("pin_code", edt_Pincode.getText().toString().trim());

                    return map;
                }
            };
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr);


            input_pincode.setErrorEnabled(false);
        }
        return true;
    }

    boolean validatecity() {
        if (edt_city.getText().toString().trim().isEmpty()) {
            input_city.setError("Please enter city!");
            requestFocus(edt_city);
            return false;
        } else {
            input_city.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateState() {
        if (edt_State.getText().toString().trim().isEmpty()) {
            input_state.setError("Please enter state!");
            requestFocus(edt_State);
            return false;
        } else {
            input_state.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateGstPancard() {
        if (edt_gst_pan.getText().toString().trim().isEmpty()) {
            input_gst_pan.setError("Please enter GST / Pancard!");
            requestFocus(edt_gst_pan);
            return false;
        } else {
            input_gst_pan.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Opens the keyboard only when the view actually takes focus; the soft input mode stays set on
     * the window for later fields too.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Mobile No!");
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid Mobile No!");
            return false;
        }
        return true;
    }

    /**
     * Only rejects an empty or all-space password; no length or content rule applies.
     */
    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Password!");
            return false;
        }
        return true;
    }

    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter confirm Password!");
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid confirm Password!");
            return false;
        }


        return true;
    }


    /**
     * The parameters shadow the fields of the same names, so the request body uses the values
     * passed in here. After a successful registration, the same mobile and password are used to
     * log in.
     */
    void getRegistration(String email, String mobile, String password) {
        spinKit.setVisibility(View.VISIBLE);

        String service = ConfigApi.API_APP_REGISTER;

        // Vendors are sent to a separate endpoint, and the body below gains the vendor fields.
        if (user_type == 2) {
            service = ConfigApi.API_APP_VENDOR_REGISTER;
        }
        StringRequest sr = new StringRequest(Request.Method.POST,
                service, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce_123", "" + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        // The spinner is hidden in both flag branches and on network errors; the
                        // success branch then leads straight into the login request.
                        spinKit.setVisibility(View.GONE);

                        // The call only requires data to be present: a success reply without it
                        // throws before the message and login.
                        jObj.getJSONObject("data");

                        MessageBox.getmessage(mContext, "Registration", "Registration Successfully..!");
                        // The mobile number doubles as the login username.
                        loginApi(mobile, password);

                    } else {
                        spinKit.setVisibility(View.GONE);
                        MessageBox.getmessage(mContext, "Registration", "Please enter valid credential..!");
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

                Map<String, String> map = new HashMap<>();
                map.put("token", device_ID);
                map.put("email", email);
                map.put("mobile", mobile);
                map.put("password", password);
                // Vendor-only fields are read straight from the form at send time, trimmed; city
                // and state may have been filled by the pincode lookup.
                if (user_type == 2) {
                    map.put("fname", edt_name.getText().toString().trim());
                    map.put("store_name", edt_store_name.getText().toString().trim());
                    // Unlike the availability check, no prefix or hyphen replacement is applied
                    // here.
                    map.put("store_url", edt_store_url.getText().toString().trim());
                    map.put("address", txtAddress.getText().toString().trim());
                    map.put("pin_code", edt_Pincode.getText().toString().trim());
                    map.put("city", edt_city.getText().toString().trim());
                    map.put("state", edt_State.getText().toString().trim());
                    map.put("gst_no", edt_gst_pan.getText().toString().trim());
                }

                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Logs in with the given username and password and, on success, fills Shared with the user's
     * profile before choosing the next screen.
     */
    void loginApi(String usernameformanuallogin, String passwordformanuallogin) {
        StringRequest sr = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");

                    // count is read before success is checked, so a reply without it throws and
                    // nothing else in this handler runs.
                    shared.setCartTotalValue(jObj.getString("count"));
                    if (success == 1) {
                        JSONObject jObjData = jObj.getJSONObject("data");

                        shared.setUserID(jObjData.getString("id"));

                        shared.setRole(jObjData.getString("role"));
                        shared.setFname(jObjData.getString("fname"));
                        shared.setLname(jObjData.getString("lname"));
                        shared.setMobile(jObjData.getString("mobile"));
                        shared.setKeyEmail(jObjData.getString("email"));
                        shared.setKeyUsername(jObjData.getString("user_name"));


                        // The username and password used here are kept in Shared along with the
                        // profile fields above.
                        shared.setQrPostMobile(usernameformanuallogin);
                        shared.setQrPostPassword(passwordformanuallogin);

                        // Marks the session as logged in and clears the skip flag.
                        shared.setlogin(true);

                        shared.setSkip(false);
                        shared.setIscart(jObjData.getBoolean("cart"));

                        // The server's cart flag, stored first in Shared, decides whether the user
                        // lands on the shopping cart or the dashboard.
                        if (shared.iscart()) {

                            Intent intent = new Intent(ActivityRegistration.this, ShoppingCartActivity.class);
                            intent.putExtra("isFlagBackMaintain", true);
                            // The cart screen gets isFlagBackMaintain set to true and CLEAR_TOP,
                            // so any copy already in the task is brought forward rather than
                            // stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {


                            Intent intent = new Intent(ActivityRegistration.this, DashboardActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the task first, so Back
                            // from the dashboard cannot return to this registration form.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        // The message is shown after the next activity has been started; this
                        // activity is still the context it uses.
                        MessageBox.getmessage(mContext, "Login", "Login Successfully..");

                    } else {
                        MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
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


                Map<String, String> map = new HashMap<>();
                map.put("username", usernameformanuallogin);
                map.put("password", passwordformanuallogin);
                map.put("token", device_ID);
                return map;
            }
        };
        // Uses the shared retry policy, giving the login the same timeout as the other requests.
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    void init() {
    }


}
