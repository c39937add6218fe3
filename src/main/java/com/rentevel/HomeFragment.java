/*
 * Builds the home screen: a paging banner that advances on its own every three seconds, a vertical
 * list of product sections, and a separate list of date-limited deal sections. onCreateView
 * inflates the layout, starts two asynchronous Volley GET requests and starts the banner timer.
 * Each response is parsed in its callback into model lists, and only then are the adapters
 * attached, so both lists stay empty until their data arrives. The page listener, the timer
 * runnable and the banner list share currentPage and aListBanner. onDestroyView cancels the timer
 * and detaches the deal adapter.
 */
package com.rentevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Adapter.BannerAdapter;
import com.rentevel.Adapter.HomeDealOfTheDayAdapter;
import com.rentevel.Adapter.HomeProductAdapter;
import com.rentevel.Pojo.MainBannerClass;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.Pojo.SectionDealModelClass;
import com.rentevel.Pojo.SectionModelClass;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ItemClickListener{

    private RecyclerView home_product_list, rec_del_of_the_day;
    private Context mContext;
    ViewPager viewpagermainbanner;
    private TabLayout tabDots;
    private BannerAdapter adapter;
    /**
     * Banner entries appended by BannerCardapi; its size is the point where the auto-advance
     * runnable wraps back to page 0.
     */
    private ArrayList<MainBannerClass> aListBanner;
    private HomeProductAdapter homeProductAdapter;
    private HomeDealOfTheDayAdapter dealOfTheDayAdapter;
    /**
     * Rebuilt as new lists on each successful product response: sections without dates go to
     * arrayList, dated sections still in range go to arrayListDeal.
     */
    private ArrayList<SectionModelClass> arrayList;
    private ArrayList<SectionDealModelClass> arrayListDeal;
    /**
     * Index of the page the runnable will show on its next tick; written both by the page listener
     * on a swipe and by the runnable itself.
     */
    int currentPage = 0;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    /**
     * Runs off the main thread and only posts to the handler; it is cancelled in onDestroyView.
     */
    private Timer timer;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The hosting activity, kept so the response callbacks can build adapters and layout
        // managers after onCreateView has returned.
        mContext = getActivity();
        aListBanner = new ArrayList<MainBannerClass>();

        tabDots = (TabLayout) rootView.findViewById(R.id.tabDots);
        viewpagermainbanner = (ViewPager) rootView.findViewById(R.id.viewpagermainbanner);
        home_product_list = (RecyclerView) rootView.findViewById(R.id.home_product_list);
        rec_del_of_the_day = (RecyclerView) rootView.findViewById(R.id.rec_del_of_the_day);

        // Both calls only queue requests and return at once; the views found above must already be
        // assigned because the callbacks use them later.
        BannerCardapi();
        HomeProduct();

        // With autoRefresh true the dot indicator rebuilds its tabs when the pager's adapter
        // changes, so the dots appear once the banner response sets one.
        tabDots.setupWithViewPager(viewpagermainbanner, true);
        // Created on the main thread, so posted runnables run there; the Timer thread cannot touch
        // views directly and goes through this handler.
        @SuppressLint({"NewApi", "LocalSuppress"}) final Handler handler = new Handler();

        viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with manual swipes so the next automatic step
                // continues from the page the user chose.
                currentPage = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // Auto-advances the banner, wrapping back to the first page after the last one
        final Runnable update = new Runnable() {
            public void run() {

                // Trace with 3 banners: ticks show pages 0, 1 and 2; after page 2 currentPage is
                // 3, which equals the size, so it resets and page 0 is shown next.
                if (currentPage == aListBanner.size()) {
                    currentPage = 0;
                }
                // Post-increment: shows the current index, then moves currentPage on for the next
                // tick.
                viewpagermainbanner.setCurrentItem(currentPage++, true);

            }
        };
        timer = new Timer();
        // First tick after 500 ms, then one every 3000 ms until the timer is cancelled.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(update);
            }
        }, 500, 3000);
        return rootView;
    }

    private void BannerCardapi(){
        // spinKit is a static view on DashboardActivity; it is shown here and hidden in both the
        // success and the error listener.
        DashboardActivity.spinKit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                ConfigApi.API_SLIDING_BANNER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so a malformed body still clears the spinner.
                DashboardActivity.spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response.toString());
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    // Expects an object whose data array holds items with name, id and image; a
                    // missing key throws JSONException, which skips the adapter setup and leaves
                    // any banners parsed before it in the list.
                    JSONArray jsonArray = jsonobject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                        String name = jsonobject1.getString("name");
                        String id = jsonobject1.getString("id");
                        String image = jsonobject1.getString("image");

                        MainBannerClass banner = new MainBannerClass();
                        banner.setName(name);
                        banner.setId(id);
                        banner.setImage(image);
                        aListBanner.add(banner);
                    }

                    try {
                        // BannerAdapter is given this fragment's child fragment manager together
                        // with the filled banner list.
                        adapter = new BannerAdapter(getChildFragmentManager(), aListBanner);
                        viewpagermainbanner.setAdapter(adapter);
                        viewpagermainbanner.addOnPageChangeListener(viewPagerPageChangeListener);
                        // With clipToPadding off, the 60 px side padding and 20 px page margin let
                        // the neighbouring banners show at the edges; these values are raw pixels.
                        viewpagermainbanner.setClipToPadding(false);
                        viewpagermainbanner.setPadding(60,30,60,10);
                        viewpagermainbanner.setPageMargin(20);

                    } catch (Exception e) {
                        e.printStackTrace();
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
                // Volley reads getParams only for POST and PUT bodies, so this GET sends no
                // parameters.
                Map<String, String> params = new HashMap<String, String>();
                Log.d("URL ", params.toString());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Receives clicks from both adapters, which are given this fragment through setClickListener;
     * the body is empty, so such clicks have no effect here.
     */
    @Override
    public void itemClicked(View view, int position) {

    }

    void HomeProduct(){
        StringRequest strReq = new StringRequest(Request.Method.GET,
                ConfigApi.API_APP_HOME_PRODUCT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only success equal to 1 builds the lists; any other value leaves both lists
                    // and both views as they were.
                    int success = jsonObject.getInt("success");

                    if (success == 1) {
                        // Fresh lists on every successful response, so a repeated response
                        // replaces the sections instead of appending to them.
                        arrayList = new ArrayList<>();
                        arrayListDeal = new ArrayList<SectionDealModelClass>();
                        arrayList.clear();
                        arrayListDeal.clear();

                        // Each element is a section with an id, either a name or a start and end
                        // date, and a products object carrying its own success flag and data
                        // array.
                        JSONArray list = jsonObject.getJSONArray("data");

                        for (int x = 0; x < list.length(); x++) {

                            JSONObject top = list.getJSONObject(x);
                            ArrayList<ProductListModelClass> classlist;
                            classlist = new ArrayList<>();
                            // Sections with a date range are deals; they are shown only while the range is current
                            if (top.has("start_date") && top.has("end_date")){
                                // A section that has both date keys but a null or empty end_date
                                // matches neither branch and is dropped; it is not shown as a
                                // regular section either.
                                if (!top.isNull("end_date") && !top.getString("end_date").equalsIgnoreCase("")) {
                                    // The pattern has no time part, so each date parses to
                                    // midnight at the start of that day in the default time zone;
                                    // a deal whose end_date is a given day is therefore skipped
                                    // from 00:00 of that day on.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                    Date endDate = simpleDateFormat.parse(top.getString("end_date"));
                                    // A start_date that does not parse throws ParseException,
                                    // which ends parsing of the whole response before any adapter
                                    // is set.
                                    Date startDate = simpleDateFormat.parse(top.getString("start_date"));
                                    if (new Date().after(endDate)
                                            || new Date().before(startDate)) {
                                        // Skips deals that have already ended or not yet started,
                                        // so they are not added to arrayListDeal.
                                        continue;
                                    }

                                    SectionDealModelClass modelClass = new SectionDealModelClass();

                                    modelClass.setId(top.getString("id"));
                                    // Every deal gets the same fixed header instead of the
                                    // section's own name.
                                    modelClass.setHeaderTitle("Deal of Day");
                                    modelClass.setStartDate(top.getString("start_date"));
                                    modelClass.setEndDate(top.getString("end_date"));
                                    JSONObject jsonobject2 = top.getJSONObject("products");
                                    // The flag arrives as a string and goes through
                                    // Integer.parseInt; a non-numeric value throws
                                    // NumberFormatException, which is not one of the exceptions
                                    // caught below.
                                    int productSuccess = Integer.parseInt(jsonobject2.getString("success"));
                                    modelClass.setProductSuccess(productSuccess);

                                    if (productSuccess == 1) {
                                        JSONArray items = jsonobject2.getJSONArray("data");

                                        for (int x1 = 0; x1 < items.length(); x1++) {
                                            JSONObject object = items.getJSONObject(x1);

                                            ProductListModelClass modelClass1 = new ProductListModelClass();
                                            modelClass1.setName(object.getString("name"));
                                            modelClass1.setId(object.getString("id"));
                                            modelClass1.setPrice(object.getString("price"));
                                            modelClass1.setSprice(object.getString("sprice"));
                                            // Uses the small featured image when the key is
                                            // present and non-empty, otherwise falls back to
                                            // image, which must then exist or JSONException is
                                            // thrown.
                                            if (object.has("featured_image_small")
                                                    && !object.getString("featured_image_small").isEmpty())
                                                modelClass1.setImage(object.getString("featured_image_small"));
                                            else
                                                modelClass1.setImage(object.getString("image"));

                                            classlist.add(modelClass1);

                                        }

                                        modelClass.setClasses(classlist);
                                        // A deal with zero products is left out, unlike regular
                                        // sections, which are added even when empty.
                                        if (items.length()>0)
                                        arrayListDeal.add(modelClass);
                                    }
                                }
                            }
                            else {
                                // Regular sections use their own name as header and are always
                                // added; when products.success is not 1, setClasses is never
                                // called for them.
                                SectionModelClass modelClass = new SectionModelClass();
                                modelClass.setId(top.getString("id"));
                                modelClass.setHeaderTitle(top.getString("name"));
                                JSONObject jsonobject2 = top.getJSONObject("products");
                                int productSuccess = Integer.parseInt(jsonobject2.getString("success"));
                                modelClass.setProductSuccess(productSuccess);

                                if (productSuccess == 1) {

                                    JSONArray items = jsonobject2.getJSONArray("data");

                                    for (int x1 = 0; x1 < items.length(); x1++) {
                                        JSONObject object = items.getJSONObject(x1);

                                        ProductListModelClass modelClass1 = new ProductListModelClass();
                                        modelClass1.setName(object.getString("name"));
                                        modelClass1.setId(object.getString("id"));
                                        modelClass1.setPrice(object.getString("price"));
                                        modelClass1.setSprice(object.getString("sprice"));
                                        if (object.has("featured_image_small")
                                                && !object.getString("featured_image_small").isEmpty())
                                        modelClass1.setImage(object.getString("featured_image_small"));
                                        else
                                            modelClass1.setImage(object.getString("image"));

                                        classlist.add(modelClass1);

                                    }

                                    modelClass.setClasses(classlist);
                                }
                                arrayList.add(modelClass);
                            }
                        }

                        // Built once per successful response with the context kept in
                        // onCreateView.
                        homeProductAdapter = new HomeProductAdapter(mContext, arrayList);
                        home_product_list.setHasFixedSize(true);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        home_product_list.setLayoutManager(linearLayoutManager);
                        home_product_list.setAdapter(homeProductAdapter);
                        // With nested scrolling off, the list does not scroll on its own apart
                        // from its parent.
                        home_product_list.setNestedScrollingEnabled(false);
                        homeProductAdapter.notifyDataSetChanged();
                        homeProductAdapter.setClickListener(HomeFragment.this);

                        // The deal list gets an adapter only when at least one deal survived the
                        // date and product filters; otherwise it keeps whatever adapter it had.
                        if (!arrayListDeal.isEmpty()) {
                            dealOfTheDayAdapter = new HomeDealOfTheDayAdapter(mContext, arrayListDeal);
                            rec_del_of_the_day.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            rec_del_of_the_day.setLayoutManager(linearLayoutManager1);
                            rec_del_of_the_day.setAdapter(dealOfTheDayAdapter);
                            rec_del_of_the_day.setNestedScrollingEnabled(false);
                            dealOfTheDayAdapter.notifyDataSetChanged();
                            dealOfTheDayAdapter.setClickListener(HomeFragment.this);
                        }
                    }

                } catch (JSONException e) {
                    // Errors are only printed; the lists keep whatever partial state parsing
                    // reached.
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No spinner call here, as this request never shows it.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.d("URL ", params.toString());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner's auto-advance and the deal rows' countdowns stop with the view they write to
        timer.cancel();
        rec_del_of_the_day.setAdapter(null);
    }

}
