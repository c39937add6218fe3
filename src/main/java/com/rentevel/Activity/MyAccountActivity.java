/*
 * Lets a user add a new address or update an existing one, signing in by a mobile OTP first when
 * not logged in. reference() wires the form and, when the launching intent marks an edit, fills it
 * in; the submit button runs the field checks in a fixed order, copies the form into the
 * fname…pincode fields, and then either saves the address at once or starts the OTP flow. That
 * flow chains asynchronous Volley calls: SendOtp, the VerifyOtp dialog, checkRegistration and, for
 * a mobile with no account, getRegistration then loginApi. Each branch that succeeds ends in
 * getUserUpdateAddress, which reads the user id that checkRegistration or loginApi stored in
 * Shared.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity and click listener for the submit button; the dialogs, validators and network callbacks
 * below all read and write the instance fields declared here.
 */
public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private Shared shared;
    private Toolbar toolbar;
    private EditText edt_firstname, edt_mobileno_for_user, edt_lastname, edt_verify_otp, txtAddress, edt_emailforuser, edt_password, edt_confirm_password, edt_city, edt_Pincode, edt_State, edt_username;
    private TextView txtaccount, txtchangeAddressType;
    private TextInputLayout input_fname, input_lname, input_email, input_mobile, input_city, input_state, input_pincode, input_conf_password, input_password, input_username;
    private Button btnSubmit_New_User;
    /**
     * device_ID is sent as the "token" parameter by registration and login; the other two are not
     * assigned anywhere in this class.
     */
    private String device_ID, user_name, password;
    private ProgressBar progressBar;
    private RelativeLayout activity_register_user;
    private ImageView imglogobook;

    /**
     * Holds the OTP dialog built in VerifyOtp so the dialog's own button handlers can dismiss it;
     * it is replaced each time VerifyOtp runs.
     */
    private AlertDialog dialog;
    private android.support.v7.app.AlertDialog.Builder builder;
    SpinKitView spinKit;
    /**
     * Server id of the address being edited, read from the intent only in edit mode; in add mode
     * it stays null and is not sent.
     */
    private String ID = null;
    /**
     * Raw value of the "updateAddtress" intent extra; getUserUpdateAddress chooses the update
     * endpoint and the "id" parameter only from whether this is non-null, not from its value.
     */
    private String AddressEdit = null;


    /**
     * These hold the values sent to the server; in edit mode they start as the intent extras, and
     * each submit overwrites them from the form before any request is queued.
     */
    private String fname = "";
    private String lname = "";
    private String address = "";
    private String email = "";
    private String mobile = "";
    private String city = "";
    private String pincode = "";
    private String state = "";
    /**
     * Initial timeout in milliseconds for DefaultRetryPolicy, so each attempt waits up to 100
     * seconds before Volley retries or gives up.
     */
    int socketTimeout = 100000;
    /**
     * One policy object shared by every request this activity queues, keeping Volley's default
     * retry count and backoff multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before reference() runs, because it looks up every view by id.
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        context = this;
        shared = new Shared(context);
        reference();


    }

    /**
     * Finds the views, attaches a validating watcher to most inputs, and decides between add mode
     * and edit mode from the launching intent. Watchers go on before the edit-mode setText calls,
     * so filling the form in also runs those validators once, including the pincode lookup.
     */
    void reference() {
        toolbar = findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        txtchangeAddressType = (TextView) findViewById(R.id.txtchangeAddressType);

        // The logo acts as a back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // These TextInputLayouts are where errors are shown, and their ids are what MyTextWatcher
        // switches on to pick a validator.
        input_fname = (TextInputLayout) findViewById(R.id.input_fname);
        input_lname = (TextInputLayout) findViewById(R.id.input_lname);
        input_email = (TextInputLayout) findViewById(R.id.input_email);
        input_mobile = (TextInputLayout) findViewById(R.id.input_mobile);
        input_password = (TextInputLayout) findViewById(R.id.input_password);
        input_conf_password = (TextInputLayout) findViewById(R.id.input_conf_password);
        input_city = (TextInputLayout) findViewById(R.id.input_city);
        input_state = (TextInputLayout) findViewById(R.id.input_state);
        input_pincode = (TextInputLayout) findViewById(R.id.input_pincode);
        input_username = (TextInputLayout) findViewById(R.id.input_username);


        edt_firstname = (EditText) findViewById(R.id.edt_firstname);
        edt_firstname.addTextChangedListener(new MyTextWatcher(input_fname));

        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new MyTextWatcher(input_username));

        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new MyTextWatcher(input_lname));

        edt_emailforuser = (EditText) findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new MyTextWatcher(input_email));

        edt_mobileno_for_user = (EditText) findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new MyTextWatcher(input_mobile));

        // The OTP field and the address field get no watcher; the address is only checked for
        // emptiness on submit.
        edt_verify_otp = (EditText) findViewById(R.id.edt_verify_otp);

        txtAddress = (EditText) findViewById(R.id.txtAddress);

        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_city.addTextChangedListener(new MyTextWatcher(input_city));

        edt_State = (EditText) findViewById(R.id.edt_State);
        edt_State.addTextChangedListener(new MyTextWatcher(input_state));

        edt_Pincode = (EditText) findViewById(R.id.edt_Pincode);
        edt_Pincode.addTextChangedListener(new MyTextWatcher(input_pincode));

        txtaccount = (TextView) findViewById(R.id.txtaccount);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_password.addTextChangedListener(new MyTextWatcher(input_password));

        edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        edt_confirm_password.addTextChangedListener(new MyTextWatcher(input_conf_password));

        btnSubmit_New_User = (Button) findViewById(R.id.btnSubmit_New_User);
        btnSubmit_New_User.setOnClickListener(this);

        // The ANDROID_ID read here is replaced on the next line by the token stored in Shared, so
        // the "token" later sent to the server is the stored one.
        device_ID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();

        AddressEdit = getIntent().getStringExtra("updateAddtress");
        if (AddressEdit != null) {
            // matches() needs the whole extra to equal "AddressEdit"; any other non-null value
            // keeps the add-mode labels but still makes getUserUpdateAddress use the update
            // endpoint.
            if (AddressEdit.matches("AddressEdit")) {
                ID = getIntent().getStringExtra("id");
                fname = getIntent().getStringExtra("fname");
                lname = getIntent().getStringExtra("lname");
                address = getIntent().getStringExtra("address");
                city = getIntent().getStringExtra("city");
                state = getIntent().getStringExtra("state");
                pincode = getIntent().getStringExtra("pincode");
                mobile = getIntent().getStringExtra("mobile");

                edt_firstname.setText(fname);
                edt_lastname.setText(lname);
                // Email is not passed in the intent; the signed-in user's stored email fills the
                // field instead.
                edt_emailforuser.setText(shared.getKeyEmail());
                edt_mobileno_for_user.setText(mobile);
                txtAddress.setText(address);
                edt_city.setText(city);
                edt_State.setText(state);
                edt_Pincode.setText(pincode);

                btnSubmit_New_User.setText("Update");
                txtchangeAddressType.setText("Update Address");

            } else {
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Add New Address");
            }
        } else {
            btnSubmit_New_User.setText("Submit");
            txtchangeAddressType.setText("Add New Address");
        }
    }

    /**
     * Like the other validators, it shows an error on the field's layout and moves focus there
     * when blank, and clears the error otherwise; it is called both on submit and on every edit of
     * the field.
     */
    boolean validateFName() {
        if (edt_firstname.getText().toString().trim().isEmpty()) {
            input_fname.setError("Please enter first name!");
            requestFocus(edt_firstname);
            return false;
        } else {
            input_fname.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateLName() {
        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter last name!");
            requestFocus(edt_lastname);
            return false;
        } else {
            input_lname.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Runs only from the username watcher; the submit handler does not check this field.
     */
    boolean validateUsetname() {
        if (edt_username.getText().toString().trim().isEmpty()) {
            input_username.setError("Please enter last name!");
            requestFocus(edt_username);
            return false;
        } else {
            input_username.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Both an empty value and one rejected by Constant.isValidEmail give the same message; nothing
     * in the submit handler calls this.
     */
    private boolean validateEmail() {
        String email = edt_emailforuser.getText().toString().trim();

        if (email.isEmpty() || !Constant.isValidEmail(email)) {
            input_email.setError("Please enter valid email!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Blank text fails first; after that, the length test counts the untrimmed text, so
     * "987654321" (9 characters) fails while any 10 characters pass, spaces included.
     */
    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            input_mobile.setError("Please enter Mobile No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            input_mobile.setError("Please enter valid Mobile No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else {
            input_mobile.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Runs only from the password watcher; the submit handler never checks it.
     */
    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            input_password.setError("Please enter Password!");
            requestFocus(edt_password);
            return false;
        } else {
            input_password.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Errors go to the layout and focus moves to the layout view rather than the EditText. The
     * match test compares exact text without trimming, so "abc " and "abc" are treated as
     * different.
     */
    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            input_conf_password.setError("Please enter confirm Password!");
            requestFocus(input_conf_password);
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            input_conf_password.setError("Please enter valid Password!");
            requestFocus(input_conf_password);
            return false;
        } else {
            input_conf_password.setErrorEnabled(false);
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

    /**
     * Reads the field's current text, which the pincode lookup may overwrite asynchronously.
     */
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

    /**
     * Rejects blank input and anything shorter than 6 characters ("56001" fails, "560001" passes),
     * then queues a lookup and returns true at once, before any reply. On submit, validatecity and
     * validateState therefore check whatever text the fields hold at that moment, not the lookup
     * result.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else if (edt_Pincode.getText().toString().length() < 6) {
            input_pincode.setError("Please enter valid 6 digit pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {

            // A valid pincode also looks up and fills in its city and state
            StringRequest getRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PIN_CODE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    VolleyLog.d("Card", "BannerCard: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the first element of "data" is used; a success reply with an empty
                        // array throws JSONException, which is caught and leaves the fields
                        // unchanged.
                        if (jsonObject.getInt("success") == 1) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            JSONObject object = new JSONObject(jsonArray.get(0).toString());
                            edt_city.setText(object.getString("city").trim());
                            edt_State.setText(object.getString("state").trim());
                        } else {
                            // A reply without success clears city and state, so the following
                            // submit-time checks fail until the user types them.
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

                    Map<String, String> params = new HashMap<String, String>();

                    // Volley calls getParams when it builds the body, so the pincode sent is the
                    // field's text at dispatch time.
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    return params;
                }
            };
            getRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(getRequest);
            // Clears any earlier pincode error as soon as the request is queued, without waiting
            // for the reply.
            input_pincode.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * When the view accepts focus, the window's soft input mode is set so the keyboard is always
     * shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSubmit_New_User:
                // Checks run in a fixed order and stop at the first failure, so only one error
                // shows per tap: first name, last name, mobile, address, pincode (which also fires
                // a lookup), then city and state.
                if (!validateFName()) {
                    return;
                } else if (!validateLName()) {
                    return;
                } else if (!validateMobileNO()) {
                    return;
                } else if (txtAddress.getText().toString().contentEquals("")) {
                    MessageBox.getmessage(context, "My Account", "Please enter Address!");
                    return;
                } else if (!validatePincode()) return;
                else if (!validatecity()) return;
                else if (!validateState()) return;

                fname = edt_firstname.getText().toString().trim();
                lname = edt_lastname.getText().toString().trim();
                email = edt_emailforuser.getText().toString().trim();
                mobile = edt_mobileno_for_user.getText().toString().trim();
                // The address is saved untrimmed while the other fields are trimmed.
                address = txtAddress.getText().toString();
                city = edt_city.getText().toString().trim();
                state = edt_State.getText().toString().trim();
                pincode = edt_Pincode.getText().toString().trim();
                // The pincode is saved to Shared before either path runs; loginApi saves it again
                // after signing in.
                shared.setPincode(pincode);
                // A signed-in user saves the address directly; otherwise the typed mobile must
                // first be verified by OTP.
                if (shared.isLoggedIn()) {
                    getUserUpdateAddress();
                } else {
                    SendOtp(mobile);
                }
                break;
        }
    }

    /**
     * Runs after the OTP matches. Posts the mobile field to ask whether an account exists: on
     * success it stores the returned profile in Shared and saves the address; otherwise it
     * registers with the email and mobile fields and the password passed in. A failed request only
     * hides the spinner.
     */
    private void checkRegistration(final String password) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest getRequest = new StringRequest(Request.Method.POST, ConfigApi.API_MOBILE_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    // "count" is read before success is checked, so a reply without it throws and
                    // the success and failure branches never run.
                    shared.setCartTotalValue(jsonObject.getString("count"));
                    if (success == 1) {
                        spinKit.setVisibility(View.GONE);
                        jsonObject = jsonObject.getJSONObject("data");
                        shared.setUserID(jsonObject.getString("id"));
                        shared.setRole(jsonObject.getString("role"));
                        shared.setFname(jsonObject.getString("fname"));
                        shared.setLname(jsonObject.getString("lname"));
                        shared.setMobile(jsonObject.getString("mobile"));
                        shared.setKeyEmail(jsonObject.getString("email"));
                        shared.setKeyUsername(jsonObject.getString("user_name"));
                        shared.setQrPostMobile(jsonObject.getString("mobile"));
                        // The stored password here is the one the server returns, unlike loginApi,
                        // which stores the password it sent.
                        shared.setQrPostPassword(jsonObject.getString("password"));
                        shared.setlogin(true);
                        shared.setSkip(false);
                        shared.setIscart(jsonObject.getBoolean("cart"));
                        getUserUpdateAddress();

                    } else {
                        spinKit.setVisibility(View.GONE);
                        getRegistration(email, mobile, password);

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
                params.put("mobile", mobile);
                return params;
            }
        };
        getRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(getRequest);
    }


    /**
     * Asks the server to send an OTP to the mobile. The reply carries the same OTP, which is
     * handed to the dialog for a local comparison along with a new random UUID that serves as the
     * password if the mobile has to be registered. A reply without success does nothing.
     */
    void SendOtp(final String mobile) {
        StringRequest getRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_SEND_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String Otp = object.getString("otp");
                        // email is the activity field captured on submit, not a parameter of this
                        // method.
                        VerifyOtp(Otp, mobile, email, UUID.randomUUID().toString());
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
                params.put("mobile", mobile);

                return params;
            }
        };
        getRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    // Shows the OTP dialog; a matching OTP logs in to the mobile's account, or registers it
    private void VerifyOtp(final String otpapi, final String mobile, final String email, final String password) {

        // The dialog's views are local, but the dialog itself goes into the dialog field so both
        // button handlers below can dismiss it.
        Button btnSubmitLogin;
        ImageView cancel;
        LayoutInflater inflaterone = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflaterone.inflate(R.layout.layout_verify_otp, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final TextInputLayout input_message;
        input_message = (TextInputLayout) view.findViewById(R.id.input_message);
        final EditText edt_verify_otp = (EditText) view.findViewById(R.id.edt_verify_otp);
        btnSubmitLogin = (Button) view.findViewById(R.id.btnSubmitRate);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);
        btnSubmitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_verify_otp.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter OTP!");
                    requestFocus(edt_verify_otp);
                } else {

                    // The check is local: the trimmed input is compared with the OTP from SendOtp,
                    // ignoring case, and no request is made to verify it.
                    if (edt_verify_otp.getText().toString().trim().equalsIgnoreCase(otpapi)) {
                        input_message.setErrorEnabled(false);
                        dialog.dismiss();
                        // Dismiss comes first so the dialog is gone before the account check
                        // starts.
                        checkRegistration(password);
                    } else {
                        input_message.setError("Please enter valid OTP!");
                        requestFocus(edt_verify_otp);
                    }


                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    // The keyboard is hidden before dismissing so it does not stay open over the
                    // form.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }
            }
        });


        dialog = builder.create();
        // The keyboard starts hidden; requestFocus shows it after a failed check.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialog.show();

    }

    /**
     * Creates an account with the stored token, email, mobile and the random password from
     * SendOtp, then logs in with the mobile as username and that same password. A reply without
     * success only shows a message, and the address is not saved.
     */
    void getRegistration(final String email, final String mobile, final String password) {
        spinKit.setVisibility(View.VISIBLE);
        final StringRequest getRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce_123", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        spinKit.setVisibility(View.GONE);
                        JSONObject object = jsonObject.getJSONObject("data");
                        MessageBox.getmessage(MyAccountActivity.this, "Registration", "Registration Successfully..!");
                        loginApi(mobile, password);

                    } else {
                        spinKit.setVisibility(View.GONE);
                        MessageBox.getmessage(MyAccountActivity.this, "Registration", "Please enter valid credential..!");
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
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }
        };
        getRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Logs in with the given username and password. On success it stores the profile in Shared,
     * along with the credentials it sent and the current pincode field, then saves the address. A
     * reply without success shows a message; a network error is only logged.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {

        StringRequest getRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    // As in checkRegistration, a reply missing "count" throws here before success
                    // is checked.
                    shared.setCartTotalValue(jsonObject.getString("count"));
                    if (success == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        shared.setUserID(object.getString("id"));
                        shared.setRole(object.getString("role"));
                        shared.setFname(object.getString("fname"));
                        shared.setLname(object.getString("lname"));
                        shared.setMobile(object.getString("mobile"));
                        shared.setKeyEmail(object.getString("email"));
                        shared.setKeyUsername(object.getString("user_name"));
                        shared.setQrPostMobile(usernameformanuallogin);
                        shared.setQrPostPassword(passwordformanuallogin);
                        shared.setlogin(true);
                        shared.setSkip(false);
                        shared.setIscart(object.getBoolean("cart"));
                        shared.setPincode(pincode);
                        getUserUpdateAddress();
                    } else {
                        MessageBox.getmessage(MyAccountActivity.this, "Login", "Please enter valid credential..!");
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
                params.put("username", usernameformanuallogin);
                params.put("password", passwordformanuallogin);
                params.put("token", device_ID);
                return params;
            }
        };
        getRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(getRequest);

    }

    /**
     * Saves the address from the fields set on submit, posting to the update endpoint with the
     * address "id" when AddressEdit is non-null, and otherwise to the add endpoint with the
     * signed-in "user_id". On success it shows a message and opens SelectAddressActivity; a reply
     * without success only hides the spinner.
     */
    void getUserUpdateAddress() {
        spinKit.setVisibility(View.VISIBLE);
        String url = "";
        if (AddressEdit != null) {
            url = ConfigApi.API_APP_UPDATE_ADDRESS;
        } else {
            url = ConfigApi.API_APP_ADD_ADDRESS;
        }
        StringRequest getRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        spinKit.setVisibility(View.GONE);
                        jsonObject = jsonObject.getJSONObject("data");

                        if (AddressEdit != null) {
                            // In update mode the message shown comes from the server's "data.msg";
                            // in add mode it is fixed text.
                            String msg = jsonObject.getString("msg");
                            MessageBox.getmessage(context, "My Account", msg);
                        } else {
                            MessageBox.getmessage(context, "My Account", "Add Address Successfully!");
                        }
                        Intent intent = new Intent(MyAccountActivity.this, SelectAddressActivity.class);
                        // CLEAR_TOP brings an existing SelectAddressActivity to the top of the
                        // task and finishes the activities above it, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                    } else {
                        spinKit.setVisibility(View.GONE);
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
                if (AddressEdit != null) {
                    params.put("id", ID);
                } else {
                    // Requires a user id in Shared, which the signed-in check or the login and
                    // account-check callbacks set before this runs.
                    params.put("user_id", shared.getUserID());
                }
                params.put("fname", fname);
                params.put("lname", lname);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("city", city);
                params.put("state", state);
                params.put("pin_code", pincode);
                // Sent as the fixed value "2" on both add and update.
                params.put("is_shipping", "2");
                return params;
            }
        };
        getRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Holds the TextInputLayout it was built with and, after each edit, runs the validator chosen
     * by that layout's id, so validation happens as the user types. The two other callbacks are
     * left empty.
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

        /**
         * Ids not listed, such as input_email, run no validator. The pincode case sends a lookup
         * request on every edit once the text is at least 6 characters long.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_fname:
                    validateFName();
                    break;
                case R.id.input_lname:
                    validateLName();
                    break;
                case R.id.input_mobile:
                    validateMobileNO();
                    break;
                case R.id.input_username:
                    validateUsetname();
                    break;
                case R.id.input_city:
                    validatecity();
                    break;
                case R.id.input_conf_password:
                    validateConfpassword();
                    break;
                case R.id.input_password:
                    validatepassword();
                    break;
                case R.id.input_pincode:
                    validatePincode();
                    break;
                case R.id.input_state:
                    validateState();
                    break;

            }

        }
    }


}
