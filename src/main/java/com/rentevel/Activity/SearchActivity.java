/*
 * Runs the search screen. It shows earlier searches read from a local SQLite table and, on every
 * edit of the search box, queries the product-list service to show up to 15 matching products.
 * Submitting the box or tapping an entry opens a product list or product detail screen. onCreate
 * wires the controls, while onResume opens the database and rebuilds the recent-search grid, and
 * onPause closes it again, so db is usable only while the screen is resumed.
 */
package com.rentevel.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Adapter.SearchListAdapter;
import com.rentevel.Adapter.SearchListingAdapter;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.DBHelper;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the item click listener of both the recent-search and the product adapters.
 */
public class SearchActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    ImageView imgback;
    EditText txtSearchFromToolbar;
    ImageView imgSerachMain;
    RecyclerView list_serch;

    RecyclerView list_searched_prodcuts;

    private Context mContext;

    int socketTimeout = 100000;
    /**
     * Volley policy for the product request: 100000 ms timeout, one retry and a backoff multiplier
     * of 1.0.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    private Shared shared;
    private GridLayoutManager layoutManager;


    /**
     * Both set in onResume, not onCreate; the click handlers use db, which works because clicks
     * arrive only after the activity has resumed.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Recent search strings in the order the distinct query returned them; item positions from
     * SearchListAdapter index into it.
     */
    private ArrayList<String> mlist;

    private ArrayList<String> alistSearchList;

    LinearLayout lnr_recent_search;

    AppCompatButton clear_all;

    private SearchListAdapter adapter;

    private SearchListingAdapter adapterSearch;

    /**
     * Products shown by SearchListingAdapter; cleared and refilled on each successful response,
     * and indexed by position in itemClicked.
     */
    private ArrayList<ProductListModelClass> mProductList;

    private int start = 0;

    /**
     * Both are sent empty as ord_name and ord_by, since nothing in this class changes them.
     */
    private String order_name = "";

    private String order_by = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        mContext = SearchActivity.this;

        shared = new Shared(mContext);

        mProductList = new ArrayList<>();

        // Must run after setContentView so the bound views exist, and before the listeners below
        // dereference them.
        ButterKnife.bind(this);

        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                onBackPressed();
            }
        });

        imgSerachMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the raw box text as srch while the trimmed text is saved; CLEAR_TOP
                // closes any activities above an existing ProductListActivity in the task.
                Intent intent =new Intent(SearchActivity.this,ProductListActivity.class);
                intent.putExtra("srch",txtSearchFromToolbar.getText().toString());
                // Only the insert is guarded, so navigation still happens when saving fails; empty
                // text is saved too.
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("search", txtSearchFromToolbar.getText().toString().trim());
                    db.insert("tblsearch", null, cv);
                }
                catch (SQLiteException sq){
                    sq.printStackTrace();
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // Every edit, including each typed character, starts a new product request through
        // MyTextWatcher.
        txtSearchFromToolbar.addTextChangedListener(new MyTextWatcher(txtSearchFromToolbar));
        txtSearchFromToolbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    Intent intent =new Intent(SearchActivity.this,ProductListActivity.class);
                    intent.putExtra("srch",txtSearchFromToolbar.getText().toString());
                    try {
                    ContentValues cv = new ContentValues();
                    // Unlike the button path, the saved text here is not trimmed, so a trailing
                    // space yields a separate distinct row.
                    cv.put("search", txtSearchFromToolbar.getText().toString());
                    db.insert("tblsearch", null, cv);
                }
                catch (SQLiteException sq){
                    sq.printStackTrace();
                }


                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);



                    return true;
                }
                return false;
            }
        });
        clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored search and hides the section at once; mlist and the adapter
                // are left as they are, and the next onResume finds the table empty and keeps the
                // section hidden.
                db.execSQL("delete from tblsearch");
                lnr_recent_search.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are recreated here so that getSeacrh, which only appends, starts from empty
        // on each resume.
        alistSearchList = new ArrayList<>();
        mlist = new ArrayList<>();
        dbHelper = new DBHelper(getApplicationContext());
        db = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();

        getSeacrh();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume opens a new helper each time, so this one is closed here.
        dbHelper.close();
    }

    void getSeacrh(){
        // distinct collapses repeated searches, so a term searched three times appears once.
        Cursor cursor = db.rawQuery("select distinct search from tblsearch",null);
        // An empty table hides the recent-search section instead of showing an empty grid.
        if (cursor.getCount() > 0 ) {
            lnr_recent_search.setVisibility(View.VISIBLE);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("search"));

                mlist.add(name);


            }

            adapter = new SearchListAdapter(mContext, mlist);
            GridLayoutManager horizontalLayoutManager
                    = new GridLayoutManager(mContext, 4);
            list_serch.setLayoutManager(horizontalLayoutManager);

            list_serch.setAdapter(adapter);
            adapter.setClickListener(this);
        }
        else{
            lnr_recent_search.setVisibility(View.GONE);
        }
        cursor.close();

    }


    /**
     * Stores the list as one JSON string under key, for getArrayList to read back.
     */
    public void saveArrayList(ArrayList<String> list, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        shared.putString(key, json);
    }


    public ArrayList<String> getArrayList(String key) {
        Gson gson = new Gson();
        // null is the default here, and Gson returns null for a null JSON string, so callers get
        // null rather than an empty list when the lookup yields null.
        String json = shared.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    @Override
    public void itemClicked(View v, final int position) {
        // Recent-search taps come from the txtsearch view and index mlist; any other view is
        // treated as a product row and indexes mProductList, opening the detail screen with that
        // product's id.
        if(v.getId()==R.id.txtsearch){
            String name = mlist.get(position);
                Intent intent =new Intent(SearchActivity.this, ProductListActivity.class);
                intent.putExtra("srch",name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        }
        else{
            Intent i=new Intent(SearchActivity.this,ProductDetailActivity.class);
            i.putExtra("prod_id",mProductList.get(position).getId());
            startActivity(i);
        }
    }



    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            // The stored view lets one watcher class tell fields apart; only the search box
            // triggers a request, always with index 0.
            switch (view.getId()) {
                case R.id.txtSearchFromToolbar:
                    AppProductList(0);
                    break;

            }
        }
    }

    void AppProductList(final int index){
        StringRequest logInRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When success is not 1, nothing below runs and the previously shown products
                    // stay.
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Any missing key throws JSONException, which skips the rest of the loop
                        // and the adapter refresh below.
                        mProductList.clear();
                        // at most 15 products whose name contains the search text
                        int i =0;
                        // i counts matches across all categories, not per category: if the first
                        // category yields 10 matches and the second has 8, only 5 of the second
                        // are added, and every later inner loop breaks at once.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            //getting the json object of the particular index inside the array
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            jsonObject1.getString("name");
                            JSONObject jsonProducts = jsonObject1.getJSONObject("products");

                            int success1 = jsonProducts.getInt("success");
                            if (success1 == 1) {


                                JSONArray jsonArray1 = jsonProducts.getJSONArray("data");
                                if (jsonArray1.length() > 0) {

                                    for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                        if (i < 15) {
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(i1);
                                            String name1= jsonObject2.getString("name");
                                            // The match text is read from the box when the
                                            // response arrives, not when the request was sent, and
                                            // compared case-insensitively; with an empty box every
                                            // name contains the empty string, so the first 15
                                            // products are taken.
                                            if (name1
                                                    .toLowerCase()
                                                    .contains(
                                                            txtSearchFromToolbar.getText().toString()
                                                                    .toLowerCase())) {
                                                ProductListModelClass productList = new ProductListModelClass();
                                                productList.setName(jsonObject2.getString("name"));
                                                productList.setId(jsonObject2.getString("id"));
                                                productList.setPrice(jsonObject2.getString("price"));
                                                productList.setSprice(jsonObject2.getString("sprice"));
                                                productList.setImage(jsonObject2.getString("image"));
                                                mProductList.add(productList);
                                                i++;
                                            }
                                        }
                                        else{
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                        // A new single-column layout and adapter are built on each response rather
                        // than notifying the old adapter.
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        list_searched_prodcuts.setLayoutManager(layoutManager);

                        adapterSearch = new SearchListingAdapter(mContext, mProductList);
                        list_searched_prodcuts.setAdapter(adapterSearch);
                        adapterSearch.setClickListener(SearchActivity.this);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the current product list stays on screen.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Only an empty search carries the cat_id from Shared.
                if(txtSearchFromToolbar.getText().toString().contentEquals("")){
                    params.put("cat_id",shared.getCatID());
                }
                // The offset window is fixed at 0 to 15, matching the 15-item cap applied to the
                // response.
                params.put("ofstr","0");
                params.put("ofend","15");
                params.put("srch",txtSearchFromToolbar.getText().toString().trim());
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);


                String item_list = FilterActivity.aarFinalFilterData.toString();

                if (item_list.contentEquals("[]")) {
                    item_list.replace("[]", "");
                }

                // filters is the string form of FilterActivity.aarFinalFilterData, sent as is even
                // when it prints as [].
                params.put("filters",FilterActivity.aarFinalFilterData.toString());
                return params;
            }
        };
        // Responses to overlapping keystrokes each rebuild the list, in the order they arrive.
        logInRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(logInRequest);

    }

}
