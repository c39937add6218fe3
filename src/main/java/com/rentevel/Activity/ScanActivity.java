/*
 * Shows a camera preview, reads a QR code from it and posts that code to the QR-login endpoint
 * together with the mobile number and password held in Shared. onCreate sets up the views and
 * starts QrCamera.scan, whose listener passes each decoded code to qrLogin. qrLogin shows the
 * spinner and queues a Volley POST on the app-wide AppController queue. Whether the server answers
 * or the request fails, the spinner is hidden and the screen closes.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Shared;
import com.rentevel.stub.QrCamera;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in on the shop's website: the camera reads the QR code the website shows, and the
 * code goes to the server with the user's stored mobile and password.
 */
public class ScanActivity extends AppCompatActivity {

    private Context context;
    private Shared shared;
    private SpinKitView spinKit;
    /**
     * The timeout is in milliseconds, so 100000 gives each attempt 100 seconds before Volley
     * retries, using its default retry count and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        context = this;
        shared = new Shared(context);
        spinKit = (SpinKitView) findViewById(R.id.spin_kit);

        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every code the scanner reports is handed to qrLogin; this class adds no guard against a
        // second code.
        QrCamera.scan(findViewById(R.id.scan_preview), new QrCamera.OnCodeListener() {
            @Override
            public void onCode(String code) {
                qrLogin(code);
            }
        });
    }

    void qrLogin(final String code) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_QR_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    // The message shown is read from data.msg. If the body is not JSON or lacks
                    // that path, the JSONException is caught, no toast appears, and finish still
                    // runs below.
                    Toast.makeText(context, new JSONObject(response).getJSONObject("data").getString("msg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity finishes on a successful response whatever the message says, so the
                // user is taken back after one attempt.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                // Errors close the screen silently; only the log records error.getMessage().
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so the stored mobile and
                // password are read at send time, not when the scan happened.
                Map<String, String> params = new HashMap<String, String>();
                params.put("qr_code", code);
                params.put("mobile", shared.getQrPostMobile());
                params.put("password", shared.getQrPostPassword());
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
