/*
 * Shows the user's wishlist in a RecyclerView and removes items from it, using one endpoint for
 * both jobs. onCreateView builds an empty list and its adapter, then calls AppWishList(null, -1)
 * to load the items. itemClicked either calls AppWishList with the row's product id and position
 * to remove it, or opens ProductDetailActivity. The loading spinner is the static one on
 * DashboardActivity, so this fragment relies on that activity having set it.
 */
package com.rentevel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Adapter.WishListAdapter;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The wishlist tab: the user's wishlisted products; the remove icon takes a product off the list,
 * a tap on the row opens the product.
 */
public class WishLitstFragment extends Fragment implements ItemClickListener {
    private Context context;
    private Shared shared;
    private RecyclerView recycler_wishlist;
    private WishListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows parsed into it appear once
     * notifyDataSetChanged is called.
     */
    private ArrayList<ProductListModelClass> mlist;
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        shared = new Shared(context);
        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);
        recycler_wishlist = (RecyclerView) view.findViewById(R.id.recycler_wishlist);

        mlist = new ArrayList<>();
        adapter = new WishListAdapter(context, mlist);
        adapter.setClickListener(WishLitstFragment.this);
        recycler_wishlist.setLayoutManager(new LinearLayoutManager(context));
        recycler_wishlist.setAdapter(adapter);

        // A null product id selects list mode; the -1 position is then never used.
        AppWishList(null, -1);
        return view;
    }

    /**
     * Lists the wishlist, or with a product id removes that product first and then takes its row
     * out of the list.
     */
    void AppWishList(final String prod_id, final int position) {
        DashboardActivity.spinKit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_WISHLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DashboardActivity.spinKit.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any success value other than 1 shows data.msg, read as an object. In
                            // that case data is not treated as the product array.
                            if (json.getInt("success") != 1) {
                                Toast.makeText(context, json.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                            } else if (prod_id != null) {
                                // The row is taken out of the adapter only after the server
                                // confirms the removal. The position is the one captured when the
                                // remove icon was tapped.
                                adapter.removeAt(position);
                            } else {
                                // In list mode data is an array of products. Each one is appended
                                // to mlist as it stands, so the order on screen follows the
                                // server's order.
                                JSONArray Jary = json.getJSONArray("data");
                                for (int i = 0; i < Jary.length(); i++) {
                                    JSONObject job = Jary.getJSONObject(i);
                                    ProductListModelClass plmc = new ProductListModelClass();
                                    plmc.setId(job.getString("id"));
                                    plmc.setName(job.getString("name"));
                                    plmc.setPrice(job.getString("price"));
                                    plmc.setSprice(job.getString("sprice"));
                                    plmc.setImage(job.getString("image"));
                                    mlist.add(plmc);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                DashboardActivity.spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Logged-out users send user_id "0" rather than an empty value.
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                // Sending prod_id with action "remove" is what makes the endpoint delete instead
                // of list; without them the body has only user_id.
                if (prod_id != null) {
                    params.put("prod_id", prod_id);
                    params.put("action", "remove");
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void itemClicked(View view, int position) {
        if (view.getId() == R.id.small_label_remove_wishlist) {
            // The remove icon and the rest of the row share this callback, and the clicked view's
            // id tells them apart.
            AppWishList(mlist.get(position).getId(), position);
        } else {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            // ProductDetailActivity receives the product id under the "prod_id" extra.
            intent.putExtra("prod_id", mlist.get(position).getId());
            startActivity(intent);
        }
    }
}
