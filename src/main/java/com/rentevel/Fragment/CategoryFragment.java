/*
 * Shows top-level categories in a vertical list and the children of one category in a two-column
 * grid, and opens the product list for the category held in the See All tag. onCreateView wires
 * the views and starts AppCategory, a Volley GET. When its response has success 1, the raw data is
 * saved in Shared under "catFilter" and parsed into mlist, each category with its first-level
 * children. During that parse ApiFilterCategory is called with each category's id before the
 * category is appended to mlist, so it sees only the categories parsed earlier. ApiFilterCategory
 * rebuilds subList from the saved JSON and sets a fresh grid adapter; taps from both lists arrive
 * at itemClicked.
 */
package com.rentevel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Adapter.CategoryAdapter;
import com.rentevel.Adapter.SubCategoryAdapter;
import com.rentevel.Pojo.AppCategoryChildModelClass;
import com.rentevel.Pojo.AppCategoryModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements ItemClickListener {
    private Context context;
    private RecyclerView listview_category, listview_category_product;
    private CategoryAdapter categoryAdapter;
    private SubCategoryAdapter adapter;

    private ProgressBar progressBar;
    private Shared shared;

    private ArrayList<AppCategoryModelClass> mlist;
    ArrayList<AppCategoryChildModelClass> subList = null;
    SpinKitView spinKit;
    /**
     * Static, so the one view is shared across instances until the next onCreateView replaces it.
     */
    public static LinearLayout lnrSeeAll;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        shared = new Shared(context);
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        listview_category = (RecyclerView) view.findViewById(R.id.listview_category);
        listview_category_product = (RecyclerView) view.findViewById(R.id.listview_category_product);
        lnrSeeAll = (LinearLayout) view.findViewById(R.id.lnr_see_all);

        listview_category.setNestedScrollingEnabled(false);
        listview_category_product.setNestedScrollingEnabled(false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mlist = new ArrayList<>();
        subList = new ArrayList<>();
        lnrSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the shown category's id; until the categories have loaded there is
                // none, and there is nothing to see.
                if (lnrSeeAll.getTag() == null) return;
                Toast.makeText(context,lnrSeeAll.getTag().toString(),Toast.LENGTH_SHORT).show();

                // The id is passed both as the "cat_id" extra and stored through Shared.
                Intent intent = new Intent(context,ProductListActivity.class);
                intent.putExtra("cat_id",lnrSeeAll.getTag().toString());
                shared.setCatID(lnrSeeAll.getTag().toString());
                context.startActivity(intent);
            }
        });

        // The request runs asynchronously, so both lists are still empty when onCreateView
        // returns.
        AppCategory();

        // The binding fills only spinKit; it runs last, and onDestroyView relies on unbinder being
        // set here.
        unbinder = ButterKnife.bind(CategoryFragment.this, view);
        return view;
    }


    /**
     * Shows the dashboard spinner, which both the response and the error listener hide again.
     */
    void AppCategory(){

        DashboardActivity.spinKit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ConfigApi.API_APP_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DashboardActivity.spinKit.setVisibility(View.GONE);
                        try {
                            // A body that is not JSON, or lacks success, throws JSONException and
                            // is only logged.
                            JSONObject json = new JSONObject(response);

                            int success = json.getInt("success");
                            // Any other success value leaves the lists unchanged.
                            if (success == 1) {

                                JSONArray Jary = json.getJSONArray("data");
                                // Saved before the loop, because ApiFilterCategory reads this
                                // stored copy rather than mlist.
                                shared.putString("catFilter",Jary.toString());

                                for (int i = 0; i < Jary.length(); i++) {

                                    JSONObject job = Jary.getJSONObject(i);
                                    AppCategoryModelClass acmc = new AppCategoryModelClass();

                                    acmc.setName(job.getString("name"));
                                    acmc.setCat_id(job.getString("id"));
                                    acmc.setInquiry_button(job.getString("inquiry_button"));
                                    acmc.setImage(job.getString("image"));

                                     // Each category needs a "sub" array; a missing one throws,
                                     // ending the parse with the earlier categories in mlist but
                                     // no list adapter set.
                                     JSONArray JarySub = job.getJSONArray("sub");

                                  // At this call mlist does not yet hold the current category,
                                  // which is added at the end of this iteration; for the first
                                  // category mlist is empty, so ApiFilterCategory's inner loop
                                  // does not run.
                                  ApiFilterCategory(job.getString("id"));

                                   ArrayList<AppCategoryChildModelClass> subclasslist = new ArrayList<>();
                                    for (int si = 0; si < JarySub.length() ; si++) {

                                        JSONObject subJob = JarySub.getJSONObject(si);
                                        AppCategoryChildModelClass accmc = new AppCategoryChildModelClass();
                                        accmc.setName(subJob.getString("name"));
                                        accmc.setCat_id(subJob.getString("id"));
                                        // Children take the inquiry_button value of their parent
                                        // category, not their own.
                                        accmc.setInquiry_button(job.getString("inquiry_button"));
                                        accmc.setImage(subJob.getString("image"));
                                        // Unlike ApiFilterCategory, this parse requires "type" on
                                        // every child.
                                        accmc.setType(subJob.getString("type"));

                                        subclasslist.add(accmc);
                                    }
                                    acmc.setModelClasses(subclasslist);
                                    mlist.add(acmc);

                                }

                                categoryAdapter = new CategoryAdapter(context, mlist,CategoryFragment.this);
                                LinearLayoutManager NoticeManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                listview_category.setLayoutManager(NoticeManager);
                                listview_category.setAdapter(categoryAdapter);
                                listview_category.setNestedScrollingEnabled(false);
                                categoryAdapter.notifyDataSetChanged();

                                categoryAdapter.setClickListener(CategoryFragment.this);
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
            // Returns an empty map; Volley sends these params only as a request body, which a GET
            // request does not carry.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                Log.d("URL ", headers.toString());
                return headers;
            }

        };
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }




      /**
       * For every pair of stored category and mlist entry this sets a new grid adapter. It walks a
       * category's children only when the stored id equals parentid, and adds them only when the
       * mlist entry's id also equals parentid. Example: stored and mlist categories "1" and "2",
       * parentid "2": pairs (1,1) and (1,2) only set adapters, (2,1) walks but adds nothing, and
       * (2,2) adds every child and grandchild of "2", which the last adapter shows.
       */
      public void ApiFilterCategory(final String parentid) {


          try {


          // With nothing saved, the default holds one object without "id", so getString throws and
          // the method ends with subList already cleared.
          JSONArray array = new JSONArray(shared.getString("catFilter","[{}]"));
              // Cleared once per call, so each call replaces the previous category's children
              // rather than adding to them.
              subList.clear();
              for (int i = 0; i <array.length() ; i++) {

                  JSONObject childObj =  array.getJSONObject(i);
                  AppCategoryModelClass acmc = new AppCategoryModelClass();
                  String catID = childObj.getString("id");
                  acmc.setCat_id(catID);
                  acmc.setName(childObj.getString("name"));

                   for (AppCategoryModelClass validCategiry : mlist){

                      if(catID.contentEquals(parentid)){

                          JSONArray suObj =  childObj.getJSONArray("sub");
                          for (int j = 0; j <suObj.length() ; j++) {
                          AppCategoryChildModelClass accmc = new AppCategoryChildModelClass();
                          JSONObject subData = suObj.getJSONObject(j);
                          accmc.setName(subData.getString("name"));
                          accmc.setCat_id(subData.getString("id"));
                          accmc.setImage(subData.getString("image"));
                          if (subData.has("type")){
                              accmc.setType(subData.getString("type"));
                          }


                          if (validCategiry.getCat_id().contentEquals(parentid)){

                          subList.add(accmc);
                               }

                          // Every child needs its own "sub" array, possibly empty; a missing one
                          // throws JSONException and ends the method partway, and "type" is
                          // optional at both levels here.
                          JSONArray subData2Arr = subData.getJSONArray("sub");
                          for(int k=0;k<subData2Arr.length();k++){


                              AppCategoryChildModelClass accmc1 = new AppCategoryChildModelClass();
                              JSONObject subArrData = subData2Arr.getJSONObject(k);
                              accmc1.setName(subArrData.getString("name"));
                              accmc1.setCat_id(subArrData.getString("id"));
                              accmc1.setImage(subArrData.getString("image"));
                              if (subArrData.has("type")){
                                  accmc1.setType(subArrData.getString("type"));
                              }

                              if (validCategiry.getCat_id().contentEquals(parentid)){

                                  subList.add(accmc1);
                              }

                              }
                          }



                          // A new adapter and layout manager are made each time, and the grid is
                          // scrolled back to the top.
                          adapter = new SubCategoryAdapter(context, subList,CategoryFragment.this);
                          GridLayoutManager NoticeManager = new GridLayoutManager(context, 2);
                          listview_category_product.scrollToPosition(0);
                          listview_category_product.setLayoutManager(NoticeManager);
                          listview_category_product.setAdapter(adapter);
                          listview_category_product.setNestedScrollingEnabled(false);
                          adapter.notifyDataSetChanged();

                          adapter.setClickListener(CategoryFragment.this);
                      } else {

                          // Here the grid also gets a fresh adapter over the same subList, but no
                          // tap listener.
                          adapter = new SubCategoryAdapter(context, subList,CategoryFragment.this);
                          GridLayoutManager NoticeManager = new GridLayoutManager(context, 2);
                          listview_category_product.scrollToPosition(0);
                          listview_category_product.setLayoutManager(NoticeManager);
                          listview_category_product.setAdapter(adapter);
                          listview_category_product.setNestedScrollingEnabled(false);
                          adapter.notifyDataSetChanged();
                      }
                  }



                }

              } catch (JSONException e) {
                  // A malformed entry stops the rebuild; subList keeps whatever was added before
                  // the error.
                  e.printStackTrace();
              }
      }


    /**
     * Receives taps from both the category list and the sub-category grid; the tapped view must
     * contain R.id.single_list_item_check_button, or findViewById returns null.
     */
    @Override
    public void itemClicked(View view, int position) {
        // A tap on a category row selects it as a tap on its check box does.
        view.findViewById(R.id.single_list_item_check_button).performClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears spinKit through the binding made in onCreateView.
        unbinder.unbind();
    }




}
