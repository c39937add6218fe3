/*
 * Lets the user choose filter values before going back to the product list. At start it posts the
 * category id kept in Shared to the filters endpoint, saves the returned main-filter array in
 * Shared under "mainFilter" and shows the main filters in the left list. SubFilterProduct fills
 * the value list for one main filter, from the saved "FilterData_" state for that filter when it
 * exists and otherwise from the saved "mainFilter" JSON through getSubCat. Apply collects every
 * ticked value across all main filters into the static aarFinalFilterData and opens
 * ProductListActivity. Clear empties the saved ticks and reloads the filter on screen.
 */
package com.rentevel.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Adapter.MainFilterAdapter;
import com.rentevel.Adapter.SubFilterAdapter;
import com.rentevel.Pojo.MainFilterModelClass;
import com.rentevel.Pojo.SubFilterModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with two linked lists: main filters on one side and the values of the chosen main filter
 * on the other.
 */
public class FilterActivity extends AppCompatActivity {

    private Context context;
    private ImageView imgCloseFilter;
    private TextView lblClearFilter, lblApplyFilter, lblShowEmptyTextFilter;
    private RecyclerView mainFilterListView, filter_value_listview;
    private MainFilterAdapter mainFilterAdapter;
    private SubFilterAdapter subFilterAdapter;
    /**
     * Filled once per successful filters response; Apply and Clear walk this list to find every
     * "FilterData_" key.
     */
    private ArrayList<MainFilterModelClass> mainFilterList;
    /**
     * Reused by getSubCat, which clears and refills it; SubFilterProduct builds its own local list
     * instead.
     */
    private ArrayList<SubFilterModelClass> subFilterList;
    private Shared shared;
    private String cat_id = "";
    ArrayList<String> aar = new ArrayList<>();
    /**
     * Holds the applied selection as objects of the form {"main_id", "filter_id"}; being public
     * static, it outlives this activity and can be read without being passed in the Intent.
     */
    public static JSONArray aarFinalFilterData = new JSONArray();
    /**
     * Milliseconds per attempt for DefaultRetryPolicy, so 100000 gives 100 seconds, with Volley's
     * default retry count and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        context = FilterActivity.this;
        shared = new Shared(context);
        mainFilterList = new ArrayList<>();
        subFilterList = new ArrayList<>();
        // getStringExtra returns null when the extra is absent, so the next check turns that into
        // an empty string.
        cat_id = getIntent().getStringExtra("cat_id");
        if (cat_id == null) {
            cat_id = "";
        }
        reference();

    }

    void reference() {
        imgCloseFilter = findViewById(R.id.imgCloseFilter);
        lblClearFilter = findViewById(R.id.lblClearFilter);
        lblApplyFilter = findViewById(R.id.lblApplyFilter);
        lblShowEmptyTextFilter = findViewById(R.id.lblShowEmptyTextFilter);
        mainFilterListView = findViewById(R.id.mainFilterListView);
        filter_value_listview = findViewById(R.id.filter_value_listview);
        imgCloseFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lblClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a successful filters response, so Clear does
                // nothing before the list has loaded.
                if (mainFilterAdapter != null) {
                    for (int i = 0; i < mainFilterList.size(); i++) {
                        // An empty string counts as "nothing saved", so SubFilterProduct then
                        // rebuilds the values from the saved "mainFilter" JSON with every value
                        // unticked.
                        shared.putString("FilterData_" + mainFilterList.get(i).getMainFilterID(), "");
                    }
                    // Reloads the main filter that SubFilterProduct last stored in Shared, so the
                    // value list on screen shows the cleared state.
                    SubFilterProduct(shared.getMainFilterID(), false);
                }
            }
        });
        // The request is asynchronous, so the main list fills only when the response arrives,
        // after both click listeners are set.
        AppMainFilter();
        lblApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticks of every main filter are kept in Shared as "FilterData_" + its id.
                final ArrayList<SubFilterModelClass> selectedSubFilters = new ArrayList<>();
                for (int m = 0; m < mainFilterList.size(); m++) {
                    String mainID = mainFilterList.get(m).getMainFilterID();
                    // Main filters with nothing saved add no values; a blank string would not
                    // parse as a JSON array.
                    if (shared.getString("FilterData_" + mainID, "").equalsIgnoreCase("")) {
                        continue;
                    }
                    try {
                        JSONArray jsonArraySaved = new JSONArray(shared.getString("FilterData_" + mainID, ""));
                        for (int j = 0; j < jsonArraySaved.length(); j++) {
                            // optBoolean gives false when the key is missing, so such entries
                            // count as unticked.
                            if (jsonArraySaved.getJSONObject(j).optBoolean("isSelected")) {
                                SubFilterModelClass subFilterModelClass = new SubFilterModelClass();
                                subFilterModelClass.setMainFilterID(mainID);
                                // getString throws if "filterID" is missing; the catch below then
                                // drops the remaining entries of this main filter only, and the
                                // outer loop goes on with the next one.
                                subFilterModelClass.setFilterID(jsonArraySaved.getJSONObject(j).getString("filterID"));
                                selectedSubFilters.add(subFilterModelClass);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // For example, values "7" and "9" ticked under main filter "3" give
                // [{"main_id":"3","filter_id":"7"},{"main_id":"3","filter_id":"9"}].
                if (selectedSubFilters.size() > 0) {
                    // Replaced instead of appended to, so values from an earlier Apply do not
                    // remain.
                    aarFinalFilterData = new JSONArray();
                    for (int i = 0; i < selectedSubFilters.size(); i++) {
                         SubFilterModelClass subFilterModelClass = selectedSubFilters.get(i);
                         JSONObject jsonObjectFilterData = new JSONObject();
                         try {
                             jsonObjectFilterData.put("main_id", subFilterModelClass.getMainFilterID());
                             jsonObjectFilterData.put("filter_id", subFilterModelClass.getFilterID());
                             aarFinalFilterData.put(jsonObjectFilterData);
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                    }
                      Intent intent = new Intent(FilterActivity.this, ProductListActivity.class);
                    // CLEAR_TOP brings an existing ProductListActivity in the task to the front
                    // and closes the activities above it, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                 } else {
                    aarFinalFilterData = new JSONArray();
                    // With no value ticked, the shared filter flag is turned off along with the
                    // emptied selection.
                    shared.setISFilter(false);
                    Intent intent = new Intent(FilterActivity.this, ProductListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the category id and builds the main-filter list from the response; the progress dialog
     * is only dismissed here.
     */
    void AppMainFilter() {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading wait...");
        StringRequest req = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PROD_FILTERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a success value of 1 fills the list; any other value shows the
                            // empty-state text instead.
                            if (jsonObject.getInt("success") == 1) {
                                lblShowEmptyTextFilter.setVisibility(View.GONE);
                                JSONArray jsonArrayCatMainFilter = jsonObject.getJSONArray("data");
                                // The raw array is saved so getSubCat can build value lists later
                                // without another request.
                                shared.putString("mainFilter",jsonArrayCatMainFilter.toString());
                                // Each item needs "id" and "name"; a missing key throws, stops the
                                // loop and skips the adapter setup below, so nothing is shown.
                                for (int i = 0; i < jsonArrayCatMainFilter.length(); i++) {
                                    JSONObject jsonObjectFilter = jsonArrayCatMainFilter.getJSONObject(i);
                                    MainFilterModelClass mainFilterModelClass = new MainFilterModelClass();
                                    mainFilterModelClass.setMainFilterID(jsonObjectFilter.getString("id"));
                                    mainFilterModelClass.setMainFilterName(jsonObjectFilter.getString("name"));
                                    JSONObject jsonObjectSubFilterMain = new JSONObject();
                                    jsonObject.put("isSelected", false);
                                    mainFilterModelClass.setSelected(jsonObjectSubFilterMain.optBoolean("isSelected"));
                                    mainFilterList.add(mainFilterModelClass);
                                }
                                // The adapter receives this activity as well as the list it shows.
                                mainFilterAdapter = new MainFilterAdapter(context, mainFilterList, FilterActivity.this);
                                LinearLayoutManager mLayoutManagerBusiness = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                mainFilterListView.setLayoutManager(mLayoutManagerBusiness);
                                mainFilterListView.setAdapter(mainFilterAdapter);
                                mainFilterAdapter.notifyDataSetChanged();
                            } else {
                                lblShowEmptyTextFilter.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the main list stays empty and the empty-state text
                // keeps its state.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The category id is read from Shared when Volley builds the request body.
                params.put("catid", shared.getMainCategoryFilterId());
                Log.d("URL ", params.toString());
                return params;
            }
        };
        req.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onBackPressed() {
        // Turns the filter flag off before leaving; the close icon also comes through here.
        shared.setISFilter(false);
        super.onBackPressed();
    }

    /**
     * Shows the values of main filter id, using the saved tick state for that filter when there is
     * one and fresh unticked values otherwise.
     */
    public  void SubFilterProduct(String id,boolean isSelected) {
         // The shown main filter, which Clear reloads.
         shared.setMainFilterID(id);
         if (!shared.getString("FilterData_" + id, "").equalsIgnoreCase("")) {
             // This local list shadows the field, so the field keeps whatever getSubCat last
             // built.
             ArrayList<SubFilterModelClass> subFilterList = new ArrayList<>();
             try {
                 JSONArray jsonArrayFilters = new JSONArray(shared.getString("FilterData_" + id,"[{}]"));
                 for (int i = 0; i < jsonArrayFilters.length(); i++) {
                     JSONObject jsonObjectFilter = jsonArrayFilters.getJSONObject(i);
                     SubFilterModelClass subFilterModelClass = new SubFilterModelClass();
                     subFilterModelClass.setFilterID(jsonObjectFilter.getString("filterID"));
                     subFilterModelClass.setFilterName(jsonObjectFilter.getString("filterName"));
                     // getBoolean throws when "isSelected" is missing; the catch then leaves the
                     // previous adapter on screen.
                     subFilterModelClass.setSelected(jsonObjectFilter.getBoolean("isSelected"));
                     subFilterList.add(subFilterModelClass);
                 }

                 // A new adapter is made each time, tied to this main filter's id.
                 subFilterAdapter = new SubFilterAdapter(context, subFilterList, FilterActivity.this,id);
                 LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                 filter_value_listview.setLayoutManager(linearLayoutManager);
                 filter_value_listview.setAdapter(subFilterAdapter);
                 subFilterAdapter.notifyDataSetChanged();
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }else {
             getSubCat(id);
         }
    }
    /**
     * Finds the entry whose "id" equals mainFilterId in the saved "mainFilter" array and lists its
     * values, each unticked.
     */
    void getSubCat(String mainFilterId) {
        try {

            // If nothing was saved, the default "[{}]" gives one empty object; getString("id") on
            // it throws, the catch ends the method and no values are shown.
            JSONArray jsonArrayFilters = new JSONArray(shared.getString("mainFilter","[{}]"));
            // Cleared before the search, so values from the previous main filter never mix in.
            subFilterList.clear();
            for (int i = 0; i < jsonArrayFilters.length(); i++) {
                JSONObject jsonObjectFilter = jsonArrayFilters.getJSONObject(i);
                // Exact, case-sensitive match on the id string.
                if (jsonObjectFilter.getString("id").contentEquals(mainFilterId)) {
                    JSONObject jsonObjectSubFilter = jsonObjectFilter.getJSONObject("sub_filters");
                    // The entry's "sub_filters" object must carry success 1 and a "data" array of
                    // {"id", "name"}; otherwise the value list keeps its previous adapter.
                    if (jsonObjectSubFilter.getInt("success") == 1) {
                        JSONArray jsonArraySubFilter = jsonObjectSubFilter.getJSONArray("data");
                        for (int j = 0; j < jsonArraySubFilter.length(); j++) {
                            JSONObject jsonObjectSubFilterItem = jsonArraySubFilter.getJSONObject(j);
                            SubFilterModelClass subFilterModelClass = new SubFilterModelClass();
                            subFilterModelClass.setFilterName(jsonObjectSubFilterItem.getString("name"));
                            subFilterModelClass.setFilterID(jsonObjectSubFilterItem.getString("id"));
                            // The flag is set on a new object and read back, so every value built
                            // here starts as false.
                            JSONObject jsonObjectSubFilter1 = new JSONObject();
                            jsonObjectSubFilter1.put("isSelected", false);
                            subFilterModelClass.setSelected(jsonObjectSubFilter1.optBoolean("isSelected"));
                            subFilterList.add(subFilterModelClass);
                        }
                        subFilterAdapter = new SubFilterAdapter(context, subFilterList, FilterActivity.this, mainFilterId);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        filter_value_listview.setLayoutManager(linearLayoutManager);
                        filter_value_listview.setAdapter(subFilterAdapter);
                        subFilterAdapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
