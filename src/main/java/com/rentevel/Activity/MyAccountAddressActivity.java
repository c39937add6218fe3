/*
 * Shows the signed-in user's saved addresses and lets them add, edit or delete one. onCreate binds
 * spinKit through ButterKnife, finds the other views and wires clicks, then getUserAddress posts
 * the user ID to the account endpoint. On success it stores the returned profile in Shared, turns
 * each address object into a MyAddressModelClass in alist, and attaches a MyAddressListadapter
 * with this activity as its click listener. Edit and delete taps come back through itemClicked:
 * edit opens MyAccountActivity with the row's fields as extras, while delete asks for confirmation
 * and then posts the address ID, removing the row from the adapter on success.
 */
package com.rentevel.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.rentevel.Adapter.MyAddressListadapter;
import com.rentevel.Pojo.MyAddressModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemClickListener so the adapter can report taps on a row's edit or delete views back
 * to this activity.
 */
public class MyAccountAddressActivity extends AppCompatActivity implements ItemClickListener {
    private Context context;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ImageView imglogobook;
    private MyAddressListadapter addressListadapter;
    private Shared shared;
    private LinearLayout lnr_add_new_address;
    private RecyclerView listview_multiple_address;
    /**
     * Backing list for the adapter; itemClicked reads the tapped row from it by position, so its
     * order is the order the addresses appeared in the response.
     */
    private ArrayList<MyAddressModelClass> alist;
    /**
     * Assigned by the generated ButterKnife binding rather than by reference(), so it is only
     * non-null after ButterKnife.bind has run in onCreate.
     */
    SpinKitView spinKit;
    /**
     * Per-attempt timeout in milliseconds (100000 ms = 100 s), used by both requests through
     * policy together with Volley's default retry count and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_address);
        // Must run before init, because getUserAddress makes spinKit visible and this binding is
        // the only place that field is set.
        ButterKnife.bind(MyAccountAddressActivity.this);
        context = MyAccountAddressActivity.this;
        shared = new Shared(context);
        alist = new ArrayList<>();
        // reference finds the views that init then attaches listeners to, so swapping these two
        // calls would hand null views to init.
        reference();
        init();
    }

    void reference() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imglogobook = (ImageView) findViewById(R.id.imglogobook);
        lnr_add_new_address = (LinearLayout) findViewById(R.id.lnr_add_new_address);
        listview_multiple_address = (RecyclerView) findViewById(R.id.listview_multiple_address);
    }

    void init() {
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lnr_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cla = new Intent(MyAccountAddressActivity.this, MyAccountActivity.class);
                // CLEAR_TOP finishes any activities above an existing MyAccountActivity in the
                // task and brings it forward. The intent carries none of the extras that
                // itemClicked sets for editing.
                cla.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cla);
            }
        });
        getUserAddress();
    }

    void getUserAddress() {
        // Shown before the request is queued; the response and error listeners below hide it
        // again.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_MYACCOUNT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a success value of 1 fills the list; any other value just hides
                            // the spinner and leaves the list as it was.
                            if (jsonObject.getInt("success") == 1) {
                                spinKit.setVisibility(View.GONE);
                                JSONObject jsonobject = jsonObject.getJSONObject("data");
                                // The returned profile overwrites the copies kept in Shared, so
                                // later reads such as the user_id sent by getParams use the
                                // server's values.
                                shared.setUserID(jsonobject.getString("id"));
                                shared.setFname(jsonobject.getString("fname"));
                                shared.setLname(jsonobject.getString("lname"));
                                shared.setMobile(jsonobject.getString("mobile"));
                                shared.setKeyEmail(jsonobject.getString("email"));

                                // No saved address yet: open the form to add one
                                if (!jsonobject.has("address")) {
                                    lnr_add_new_address.performClick();
                                }

                                // Each array entry becomes one MyAddressModelClass appended to
                                // alist; for example, a three-element array adds three rows in the
                                // same order.
                                JSONArray jsonArray = jsonobject.getJSONArray("address");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobindividual = jsonArray.getJSONObject(i);
                                    MyAddressModelClass myAddressModelClass = new MyAddressModelClass();
                                    myAddressModelClass.setId(jobindividual.getString("id"));
                                    myAddressModelClass.setFirst_name(jobindividual.getString("first_name"));
                                    myAddressModelClass.setLast_name(jobindividual.getString("last_name"));
                                    myAddressModelClass.setAddress(jobindividual.getString("address"));
                                    myAddressModelClass.setCity(jobindividual.getString("city"));
                                    myAddressModelClass.setState(jobindividual.getString("state"));
                                    myAddressModelClass.setPin_code(jobindividual.getString("pin_code"));
                                    myAddressModelClass.setMobile(jobindividual.getString("mobile"));
                                    alist.add(myAddressModelClass);
                                }
                                // The adapter and layout manager are created after the loop, so
                                // the list is attached once with every parsed address. Setting
                                // this activity as the click listener is what routes row taps to
                                // itemClicked.
                                addressListadapter = new MyAddressListadapter(context, alist);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                listview_multiple_address.setLayoutManager(layoutManager);
                                listview_multiple_address.setAdapter(addressListadapter);
                                addressListadapter.setClickListener(MyAccountAddressActivity.this);
                            } else {
                                spinKit.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Volley calls getParams when it builds the request and sends the map as form
                // fields in the POST body.
                map.put("user_id", shared.getUserID());
                return map;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void itemClicked(View view, int position) {
        // position is the adapter's row index and maps straight into alist, because the adapter
        // was built from that list.
        MyAddressModelClass addressModelClass = alist.get(position);
        if (view.getId() == R.id.my_edit_address) {
            Intent cla = new Intent(MyAccountAddressActivity.this, MyAccountActivity.class);
            // The edit marker and the tapped address's fields travel as extras, so
            // MyAccountActivity receives the current values of that one row.
            cla.putExtra("updateAddtress", "AddressEdit");
            cla.putExtra("id", addressModelClass.getId());
            cla.putExtra("fname", addressModelClass.getFirst_name());
            cla.putExtra("lname", addressModelClass.getLast_name());
            cla.putExtra("address", addressModelClass.getAddress());
            cla.putExtra("city", addressModelClass.getCity());
            cla.putExtra("state", addressModelClass.getState());
            cla.putExtra("pincode", addressModelClass.getPin_code());
            cla.putExtra("mobile", addressModelClass.getMobile());
            startActivity(cla);
        } else if (view.getId() == R.id.my_delete_address) {
            // Deletion goes through a confirmation dialog first; the row position is carried along
            // so the same row can be removed after the server confirms.
            ShowDeleteAlert(addressModelClass.getId(), position);
        }
    }

    void ShowDeleteAlert(final String id, final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure want to delete this item!");
        // Not cancelable, so a back press or an outside tap won't close it and the user must pick
        // Delete or Cancel.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                deleteAddress(id, pos);
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Posts the address ID to the delete endpoint. When success is 1 it shows the server's
     * data.msg and removes row pos from the adapter; otherwise a message box reports the failure
     * and the list is left unchanged.
     */
    void deleteAddress(final String id, final int pos) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_DELETE_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                spinKit.setVisibility(View.GONE);
                                JSONObject jsobj = jsonObject.getJSONObject("data");
                                String jasonStatus = jsobj.getString("msg");
                                Toast.makeText(context, jasonStatus, Toast.LENGTH_SHORT).show();

                                // Uses the position captured when the dialog opened, so it relies
                                // on the rows not having shifted since then.
                                addressListadapter.removeAt(pos);
                            } else {
                                MessageBox.getmessage(context, "Address", "Something went wrong!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The address's own ID, not the user ID, identifies which entry the server
                // deletes.
                map.put("id", id);
                return map;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
