/*
 * Lets a user set a new password, either while logged in (with the old password required) or in a
 * reset flow opened with a mobile number extra. onCreate builds the Shared store and then calls
 * reference, which wires up the views, click handlers and per-field text watchers. Save runs the
 * validators in order and, if all of them pass, ChangePassword posts the new password through the
 * app-wide Volley queue. When the response's success flag is 1, the user id and password are
 * stored in Shared and the screen moves to MainActivity or DashboardActivity, depending on the
 * isForget extra.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    private Shared shared;
    private Context context;
    private Toolbar toolbar;
    private TextInputLayout input_old_password,input_new_password,input_retype_password;
    private EditText edt_old_password,edt_new_password,edt_retype_password;
    private TextView txtEmailID, txtMobileNo, txtCancel, txtSave;
    /**
     * Socket timeout in milliseconds (100000, i.e. 100 seconds) used by policy for the
     * change-password request; the retry count and backoff multiplier keep Volley's defaults.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private ImageView imglogobook;
    private RelativeLayout layout_change_password;
    private String mobile;
    private boolean isForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        // Shared must exist before reference runs, because reference reads the login state to
        // decide whether the old-password field is shown.
        shared=new Shared(context);
        reference();
    }

    void reference() {

        // Both extras come from the launching intent; isForget defaults to false when absent,
        // which sends a successful change to DashboardActivity.
        mobile = getIntent().getStringExtra("mobile");
        toolbar = findViewById(R.id.toolbar);
        isForget = getIntent().getBooleanExtra("isForget", false);
        txtEmailID = findViewById(R.id.txtEmailID);
        txtMobileNo = findViewById(R.id.txtMobileNo);
        txtCancel = findViewById(R.id.txtCancel);
        txtSave = findViewById(R.id.txtSave);
        imglogobook = findViewById(R.id.imglogobook);
        layout_change_password = findViewById(R.id.layout_change_password);



        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordActivity.this.onBackPressed();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        // The validators short-circuit, so the first failing field shows its error and takes focus
        // and later fields are not checked. The old password is checked only when logged in, the
        // same case in which its field is made visible and its value is sent.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shared.isLoggedIn() && !validateOLDPassword()) {
                    return;
                }
                if (!validateNewPassword()) {
                    return;
                }
                if (!validateConfpassword()) {
                    return;
                }
                // The confirm field's text is sent because validateConfpassword has already
                // required it to equal the new-password field; that comparison is untrimmed, while
                // the value sent here is trimmed.
                String passwd = edt_retype_password.getText().toString().trim();

                ChangePassword(passwd);
            }
        });

        input_old_password=findViewById(R.id.input_old_password);
        input_new_password=findViewById(R.id.input_new_password);
        input_retype_password=findViewById(R.id.input_retype_password);

        edt_old_password=findViewById(R.id.edt_old_password);
        // Each watcher is given the TextInputLayout rather than the EditText, because
        // afterTextChanged switches on that layout's id to rerun the matching validator after
        // every edit.
        edt_old_password.addTextChangedListener(new MyTextWatcher(input_old_password));

        edt_new_password=findViewById(R.id.edt_new_password);
        edt_new_password.addTextChangedListener(new MyTextWatcher(input_new_password));

        edt_retype_password=findViewById(R.id.edt_retype_password);
        edt_retype_password.addTextChangedListener(new MyTextWatcher(input_retype_password));

        // A logged-in user sees the stored mobile number; otherwise the number passed in the
        // intent is shown, which may be null if the extra was absent.
        if(shared.isLoggedIn())
        {
            txtMobileNo.setText(shared.getMobile());
            input_old_password.setVisibility(View.VISIBLE);
        }
        else {
            txtMobileNo.setText(mobile);
        }
    }

    /**
     * Posts the password as form parameters and expects a JSON reply with an int success and an
     * object data. If either is missing, the JSONException is only printed and the user sees no
     * message. Network errors are only logged.
     */
    void ChangePassword(final String password)
    {
    StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
            ConfigApi.API_APP_CHANGE_PASSWORD,
            new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {
                    VolleyLog.d("Card", "BannerCard: " + response);

                    try {
                        JSONObject classObject = new JSONObject(response);


                        int success=classObject.getInt("success");
                        JSONObject dataarray = classObject.getJSONObject("data");
                        if(success==1) {
                            // The id from data replaces the stored user id before navigating, and
                            // the new password is saved in Shared alongside it.
                            String User_ID=dataarray.getString("id");
                            shared.setUserID(User_ID);
                            shared.setQrPostPassword(password);

                            // The reset flow clears any activities above MainActivity, while the
                            // logged-in flow clears the whole task so DashboardActivity becomes
                            // the only screen.
                            if (isForget) {
                                Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ChangePasswordActivity.this, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                            // This activity is not finished here, so its context is still valid
                            // for the message box after the next screen is started.
                            MessageBox.getmessage(context,"Change Password","Password change successfully..!");

                        }
                        else
                            MessageBox.getmessage(context,"Change Password","Something went wrong..!");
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
            params.put("password", password);
            params.put("user_id",shared.getUserID());
            if (shared.isLoggedIn()) {
                params.put("old_password", edt_old_password.getText().toString().trim());
            }
            return params;
        }
    };
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);

}

    /**
     * Returns false, sets an error on the layout and moves focus when the trimmed text is empty;
     * otherwise clears the error. Whitespace-only input such as "   " counts as empty.
     */
    boolean validateOLDPassword() {
        if (edt_old_password.getText().toString().trim().isEmpty()) {
            input_old_password.setError("Please enter old password!");
            requestFocus(edt_old_password);
            return false;
        } else {
            input_old_password.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Same rule as the old-password check, applied to the new-password field.
     */
    boolean validateNewPassword() {
        if (edt_new_password.getText().toString().trim().isEmpty()) {
            input_new_password.setError("Please enter New Password!");
            requestFocus(edt_new_password);
            return false;
        } else {
            input_new_password.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The empty check uses trimmed text, but the match uses raw strings, so "abc " against "abc"
     * fails; that mismatch error is set on the EditText, not its layout.
     */
    boolean validateConfpassword() {

        if (edt_retype_password.getText().toString().trim().isEmpty()) {
            input_retype_password.setError("Please enter confirm Password!");
            requestFocus(edt_retype_password);
            return false;
        }
        else if (!edt_retype_password.getText().toString().contentEquals(edt_new_password.getText().toString())) {
            edt_retype_password.setError("Please enter valid Password!");
            requestFocus(edt_retype_password);
            return false;

        }
        else {
            input_retype_password.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Forces the soft keyboard to show only if the view actually gained focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stores the TextInputLayout it was created for; only afterTextChanged does any work.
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
            // Any other id falls through the switch without running a validator.
            switch (view.getId()) {
                case R.id.input_old_password:
                    validateOLDPassword();
                    break;
                case R.id.input_new_password:
                    validateNewPassword();
                    break;
                case R.id.input_retype_password:
                    validateConfpassword();
                    break;

            }
        }
    }

}
