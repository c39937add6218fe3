/*
 * Shows a full-screen splash view. When a connection is available, a background thread asks
 * Firebase for the device token, posts a request for app settings, waits three seconds and then
 * opens the next screen. The token and the settings arrive through callbacks that write into the
 * same Shared store the navigation reads, but the thread waits for them only through the fixed
 * sleep. Without a connection it shows an alert whose button closes the activity instead. Which
 * screen follows depends on isLoggedIn and isSkip from Shared.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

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
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.Shared;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplashScreen extends AppCompatActivity {
    private Shared shared;
    private Context context;
    /**
     * Timeout in milliseconds for the settings request: 100000 ms is 100 seconds.
     */
    int socketTimeout = 100000;
    /**
     * Keeps Volley's default retry count and backoff multiplier. With a multiplier of 1, a retry,
     * if made, gets 100000 + 100000 × 1 = 200000 ms.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws; the full-screen
        // flag hides the status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        context = ActivitySplashScreen.this;
        shared = new Shared(context);
        // Only this connected branch ever moves on to another screen; the other branch ends at the
        // alert.
        if (Constant.checkConn(context)) {
            Thread myThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The token request is started but not awaited. Its listener runs when
                        // Firebase answers, which may be before or after the three-second sleep
                        // ends.
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(Task<InstanceIdResult> task) {
                                        // On failure nothing is stored, so Shared keeps whatever
                                        // token it already held.
                                        if (!task.isSuccessful()) {
                                            Log.w("tocken warning", "getInstanceId failed", task.getException());
                                            return;
                                        }
                                        // Get new Instance ID token
                                        String token = task.getResult().getToken();
                                        Log.d("DEVICE_TOKEN", "onComplete: token received");
                                        shared.setToken(token);
                                    }
                                });
                        // app_setting only queues the request and returns at once; the sleep is
                        // what gives the response time to fill Shared before navigation reads it.
                        app_setting();
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Move on to the next screen even if the wait failed
                        if (shared.isLoggedIn()) {
                            // Logged-in users go to the dashboard. CLEAR_TASK together with
                            // NEW_TASK starts it as the root of a fresh task, which removes this
                            // splash from the back stack.
                            Intent i = new Intent(ActivitySplashScreen.this, DashboardActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else {
                            // When the user is not logged in, isSkip false also leads to the
                            // dashboard; only isSkip true leads to MainActivity.
                            if (!shared.isSkip()) {
                                Intent i = new Intent(ActivitySplashScreen.this, DashboardActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }
                    }
                }
            };
            myThread.start();
        }else {
            checkInternetAlert();
        }
    }

    /**
     * Posts with no body parameters. When the reply has success == 1, it copies the server's
     * settings into Shared as strings.
     */
    private void app_setting(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.app_setting, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    // Any other success value leaves Shared unchanged.
                    if (success == 1) {
                        // getString throws JSONException when a key is absent, which stops the
                        // remaining setters while the values already set stay stored. The four
                        // keys further down are checked with has() first, so their absence is
                        // tolerated.
                        shared.setShippingOnOff(jObj.getString("SHIPPING_ON_OFF"));
                        shared.setShippingFree(jObj.getString("SHIPPING_FREE"));
                        shared.setCouponOnOff(jObj.getString("COUPON_ON_OFF"));
                        shared.setCodCharge(jObj.getString("COD_CHARGE"));
                        shared.setPayonlineBy(jObj.getString("PAYONLINE_BY"));
                        shared.setPayonlineAmt(jObj.getString("PAYONLINE_AMT"));
                        shared.setCodLimitAmt(jObj.getString("COD_LIMIT"));
                        shared.setPhoneNo(jObj.getString("CALL_US"));
                        shared.setCancelOrder(jObj.getString("CANCEL_ORDER"));
                        shared.setReturnAllow(jObj.getString("RETURN_ALLOW"));
                        shared.setReturnDays(jObj.getString("RETURN_DAYS"));
                        if (jObj.has("PAYMENT_METHOD")){
                            shared.setPaymentMethod(jObj.getString("PAYMENT_METHOD"));
                        }
                        if (jObj.has("VENDOR_NAME")){
                            shared.setVendorName(jObj.getString("VENDOR_NAME"));
                        }
                        if (jObj.has("MULTI_VENDOR")){
                            shared.setMultiVendor(jObj.getString("MULTI_VENDOR"));
                        }
                        if (jObj.has("SKIP_LOGIN")){
                            shared.setSkipLogin(jObj.getString("SKIP_LOGIN"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and whatever Shared already holds stays in place.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }

        });
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Reached only when checkConn reports no connection. Dismissing the alert also finishes the
     * activity, so this screen closes without retrying.
     */
    void checkInternetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        // display dialog
        dialog.show();
    }
}
