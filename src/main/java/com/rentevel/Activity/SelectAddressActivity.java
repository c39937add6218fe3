/*
 * Shows the signed-in user's saved delivery addresses in a list and lets the user pick one for
 * checkout, edit one, delete one, or go add a new one. On creation it binds the views and sends a
 * Volley POST for the account record. The response refreshes the profile values held in Shared and
 * fills alist, which then backs a PlaceOrderListAdapter that reports row taps back through
 * itemClicked. Editing and adding both open MyAccountActivity, and deleting goes through a
 * confirmation dialog and a second POST. The select button passes the adapter's current choice to
 * CheckoutActivity as intent extras.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.rentevel.Adapter.PlaceOrderListAdapter;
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

public class SelectAddressActivity extends AppCompatActivity implements ItemClickListener {
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ImageView img_back;
    private Button btnSelectAddress;
    private LinearLayout lnr_add_new_address;
    private ArrayList<MyAddressModelClass> alist;
    private RecyclerView listview_multiple_address;
    private PlaceOrderListAdapter addressListadapter;
    private Context context;
    private Shared shared;

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    /**
     * Timeout in milliseconds, so 100000 gives the first attempt of each request a 100-second
     * window.
     */
    int socketTimeout = 100000;
    /**
     * Used by both requests in this class: Volley's default retry count and backoff multiplier,
     * with each retry growing the timeout by the current timeout times the multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // Must run after setContentView so spinKit can be found in the inflated layout, and before
        // init, whose callbacks change spinKit's visibility.
        ButterKnife.bind(this);
        context=this;
        // Shared and alist are created before init because getUserAddress, started from init,
        // reads the user id from Shared and appends parsed addresses to alist.
        shared=new Shared(context);
        alist=new ArrayList<MyAddressModelClass>();
        reference();
        init();
    }

    void reference() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_back = (ImageView) findViewById(R.id.imglogobook);
        lnr_add_new_address=(LinearLayout)findViewById(R.id.lnr_add_new_address);
        listview_multiple_address=(RecyclerView)findViewById(R.id.listview_multiple_address);
        btnSelectAddress=(Button)findViewById(R.id.btnSelectAddress);
    }

    /**
     * Sets up the click handlers first and then starts the address download, so the list fills in
     * only once the server replies.
     */
    void init() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        lnr_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SelectAddressActivity.this,MyAccountActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MyAccountActivity in the
                // back stack and removes the screens above it, instead of pushing a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        btnSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is read at click time from static fields on PlaceOrderListAdapter,
                // not from alist; until isSelectaddress is true, only a message box is shown.
                if(PlaceOrderListAdapter.isSelectaddress){
                    Intent intent= new Intent(SelectAddressActivity.this,CheckoutActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isAddresstrue",true);
                    // First and last name are joined with one space, e.g. fname "A" and lname "B"
                    // give "A B".
                    intent.putExtra("name",PlaceOrderListAdapter.fname+" "+PlaceOrderListAdapter.lname);
                    intent.putExtra("address",PlaceOrderListAdapter.address);
                    intent.putExtra("mobile",PlaceOrderListAdapter.mobile);
                    startActivity(intent);
                }else{
                    MessageBox.getmessage(context,"Address","Please select address...!");
                }
            }
        });
        getUserAddress();
    }

    /**
     * Posts the stored user id to the account endpoint. A success value of 1 caches the profile,
     * turns each entry of data.address into a MyAddressModelClass in alist, and attaches a new
     * adapter. Any other value only hides the spinner. Malformed JSON, including a missing success
     * key, is caught and printed.
     */
    void getUserAddress() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_MYACCOUNT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.getInt("success") == 1) {
                        spinKit.setVisibility(View.GONE);
                        JSONObject data = json.getJSONObject("data");
                        // Overwrites the cached profile with the server's values, including the id
                        // that this request itself was sent with.
                        shared.setUserID(data.getString("id"));
                        shared.setFname(data.getString("fname"));
                        shared.setLname(data.getString("lname"));
                        shared.setMobile(data.getString("mobile"));
                        shared.setKeyEmail(data.getString("email"));
                         // With no address key in the data, the add-address screen is opened
                         // through the same handler as the add button.
                         if(!data.has("address")){
                             lnr_add_new_address.performClick();
                         }
                        JSONArray jarray=data.getJSONArray("address");
                        for(int i=0;i<jarray.length();i++) {
                            JSONObject address = jarray.getJSONObject(i);
                            MyAddressModelClass mamc=new MyAddressModelClass();
                            mamc.setId(address.getString("id"));
                            mamc.setFirst_name(address.getString("first_name"));
                            mamc.setLast_name(address.getString("last_name"));
                            mamc.setAddress(address.getString("address"));
                            mamc.setCity(address.getString("city"));
                            mamc.setState(address.getString("state"));
                            mamc.setPin_code(address.getString("pin_code"));
                            mamc.setMobile(address.getString("mobile"));
                            // alist starts empty, so index i in alist is the same as adapter
                            // position i, which itemClicked relies on.
                            alist.add(mamc);
                        }
                        addressListadapter = new PlaceOrderListAdapter(context, alist, SelectAddressActivity.this);
                        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        listview_multiple_address.setLayoutManager(manager);
                        listview_multiple_address.setAdapter(addressListadapter);
                        // Row taps come back to itemClicked with the tapped child view and its
                        // position.
                        addressListadapter.setClickListener(SelectAddressActivity.this);
                    }else{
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

            /**
             * Passing the POST form parameters
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the user id is read
                // at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void itemClicked(View view, int position) {
        // The id of the tapped view picks the action: the edit icon opens MyAccountActivity filled
        // with this address, and the delete icon asks for confirmation. Any other view does
        // nothing.
        MyAddressModelClass mamc=alist.get(position);
        if (view.getId() == R.id.my_edit_address) {
            Intent intent=new Intent(SelectAddressActivity.this,MyAccountActivity.class);
            // Extra keys, including the spelling updateAddtress, must match what the receiving
            // screen reads, or the values are not found.
            intent.putExtra("updateAddtress","AddressEdit");
            intent.putExtra("id",mamc.getId());
            intent.putExtra("fname",mamc.getFirst_name());
            intent.putExtra("lname",mamc.getLast_name());
            intent.putExtra("address",mamc.getAddress());
            intent.putExtra("city",mamc.getCity());
            intent.putExtra("state",mamc.getState());
            intent.putExtra("pincode",mamc.getPin_code());
            intent.putExtra("mobile",mamc.getMobile());
            startActivity(intent);
        } else if (view.getId() == R.id.my_delete_address) {
            ShowDeleteAlert(mamc.getId(),position);
        }
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so only
     * Delete or Cancel ends it. id and pos are captured for the Delete callback.
     */
    void ShowDeleteAlert(final String id, final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure want to delete this item!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddress(id, pos);
                    }
                });
        alertDialogBuilder
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posts only the address id. A success value of 1 toasts the server's data.msg and removes row
     * pos through the adapter. Any other value shows a generic message box.
     */
    void deleteAddress(final String id, final int pos) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_DELETE_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("success") == 1) {
                        spinKit.setVisibility(View.GONE);
                        JSONObject first = json.getJSONObject("data");
                        String msg=first.getString("msg");
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                        // pos is the position captured when the dialog was opened.
                        addressListadapter.removeAt(pos);
                    }else{
                        MessageBox.getmessage(context,"Address","Something went wrong!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure, or a timeout once the retries run out, only hides the spinner
                // and logs; the row stays in the list.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                return params;
            }
        };
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
