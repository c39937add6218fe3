/*
 * First step of password recovery, driven by a mobile number. Submit checks the number and posts
 * it to the forgot-password endpoint; on success the user id is saved in Shared and the same
 * number is posted to the send-OTP endpoint. That second response's code and the number go to
 * ForgetPasswordVerficationActivity, and its sender id is saved in Shared. SendOtp is called only
 * from the success branch of ForgotPassword, so the two requests always run in that order. Network
 * errors are only logged.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.edt_mobile_no_forgat)
    EditText edt_mobile_no_forgat;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.imglogobook)
    ImageView imglogobook;

    private Context mContext;

    private Shared shared;

    /**
     * Milliseconds per attempt, so 100 seconds, with Volley's default retries and backoff.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        mContext=this;
        shared=new Shared(mContext);

        // Must run before the listeners are set below, because the bound fields are null until
        // then.
        ButterKnife.bind(this);
        btnSubmit.setOnClickListener(this);
        imglogobook.setOnClickListener(this);
        checkPermission();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnSubmit:

                // A failed check has already shown its message, so nothing is sent.
                if(!validateMobileNO())
                {
                    return;
                }

                ForgotPassword(edt_mobile_no_forgat.getText().toString());

                break;

            case R.id.imglogobook:

                onBackPressed();
                break;
        }

    }

    /**
     * Blank input after trim fails first; otherwise the untrimmed length must be above 9, so
     * "98765" fails, while "123456789 " (nine digits plus a space, length 10) passes. There is no
     * upper limit and no check that the text is all digits.
     */
    boolean validateMobileNO()
    {
        if(edt_mobile_no_forgat.getText().toString().trim().isEmpty())
        {
            MessageBox.getmessage(mContext, "ForgotPassword", "Please enter Mobile No!");
            return false;
        }

        else if(edt_mobile_no_forgat.getText().toString().length()<=9)
        {
            MessageBox.getmessage(mContext, "ForgotPassword", "Please enter valid Mobile No!");
            return false;
        }


        return true;
    }

    void ForgotPassword(final String mobile)
    {
        StringRequest req = new StringRequest(Request.Method.POST, ConfigApi.API_APP_FORGOT_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {

                            // "data" and "msg" are read before the code is checked, so a response
                            // without them throws and no message is shown, even on failure.
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("success");
                            JSONObject jsonObjectData=jsonObject.getJSONObject("data");
                            String msg=jsonObjectData.getString("msg");

                            if(code==1)
                            {
                                shared.setUserID(jsonObjectData.getString("user_id"));

                                MessageBox.getmessage(mContext, "ForgotPassword", "Otp send successfully...");

                                // Starts the second request with the same number.
                                SendOtp(mobile);
                            }

                            else
                            {
                                MessageBox.getmessage(mContext, "ForgotPassword", ""+msg);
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
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                return params;
            }
        };
        req.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(req);
    }

    void SendOtp(final String mobile) {
        StringRequest req = new StringRequest(Request.Method.POST, ConfigApi.API_APP_SEND_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {

                            JSONObject jsonObject=new JSONObject(response);

                            int code=jsonObject.getInt("success");

                            if(code==1)
                            {

                                JSONObject jsonObjectData=jsonObject.getJSONObject("data");
                                // The code is passed to the next screen, which compares it with
                                // what the user types.
                                String otp=jsonObjectData.getString("otp");

                                shared.setSenderID(jsonObjectData.getString("sender"));

                                Intent intent=new Intent(ForgetPasswordActivity.this,ForgetPasswordVerficationActivity.class);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("otp", otp);
                                startActivity(intent);
                            }

                            else
                            {
                                // On failure the server's message is not shown; the user sees this
                                // fixed text instead.
                                MessageBox.getmessage(mContext, "ForgotPassword", "Something went wrong..!");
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
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                return params;
            }
        };
        req.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(req);
    }

    void checkPermission() {
    }

}
