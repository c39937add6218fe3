/*
 * Collects an unemployed-job request and posts it with Volley. The request holds a name, a
 * father's name, an education entry typed in the email field, a job type, an address, and contact
 * and WhatsApp numbers. onCreate sets the layout and lets Butter Knife fill the spinner field,
 * then reference() looks up the other views and, when the launching intent asks for it, prefills
 * the form. A tap on submit runs the validators in a fixed order, copies the form text into string
 * fields, and getUserUpdateAddress sends those fields. Its reply hides the spinner, shows a dialog
 * and, on success, clears the sent fields.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and only the submit button is registered with it.
 */
public class UnemployeedJobActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Context context;
    private TextView txtaccount, txtchangeAddressType;
    private ImageView imglogobook;
    private RelativeLayout activity_register_user;
    private EditText txtAddress;
    /**
     * Package-private and not looked up in reference(). ButterKnife.bind assigns it through
     * UnemployeedJobActivity_ViewBinding, so binding must happen before getUserUpdateAddress makes
     * it visible.
     */
    SpinKitView spinKit;


    private Button btnSubmit_New_User;

    private Shared shared;

    private EditText
            edt_firstname,
            edt_lastname,
            edt_emailforuser,
            edt_job_type,
            edt_mobileno_for_user,
            edt_whatsappno_for_user,
            edt_verify_otp,
            edt_city,
            edt_State,
            edt_Pincode,
            edt_username,
            edt_password,
            edt_confirm_password;

    private ProgressBar progressBar;

    /**
     * Set from the "id" extra only when the screen opens in edit mode.
     */
    private String ID;
    /**
     * Holds the "updateAddtress" extra, and stays null when the screen is opened without it.
     */
    private String AddressEdit = null;

    /**
     * Values sent by getUserUpdateAddress. onClick overwrites them from the form just before each
     * submit, and getParams reads them when Volley builds the body. email carries the education
     * text, since that is what the email field holds on this screen.
     */
    private String  fname = "", lname = "", address = "", email = "", job_type="", mobile = "", whatsapp = "",
            city = "", pincode = "", state = "", user_name, password;

    private TextInputLayout input_fname, input_lname, input_email, input_job_type, input_mobile, input_whatsapp, input_password,
            input_conf_password, input_address, input_city, input_state, input_pincode, input_username;

    /**
     * Timeout in milliseconds (100 seconds), with Volley's default retry count and backoff
     * multiplier. The pincode lookup uses this shared policy object.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unemployeed_job);
        // Must follow setContentView, because the binding searches the window's view tree for
        // spinKit.
        ButterKnife.bind(this);

        context = this;

        // Created before reference(), which reads the stored email when it prefills the form.
        shared = new Shared(context);
        reference();
    }

    void reference() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        txtchangeAddressType = (TextView) findViewById(R.id.txtchangeAddressType);

        // The logo doubles as a back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        input_fname = (TextInputLayout) findViewById(R.id.input_fname);
        input_lname = (TextInputLayout) findViewById(R.id.input_lname);
        input_email = (TextInputLayout) findViewById(R.id.input_email);
        input_job_type = (TextInputLayout) findViewById(R.id.input_job_type);
        input_mobile = (TextInputLayout) findViewById(R.id.input_mobile);
        input_whatsapp = (TextInputLayout) findViewById(R.id.input_whatsapp);
        input_password = (TextInputLayout) findViewById(R.id.input_password);
        input_conf_password = (TextInputLayout) findViewById(R.id.input_conf_password);
        input_address = (TextInputLayout) findViewById(R.id.input_address);
        input_city = (TextInputLayout) findViewById(R.id.input_city);
        input_state = (TextInputLayout) findViewById(R.id.input_state);
        input_pincode = (TextInputLayout) findViewById(R.id.input_pincode);

        input_username = (TextInputLayout) findViewById(R.id.input_username);

        edt_firstname = (EditText) findViewById(R.id.edt_firstname);
        // Each watcher is given the layout that shows this field's error, but its callbacks are
        // empty. An error therefore stays on screen until the matching validator runs again.
        edt_firstname.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_fname));

        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_username));

        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_lname));

        edt_emailforuser = (EditText) findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_email));

        edt_job_type = (EditText) findViewById(R.id.edt_job_type);
        edt_job_type.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_job_type));

        edt_mobileno_for_user = (EditText) findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_mobile));

        edt_whatsappno_for_user = (EditText) findViewById(R.id.edt_whatsappno_for_user);
        edt_whatsappno_for_user.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_whatsapp));

        // Neither field gets a watcher. The address has no TextInputLayout here and is checked in
        // onClick with a dialog instead.
        edt_verify_otp = (EditText) findViewById(R.id.edt_verify_otp);
        txtAddress = (EditText) findViewById(R.id.txtAddress);

        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_city.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_city));

        edt_State = (EditText) findViewById(R.id.edt_State);
        edt_State.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_state));

        edt_Pincode = (EditText) findViewById(R.id.edt_Pincode);
        edt_Pincode.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_pincode));

        txtaccount = (TextView) findViewById(R.id.txtaccount);

        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_password.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_password));

        edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        edt_confirm_password.addTextChangedListener(new UnemployeedJobActivity.MyTextWatcher(input_conf_password));

        btnSubmit_New_User = (Button) findViewById(R.id.btnSubmit_New_User);
        btnSubmit_New_User.setOnClickListener(this);

            // The screen mode comes from the "updateAddtress" extra. matches() tests the whole
            // string as a regular expression, and this pattern has no special characters, so only
            // exactly "AddressEdit" prefills the form. "AddressEdit2", any other value or no extra
            // at all leaves the form blank. All three branches set the same button text and title.
            AddressEdit = getIntent().getStringExtra("updateAddtress");
            if (AddressEdit != null) {
                if (!AddressEdit.matches("AddressEdit")) {
                    btnSubmit_New_User.setText("Submit");
                    txtchangeAddressType.setText("Unemployed Job");
                } else {

                    ID = getIntent().getStringExtra("id");
                    // getStringExtra returns null for any extra that was not put, replacing the ""
                    // defaults. onClick overwrites these fields from the form before anything is
                    // sent.
                    fname = getIntent().getStringExtra("fname");
                    lname = getIntent().getStringExtra("lname");
                    address = getIntent().getStringExtra("address");
                    city = getIntent().getStringExtra("city");
                    state = getIntent().getStringExtra("state");
                    pincode = getIntent().getStringExtra("pincode");
                    mobile = getIntent().getStringExtra("mobile");

                    edt_firstname.setText(fname);
                    edt_lastname.setText(lname);
                    // The stored account email goes into the field whose text is later sent as
                    // education.
                    edt_emailforuser.setText(shared.getKeyEmail());
                    edt_mobileno_for_user.setText(mobile);
                    txtAddress.setText(address);
                    edt_city.setText(city);
                    edt_State.setText(state);
                    edt_Pincode.setText(pincode);
                    btnSubmit_New_User.setText("Submit");
                    txtchangeAddressType.setText("Unemployed Job");
                }
            }else {
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Unemployed Job");
            }

    }


    /**
     * Each validator below follows one pattern. If the trimmed text is empty, it sets an error on
     * the field's layout, focuses the field and returns false. Otherwise setErrorEnabled(false)
     * removes any earlier error and the validator returns true.
     */
    boolean validateFName() {
        if (edt_firstname.getText().toString().trim().isEmpty()) {
            input_fname.setError("Please enter Name!");
            requestFocus(edt_firstname);
            return false;
        } else {
            input_fname.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The last-name field holds the father's name on this screen, as its message shows.
     */
    boolean validateLName() {
        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter Father's Name!");
            requestFocus(edt_lastname);
            return false;
        } else {
            input_lname.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateUsetname() {
        if (edt_username.getText().toString().trim().isEmpty()) {
            input_username.setError("Please enter Father's Name!");
            requestFocus(edt_username);
            return false;
        } else {
            input_username.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails for empty text and for text that Constant.isValidEmail rejects, with one message for
     * both cases.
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

    boolean validateJobType() {
        if (edt_job_type.getText().toString().trim().isEmpty()) {
            input_job_type.setError("Please enter Job Type!");
            requestFocus(edt_job_type);
            return false;
        } else {
            input_job_type.setErrorEnabled(false);
        }
        return true;
    }

    // The email field holds the education entry on this screen
    boolean validateEducation() {
        if (edt_emailforuser.getText().toString().trim().isEmpty()) {
            input_email.setError("Please enter Education!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The length check uses the trimmed text that is sent, so "123456789 " fails like nine digits
     * alone.
     */
    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            input_mobile.setError("Please enter Contact No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else {
            if (edt_mobileno_for_user.getText().toString().trim().length() <= 9) {
                input_mobile.setError("Please enter valid Contact No!");
                requestFocus(edt_mobileno_for_user);
                return false;
            } else {
                input_mobile.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Applies the same two rules as validateMobileNO to the WhatsApp number.
     */
    boolean validateWhatsappNO() {
        if (edt_whatsappno_for_user.getText().toString().trim().isEmpty()) {
            input_whatsapp.setError("Please enter Whatsapp No!");
            requestFocus(edt_whatsappno_for_user);
            return false;
        } else {
            // The length counts every character left after trimming, inner spaces included. "98765
            // 43210" is 11 characters and passes, while "987654321" is 9 and fails.
            if (edt_whatsappno_for_user.getText().toString().trim().length() <= 9) {
                input_whatsapp.setError("Please enter valid Whatsapp No!");
                requestFocus(edt_whatsappno_for_user);
                return false;
            } else {
                input_whatsapp.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Checks only that something was typed. No length or content rule applies.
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
     * The empty test trims, but the match compares the untrimmed text exactly, so "abc " against
     * "abc" fails with the mismatch message. Focus goes to the layout rather than to the EditText.
     */
    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            input_conf_password.setError("Please enter confirm Password!");
            requestFocus(input_conf_password);
            return false;
        } else {
            if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
                input_conf_password.setError("Please enter valid Password!");
                requestFocus(input_conf_password);
                return false;
            } else {
                input_conf_password.setErrorEnabled(false);
            }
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

    // Looks up city and state for the entered pincode
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {
            // Returns true as soon as the request is queued, before any reply arrives. A true
            // result only means the field is not empty, and city and state change later when the
            // reply comes in.
            StringRequest recentQuickOrder = new StringRequest(Request.Method.POST,
                    ConfigApi.API_APP_PIN_CODE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);

                            try {
                                JSONObject mainResult = new JSONObject(response);
                                int success = mainResult.getInt("success");

                                // With success 1, data is read as a string and parsed as an array,
                                // and only its first element is used. An empty array throws at
                                // get(0), is caught, and leaves city and state unchanged. Any
                                // other success value blanks both fields.
                                if (success == 1) {
                                    JSONArray jsonArray = new JSONArray(mainResult.getString("data"));
                                    JSONObject object = new JSONObject(jsonArray.get(0).toString());
                                    edt_city.setText(object.getString("city").trim());
                                    edt_State.setText(object.getString("state").trim());
                                } else {
                                    edt_city.setText("");
                                    edt_State.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure is only logged, and city and state stay as they
                            // were.
                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Read when Volley builds the body, so the pincode sent is the field's text at
                    // that moment, not when the request was created.
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    return params;
                }
            };
            // Uses the shared 100-second policy with default retries, unlike the submit request
            // below.
            recentQuickOrder.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(recentQuickOrder);
            input_pincode.setErrorEnabled(false);
        }
        return true;
    }


    private void requestFocus(View view) {
        // The keyboard is forced open only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnSubmit_New_User:

                    // Checks run in this order: name, father's name, education, job type, address,
                    // contact number, WhatsApp number. The first failure stops the submit, so only
                    // that field's error is shown.
                    if (!validateFName()) {
                        return;
                    }
                    if (!validateLName()) {
                        return;
                    }
                    if (!validateEducation()) {
                        return;
                    }
                    if (!validateJobType()) {
                        return;
                    }

                    // The address test does not trim, so an address of only spaces passes. When
                    // the address is empty, the dialog appears and the contact and WhatsApp checks
                    // never run.
                    if (txtAddress.getText().toString().contentEquals("")) {
                        MessageBox.getmessage(context, "My Account", "Please enter Address!");
                    } else {

                        if (!validateMobileNO()) {
                            return;
                        }
                        if (!validateWhatsappNO()) {
                            return;
                        }

                        // Snapshot read by getParams. Every value is trimmed except the address.
                        fname = edt_firstname.getText().toString().trim();
                        lname = edt_lastname.getText().toString().trim();
                        email = edt_emailforuser.getText().toString().trim();
                        job_type = edt_job_type.getText().toString().trim();
                        mobile = edt_mobileno_for_user.getText().toString().trim();
                        whatsapp = edt_whatsappno_for_user.getText().toString().trim();
                        address = txtAddress.getText().toString();
                        getUserUpdateAddress();
                    }

                break;
        }
    }

    /* submits the unemployed job request */

    void getUserUpdateAddress() {
        // The spinner is hidden on success, on failure, on network error and when parsing throws;
        // a malformed reply shows the failure message.
        spinKit.setVisibility(View.VISIBLE);
        // The reply must be JSON with an integer "success". A reply that is not JSON, or that
        // lacks the key, throws during parsing and lands in the catch below.
        StringRequest recentQuickOrder = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_UNEMPLOYED_JOB,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            JSONObject mainResult = new JSONObject(response);
                            int success = mainResult.getInt("success");

                            if (success == 1) {
                                spinKit.setVisibility(View.GONE);
                                // Required in the reply: a missing or non-object "data" throws
                                // before the success message, the form is not cleared and the
                                // catch shows the failure message.
                                JSONObject jsonObject = mainResult.getJSONObject("data");

                                MessageBox.getmessage(context, "Unemployeed Job", "Employment Request Submitted Successfully!" );

                                // Only the sent fields are cleared. Pincode, city and state keep
                                // their text.
                                edt_firstname.setText("");
                                edt_lastname.setText("");
                                edt_emailforuser.setText("");
                                edt_job_type.setText("");
                                txtAddress.setText("");
                                edt_mobileno_for_user.setText("");
                                edt_whatsappno_for_user.setText("");

                            } else {
                                spinKit.setVisibility(View.GONE);
                                // The message names the app through the app_name string resource.
                                MessageBox.getmessage(context, "Unemployeed Job", "Failed to Submit Please contact " +
                                        getResources().getString(R.string.app_name) + "!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinKit.setVisibility(View.GONE);
                            MessageBox.getmessage(context, "Unemployeed Job", "Failed to Submit Please contact " +
                                    getResources().getString(R.string.app_name) + "!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error hides the spinner and writes a log entry, but no dialog
                        // appears, so the user gets no failure message.
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // These keys make up the request body the endpoint reads. Keep them exactly as
                // spelled, "watsapp" included, or the server receives different names.
                params.put("name",fname);
                params.put("father",lname);
                params.put("education",email);
                params.put("job_type",job_type);
                params.put("contact",mobile);
                params.put("watsapp",whatsapp);
                params.put("address",address);

                return params;
            }
        };
        // A policy of its own with no retry, so a slow server never receives the same submission
        // twice and an earlier request's timeouts do not carry over.
        recentQuickOrder.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, which is why they can change views
        // directly.
        AppController.getInstance().addToRequestQueue(recentQuickOrder);
    }


    /**
     * Keeps the layout it was built with, but all three callbacks are empty. Typing neither
     * validates the field nor clears an error.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
