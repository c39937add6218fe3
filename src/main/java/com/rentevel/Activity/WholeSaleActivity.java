/*
 * Collects a wholesale-customer request and posts it as form fields to the wholesale API through
 * the app's shared Volley queue. The fields are name, shop name, shop product, GST number,
 * address, pincode, contact number and WhatsApp number. onCreate binds the spinner through
 * ButterKnife, then reference() looks up the views. When the activity is started with an
 * "AddressEdit" extra, reference() also prefills the form from intent extras. A submit tap runs
 * the validators in a fixed order and stops at the first failure; if all pass, it copies the texts
 * into string fields and getUserUpdateAddress sends them. The response handler shows a dialog and,
 * on success, clears the form.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the submit button only; the logo image gets its own anonymous listener in
 * reference().
 */
public class WholeSaleActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    /**
     * Not looked up in reference(); the generated binding assigns it during ButterKnife.bind, so
     * it is null until onCreate reaches that call.
     */
    SpinKitView spinKit;
    private TextInputLayout input_fname, input_lname,input_email,input_mobile,input_whatsapp;
    private TextInputLayout input_city, input_state,input_pincode,input_username,input_address,input_job_type,input_password,input_conf_password;
    private EditText edt_Pincode,edt_city,edt_emailforuser,edt_verify_otp,edt_State,txtAddress,edt_confirm_password,edt_password,
            edt_mobileno_for_user,edt_whatsappno_for_user,edt_firstname,edt_lastname, edt_username,edt_job_type;
    private TextView txtaccount,txtchangeAddressType;
    private Button  btnSubmit_New_User;
    private RelativeLayout activity_register_user;
    private ImageView imglogobook;
    private Shared shared;
    /**
     * Shared between onClick and the request. onClick fills these just before
     * getUserUpdateAddress, and getParams reads them when Volley builds the body, so they must be
     * set before the request is queued. In edit mode, intent extras that are absent leave them
     * null. getParams sends neither city nor state.
     */
    private String AddressEdit=null, ID,fname="",user_name,lname="",address="",email="",job_type="",mobile="",whatsapp="",city="",pincode="",state="";
    private String password;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Milliseconds, so 100000 gives a 100-second timeout.
     */
    int socketTimeout = 100000;
    /**
     * Built with Volley's default retry count and backoff; the submit request sets its own policy
     * instead of this one.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_sale);
        // Must run before any use of spinKit; the generated binding throws here if the layout has
        // no spin_kit view.
        ButterKnife.bind(this);
        context = this;
        shared = new Shared(context);
        // context and shared are set first because edit mode in reference() reads the saved email
        // from shared.
        reference();
    }

    void reference() {
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        imglogobook = findViewById(R.id.imglogobook);
        txtchangeAddressType = findViewById(R.id.txtchangeAddressType);
        // The logo acts as a back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        input_fname = findViewById(R.id.input_fname);
        input_lname = findViewById(R.id.input_lname);
        input_email = findViewById(R.id.input_email);
        input_job_type = findViewById(R.id.input_job_type);
        input_mobile = findViewById(R.id.input_mobile);
        input_whatsapp = findViewById(R.id.input_whatsapp);
        input_password = findViewById(R.id.input_password);
        input_conf_password = findViewById(R.id.input_conf_password);
        input_address = findViewById(R.id.input_address);
        input_city = findViewById(R.id.input_city);
        input_state = findViewById(R.id.input_state);
        input_pincode = findViewById(R.id.input_pincode);
        input_username = findViewById(R.id.input_username);
        edt_firstname = findViewById(R.id.edt_firstname);
        // Each watcher is given its TextInputLayout, but its callbacks are empty. Typing therefore
        // never clears an error; an error goes away only when its validator runs again and passes.
        edt_firstname.addTextChangedListener(new MyTextWatcher(input_fname));
        edt_username = findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new MyTextWatcher(input_username));
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new MyTextWatcher(input_lname));
        edt_emailforuser = findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new MyTextWatcher(input_email));
        edt_job_type = findViewById(R.id.edt_job_type);
        edt_job_type.addTextChangedListener(new MyTextWatcher(input_job_type));
        edt_mobileno_for_user = findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new MyTextWatcher(input_mobile));
        edt_whatsappno_for_user = findViewById(R.id.edt_whatsappno_for_user);
        edt_whatsappno_for_user.addTextChangedListener(new MyTextWatcher(input_whatsapp));
        // Neither edt_verify_otp nor txtAddress gets a watcher; the address is checked directly in
        // onClick.
        edt_verify_otp = findViewById(R.id.edt_verify_otp);
        txtAddress = findViewById(R.id.txtAddress);
        edt_city = findViewById(R.id.edt_city);
        edt_city.addTextChangedListener(new MyTextWatcher(input_city));
        edt_State = findViewById(R.id.edt_State);
        edt_State.addTextChangedListener(new MyTextWatcher(input_state));
        edt_Pincode = findViewById(R.id.edt_Pincode);
        edt_Pincode.addTextChangedListener(new MyTextWatcher(input_pincode));
        txtaccount = findViewById(R.id.txtaccount);
        edt_password = findViewById(R.id.edt_password);
        edt_password.addTextChangedListener(new MyTextWatcher(input_password));
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        edt_confirm_password.addTextChangedListener(new MyTextWatcher(input_conf_password));
        btnSubmit_New_User = findViewById(R.id.btnSubmit_New_User);
        btnSubmit_New_User.setOnClickListener(this);
        // Edit mode depends on the "updateAddtress" extra. matches() treats its argument as a
        // regex, and "AddressEdit" has no special characters, so only that exact text selects edit
        // mode. Any other value, or no extra, leaves the form empty.
        AddressEdit = getIntent().getStringExtra("updateAddtress");
        if (AddressEdit != null) {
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
                // The email field is prefilled from shared storage, not from an intent extra.
                edt_emailforuser.setText(shared.getKeyEmail());
                edt_mobileno_for_user.setText(mobile);
                txtAddress.setText(address);
                edt_city.setText(city);
                edt_State.setText(state);
                edt_Pincode.setText(pincode);
                // The label and title are the same in all three branches; only the prefilling
                // differs.
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Whole Sale Customer");
            } else {

                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Whole Sale Customer");
            }
        }  else {
            btnSubmit_New_User.setText("Submit");
            txtchangeAddressType.setText("Whole Sale Customer");
        }
    }

    /**
     * Every validator follows this pattern. On failure it sets the message on the field's layout,
     * focuses the field and returns false. On success it disables the layout's error state, which
     * also removes an earlier message. Text is trimmed first, so whitespace-only input counts as
     * empty.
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

    boolean validateLName() {
        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter Shop Name!");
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
            input_job_type.setError("Please enter GST. No!");
            requestFocus(edt_job_type);
            return false;
        } else {
            input_job_type.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Checks the same field and layout as validateEmail, but only for emptiness, with no format
     * check. onClick calls this one, so any non-blank text passes.
     */
    boolean validateEducation() {
        if (edt_emailforuser.getText().toString().trim().isEmpty()) {
            input_email.setError("Please enter Shop in Product!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            input_mobile.setError("Please enter Contact No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else {
            // Length is measured on the trimmed text that is sent, so spaces do not count toward
            // the minimum of 10 characters; "123456789 " fails, "1234567890" passes.
            if (edt_mobileno_for_user.getText().toString().trim().length() <=9) {
                input_mobile.setError("Please enter valid Contact No!");
                requestFocus(edt_mobileno_for_user);
                return false;
            } else {
                input_mobile.setErrorEnabled(false);
            }
        }
        return true;
    }
    boolean validateWhatsappNO() {
        if (edt_whatsappno_for_user.getText().toString().trim().isEmpty()) {
            input_whatsapp.setError("Please enter Whatsapp No!");
            requestFocus(edt_whatsappno_for_user);
            return false;
        } else {
            // Same rule as the contact number: the trimmed length must be at least 10.
            if (edt_whatsappno_for_user.getText().toString().trim().length() <=9) {
                input_whatsapp.setError("Please enter valid Whatsapp No!");
                requestFocus(edt_whatsappno_for_user);
                return false;
            } else {
                input_whatsapp.setErrorEnabled(false);
            }
        }
        return true;
    }
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter Pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {
            // Trimmed length must be at least 6; a 5-character entry is rejected.
            if (edt_Pincode.getText().toString().trim().length() <=5) {
                input_pincode.setError("Please enter valid Pincode!");
                requestFocus(edt_Pincode);
                return false;
            } else {
                input_pincode.setErrorEnabled(false);
            }
        }
        return true;
    }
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
    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            input_conf_password.setError("Please enter confirm Password!");
            requestFocus(input_conf_password);
            return false;
        } else {
            // The emptiness test trims, but this comparison uses the raw text, so "abc " and "abc"
            // do not match.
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


    /**
     * Holds the view it was given, but all three callbacks are empty, so it changes nothing while
     * the user types.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * The soft input mode is set only when the view actually takes focus, so the keyboard stays
     * shown for the field that failed.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Checks run in this order and stop at the first failure, so each tap shows only one
        // error. The order is name, shop name, shop product, GST, address, pincode, contact, then
        // WhatsApp.
        if (v.getId() == R.id.btnSubmit_New_User){
        if (!validateFName()) {
            return;
        }else if (!validateLName()) {
            return;
        }else if (!validateEducation()) {
            return;
        }else if (!validateJobType()) {
            return;
        }
        else  if (txtAddress.getText().toString().contentEquals("")) {
            MessageBox.getmessage(context,"My Account","Please enter Address!");
        }
         else if (!validatePincode()) {
            return;
        }
        else if (!validateMobileNO()) {
            return;
        } else if (!validateWhatsappNO()) {
            return;
        }
        else {
            // Six fields are trimmed, but address and pincode are copied untrimmed. Because the
            // pincode was validated after trimming, "560001 " passes and is sent with its trailing
            // space.
            fname = edt_firstname.getText().toString().trim();
            lname = edt_lastname.getText().toString().trim();
            email = edt_emailforuser.getText().toString().trim();
            job_type= edt_job_type.getText().toString().trim();
            mobile = edt_mobileno_for_user.getText().toString().trim();
            whatsapp = edt_whatsappno_for_user.getText().toString().trim();
            address = txtAddress.getText().toString();
            pincode = edt_Pincode.getText().toString();
            // Must come after the copies above, because getParams reads these fields.
            getUserUpdateAddress();
        }
    }
    }

    /**
     * Shows the spinner, builds a POST StringRequest with form parameters and queues it. Volley
     * delivers both listeners on the main thread, so they can update views directly.
     */
    void getUserUpdateAddress() {

        // Every path through both listeners hides the spinner again.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest getFessDetailssucc = new StringRequest(Request.Method.POST,ConfigApi.API_ADD_WHOLE_SALE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // VolleyLog.d prints only when Volley debug logging is enabled.
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jb = new JSONObject(response);
                            // Only success == 1 clears the form; any other value shows the failure
                            // dialog. A missing "success" key or non-JSON body throws
                            // JSONException, which hides the spinner and shows the failure dialog.
                            if (jb.getInt("success") == 1) {
                                spinKit.setVisibility(View.GONE);
                                // Throws JSONException when "data" is absent or not an object,
                                // which skips the success dialog and field clearing; the catch
                                // shows the failure dialog instead.
                                jb.getJSONObject("data");

                                MessageBox.getmessage(context,"Wholesale Job","Whole Sale Customer Request Submitted Successfully!");
                                edt_firstname.setText("");
                                edt_lastname.setText("");
                                edt_emailforuser.setText("");
                                edt_job_type.setText("");
                                txtAddress.setText("");
                                edt_Pincode.setText("");
                                edt_mobileno_for_user.setText("");
                                edt_whatsappno_for_user.setText("");

                            } else {
                                spinKit.setVisibility(View.GONE);
                                MessageBox.getmessage(context,"Wholesale Job","Failed to Submit Please contact "+getResources().getString(R.string.app_name)+"!");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinKit.setVisibility(View.GONE);
                            MessageBox.getmessage(context,"Wholesale Job","Failed to Submit Please contact "+getResources().getString(R.string.app_name)+"!");
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, the spinner is hidden and the error is
                        // logged. No dialog is shown and the form keeps its contents.
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("name", fname);
                params.put("shop_name", lname);
                params.put("shop_product", email);
                params.put("gst", job_type);
                params.put("address", address);
                params.put("pincode",  pincode);
                params.put("contact", mobile);
                params.put("watsapp", whatsapp);
                return params;
            }

        };
        // A policy of its own, so an earlier request's retries and grown timeout do not carry
        // over: 100000 ms timeout and no retry, as a resent POST could record the request twice.
        getFessDetailssucc.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is the one held by the AppController singleton.
        AppController.getInstance().addToRequestQueue(getFessDetailssucc);

    }
}
