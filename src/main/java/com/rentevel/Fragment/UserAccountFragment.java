/*
 * Builds the account screen. It fills the header, shows or hides rows by the stored login state
 * and role, and sends each row's click to an activity, a confirm dialog, a fragment swap or a
 * store link. It also loads page lists from the server into two recycler lists and one expandable
 * list. onCreateView creates the shared lists and then calls reference, which wires the views and
 * starts the requests; the Volley responses fill the fields later on the main thread. Category
 * names come from one request, and each category's children come from a separate request keyed by
 * cat_id. The expandable adapter is attached from the response for category 4. Logout clears the
 * stored user data and restarts the dashboard as a fresh task.
 */
package com.rentevel.Fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.rentevel.Activity.AllPageActivity;
import com.rentevel.Activity.ChangePasswordActivity;
import com.rentevel.Activity.CustomerOrderActivity;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.MyAccountActivity;
import com.rentevel.Activity.MyAccountAddressActivity;
import com.rentevel.Activity.MyOrderActivity;
import com.rentevel.Activity.ScanActivity;
import com.rentevel.Activity.UnemployeedJobActivity;
import com.rentevel.Activity.WholeSaleActivity;
import com.rentevel.Adapter.AboutPagesAdapter;
import com.rentevel.Adapter.PageExpandableAdapter;
import com.rentevel.MainActivity;
import com.rentevel.Pojo.PageCatModelClass;
import com.rentevel.Pojo.PageListModelClass;
import com.rentevel.Pojo.PageListTypeModel;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all of its rows itself: reference registers this fragment as the listener,
 * and onClick dispatches on the view id.
 */
public class UserAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Expandable list of page categories; the adapter is attached from a list response, and its
     * height is recalculated on every group click.
     */
    private ExpandableListView listview_page_Cat;
    /**
     * recview_page_Cat holds pages of type About and recview_page_Policy holds pages of type
     * Policy; the About and Privacy rows switch which of the two is visible.
     */
    private RecyclerView recview_page_Cat, recview_page_Policy;
    /**
     * Rebuilt from the category-list responses; it reads mPageCatlist for headers and
     * AppChildAlllist for children.
     */
    private PageExpandableAdapter adapter;
    private CircleImageView imgUserProfileImage;
    private TextView lblUserAccountName, lblUserAccountEmail, lblAddress, txt_help_line;
    private LinearLayout llUserGuestAboutUs, llUserGuestPrivacy, llUserGuestHelpline, llUserLoginMyLovelist, llUserLoginCustomerOrders,
            llUserLoginMyOrders, llUserLoginMyReturnOrders, llUserChangePassword, llUserMyAccount, llUserGuestShippingpolicy, llUserGuestTerms, llUserUnemployedJob, llUserWholeSaleCustomer,
            llUserLoginLogout, llUserLogin, llUserGuestRateus, llUserGuestShare, llUserTheme;
    private ImageView btn_qr_code, img_edit;
    /**
     * Source of the login flag, name, email, role and phone number, and owner of the editor that
     * LogOut clears.
     */
    private Shared shared;
    private Context context;
    /**
     * Group headers in the order categories 2, 3, 4; PAGECAT replaces this list on each response.
     */
    private ArrayList<PageCatModelClass> mPageCatlist;
    /**
     * Child page lists for categories 2, 3 and 4 in that order. They are created once per view and
     * then cleared and refilled in place, so the references held in AppChildAlllist stay valid.
     */
    private ArrayList<PageListModelClass> mpageList1, mpageList2, mpageList3;
    /**
     * Child lists by group index, kept parallel to mPageCatlist so that the headers and children
     * line up.
     */
    private ArrayList<ArrayList<PageListModelClass>> AppChildAlllist;
    /**
     * Reassigned twice in pageLists, so after a response it refers to the Policy adapter; each
     * recycler keeps its own adapter instance.
     */
    private AboutPagesAdapter aboutPagesAdapter;

    /**
     * Every page from the untyped list request; pageLists splits these into the About and Policy
     * lists below.
     */
    private ArrayList<PageListTypeModel> pageTypeModels = new ArrayList<>();
    private ArrayList<PageListTypeModel> pageListTypeModelsAbout = new ArrayList<>();
    private ArrayList<PageListTypeModel> pageListTypeModelsPrivacy = new ArrayList<>();

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    SpinKitView spinKit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_account, container, false);
        // The host activity, used later for Shared, adapters, dialogs and intents, including
        // inside network callbacks that run after this method returns.
        context = getActivity();
        shared = new Shared(context);

        // All lists must exist before reference runs, because PAGECAT adds mpageList1 to 3 into
        // AppChildAlllist and the list responses fill those same objects.
        mPageCatlist = new ArrayList<PageCatModelClass>();
        mpageList1 = new ArrayList<PageListModelClass>();
        mpageList2 = new ArrayList<PageListModelClass>();
        mpageList3 = new ArrayList<PageListModelClass>();
        AppChildAlllist = new ArrayList<>();

        reference(view);
        // Binding happens after reference has already looked up the views by id; the returned
        // Unbinder is kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Looks up the views, wires every clickable row to onClick, shows or hides rows by login state
     * and role, then requests the About and Policy page lists and the content pages list.
     */
    void reference(View view) {
        img_edit = (ImageView) view.findViewById(R.id.img_edit);
        listview_page_Cat = (ExpandableListView) view.findViewById(R.id.listview_page_Cat);
        recview_page_Cat = (RecyclerView) view.findViewById(R.id.recview_page_Cat);
        recview_page_Policy = (RecyclerView) view.findViewById(R.id.recview_page_Policy);
        imgUserProfileImage = (CircleImageView) view.findViewById(R.id.imgUserProfileImage);
        lblUserAccountName = (TextView) view.findViewById(R.id.lblUserAccountName);
        lblUserAccountEmail = (TextView) view.findViewById(R.id.lblUserAccountEmail);
        llUserGuestAboutUs = (LinearLayout) view.findViewById(R.id.llUserGuestAboutUs);
        llUserGuestPrivacy = (LinearLayout) view.findViewById(R.id.llUserGuestPrivacy);
        llUserLoginMyLovelist = (LinearLayout) view.findViewById(R.id.llUserLoginMyLovelist);
        llUserLoginCustomerOrders = (LinearLayout) view.findViewById(R.id.llUserLoginCustomerOrders);
        llUserLoginMyOrders = (LinearLayout) view.findViewById(R.id.llUserLoginMyOrders);
        llUserLoginMyReturnOrders = (LinearLayout) view.findViewById(R.id.llUserLoginMyReturnOrders);
        llUserChangePassword = (LinearLayout) view.findViewById(R.id.llUserChangePassword);
        llUserGuestRateus = (LinearLayout) view.findViewById(R.id.llUserGuestRateus);
        txt_help_line = (TextView) view.findViewById(R.id.txt_help_line);
        llUserGuestHelpline = (LinearLayout) view.findViewById(R.id.llUserGuestHelpline);
        btn_qr_code = (ImageView) view.findViewById(R.id.btn_qr_code);
        llUserMyAccount = (LinearLayout) view.findViewById(R.id.llUserMyAccount);
        llUserUnemployedJob = (LinearLayout) view.findViewById(R.id.llUserUnemployedJob);
        llUserWholeSaleCustomer = (LinearLayout) view.findViewById(R.id.llUserWholeSaleCustomer);
        llUserLoginLogout = (LinearLayout) view.findViewById(R.id.llUserLoginLogout);
        llUserLogin = (LinearLayout) view.findViewById(R.id.llUserLogin);
        llUserGuestShare = (LinearLayout) view.findViewById(R.id.llUserGuestShare);
        llUserGuestRateus.setOnClickListener(this);
        llUserGuestHelpline.setOnClickListener(this);
        llUserLoginMyLovelist.setOnClickListener(this);
        llUserLoginLogout.setOnClickListener(this);
        llUserChangePassword.setOnClickListener(this);
        imgUserProfileImage.setOnClickListener(this);
        img_edit.setOnClickListener(this);
        llUserMyAccount.setOnClickListener(this);
        llUserUnemployedJob.setOnClickListener(this);
        llUserWholeSaleCustomer.setOnClickListener(this);
        llUserLoginCustomerOrders.setOnClickListener(this);
        llUserLoginMyOrders.setOnClickListener(this);
        llUserGuestAboutUs.setOnClickListener(this);
        llUserGuestPrivacy.setOnClickListener(this);
        btn_qr_code.setOnClickListener(this);
        llUserLogin.setOnClickListener(this);
        llUserGuestShare.setOnClickListener(this);


        // Logged-in users see their name and email and the rows for orders, password and logout;
        // the Login row is hidden.
        if (shared.isLoggedIn()) {
            lblUserAccountName.setText(shared.getFname() + " " + shared.getLname());
            lblUserAccountEmail.setText(shared.getKeyEmail());
            llUserLoginMyOrders.setVisibility(View.VISIBLE);
            llUserChangePassword.setVisibility(View.VISIBLE);
            llUserLoginLogout.setVisibility(View.VISIBLE);
            llUserLogin.setVisibility(View.GONE);
            // Only the role value "2" reveals Customer Orders; for any other role that row keeps
            // its layout visibility.
            if (shared.getRole().equalsIgnoreCase("2")) {
                llUserLoginCustomerOrders.setVisibility(View.VISIBLE);
            }
        } else {
            // Guests get a greeting in place of the email; the order, password and logout rows and
            // the QR button are hidden, and the Login row is shown.
            lblUserAccountEmail.setVisibility(View.VISIBLE);
            lblUserAccountEmail.setText("Welcome Guest");
            llUserLoginCustomerOrders.setVisibility(View.GONE);
            llUserLoginMyOrders.setVisibility(View.GONE);
            llUserChangePassword.setVisibility(View.GONE);
            llUserLoginLogout.setVisibility(View.GONE);
            btn_qr_code.setVisibility(View.GONE);
            llUserLogin.setVisibility(View.VISIBLE);
        }
        // The help line text is set in both states from the stored phone number.
        txt_help_line.setText("Help Line \u2022 " + shared.getPhoneNo());
        // Both calls only enqueue requests and return at once; the lists fill in whenever their
        // responses arrive.
        pageLists();
        PAGECAT();

        // The height is recalculated before the list toggles the group, which is why
        // setListViewHeight counts the clicked group in its state after the toggle.
        listview_page_Cat.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight(parent, groupPosition);
                // Returning false leaves the click unconsumed, so ExpandableListView still
                // performs its own expand or collapse.
                return false;
            }
        });
        listview_page_Cat.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // AppChildAlllist is indexed by group position: PAGECAT adds each child list
                // together with its header.
                PageListModelClass plmc = AppChildAlllist.get(groupPosition).get(childPosition);
                // AllPageActivity receives the page id and its display name as the "id" and
                // "title" extras.
                Intent intent = new Intent(context, AllPageActivity.class);
                intent.putExtra("id", plmc.getId());
                intent.putExtra("title", plmc.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returning false marks the click as not handled, after the activity has already
                // been started.
                return false;
            }
        });
    }

    // Sizes the list to hold all groups plus the children that stay visible once the clicked group toggles.
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        // Measures every row by hand, because the list appears to be laid out at a fixed height,
        // not scrolled by itself.
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Width is fixed at the list's current width so that wrapped text measures as it will
        // draw; heights are left unspecified so each row reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh view for every
            // measurement.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // Children are counted when exactly one of "expanded" and "is the clicked group"
            // holds. Example: group 0 is open and group 1 is closed. Clicking 1 counts the
            // children of both groups. Clicking 0 counts neither, since 0 is about to close.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups (count minus 1); dividers between child
        // rows are not added. Example: 3 groups with 2 px dividers add 4 px.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // Small results fall back to 200 px. With no groups, for example, the total is 0 plus
        // dividerHeight times -1, which is negative.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        // The new params take effect only on the next layout pass, so one is requested.
        listView.requestLayout();
    }


    void PAGECAT() {
        // A POST with no parameters; the response is read as a JSON object keyed by category id.
        StringRequest strReq = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_CAT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A new list is created on each response, so the adapter built later by
                    // PAGECATLIST4 uses whichever list is current at that point.
                    mPageCatlist = new ArrayList<>();
                    // Names are read under the fixed keys "2", "3" and "4". getString throws when
                    // a key is missing, so processing stops at that category. Example: if "3" is
                    // missing, only category 2 and mpageList1 are added, only PAGECATLIST2 is
                    // sent, and no adapter is ever set.
                    String name2 = obj.getString("2");
                    mPageCatlist.add(new PageCatModelClass(2, name2));
                    AppChildAlllist.add(mpageList1);
                    // The three list requests run concurrently and fill the child lists in place.
                    PAGECATLIST2(2);

                    String name3 = obj.getString("3");
                    mPageCatlist.add(new PageCatModelClass(3, name3));
                    AppChildAlllist.add(mpageList2);
                    PAGECATLIST3(3);

                    String name4 = obj.getString("4");
                    mPageCatlist.add(new PageCatModelClass(4, name4));
                    AppChildAlllist.add(mpageList3);
                    PAGECATLIST4(4);


                    Log.d("listtt", "" + mPageCatlist);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is only logged, and the expandable list stays empty.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                return map;
            }
        };

        // Enqueued on the app-wide queue; the listener runs on the main thread, so the views can
        // be touched directly there.
        AppController.getInstance().addToRequestQueue(strReq);

    }

    void pageLists() {
        StringRequest strReq = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any success value other than 1 leaves both recyclers as they were.
                    if (obj.getInt("success") == 1) {
                        Gson gson = new Gson();
                        String data = obj.getString("data");
                        // An anonymous TypeToken subclass captures ArrayList<PageListTypeModel>,
                        // which erasure would otherwise hide from Gson.
                        Type listType = new TypeToken<ArrayList<PageListTypeModel>>() {
                        }.getType();


                        // All three lists are cleared first, so a repeated response replaces the
                        // entries instead of appending duplicates.
                        pageTypeModels.clear();
                        pageListTypeModelsAbout.clear();
                        pageListTypeModelsPrivacy.clear();

                        pageTypeModels.addAll(gson.fromJson(data, listType));
                        // Types are matched case-insensitively. Pages of any other type stay in
                        // pageTypeModels but appear in neither recycler.
                        for (int i = 0; i < pageTypeModels.size(); i++) {
                            if (pageTypeModels.get(i).getType().equalsIgnoreCase("About")) {
                                pageListTypeModelsAbout.add(pageTypeModels.get(i));
                            } else if (pageTypeModels.get(i).getType().equalsIgnoreCase("Policy")) {
                                pageListTypeModelsPrivacy.add(pageTypeModels.get(i));
                            }
                        }
                        //////////////////////About
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recview_page_Cat.setLayoutManager(layoutManager);
                        aboutPagesAdapter = new AboutPagesAdapter(context, pageListTypeModelsAbout);
                        recview_page_Cat.setAdapter(aboutPagesAdapter);
                        //////////////////////Privacy
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recview_page_Policy.setLayoutManager(layoutManager1);
                        aboutPagesAdapter = new AboutPagesAdapter(context, pageListTypeModelsPrivacy);
                        recview_page_Policy.setAdapter(aboutPagesAdapter);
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
                Map<String, String> map = new HashMap<>();

                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * topPos is sent to the server as cat_id, and also decides whether this response builds the
     * adapter.
     */
    void PAGECATLIST2(int topPos) {
        StringRequest strReq = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("success") == 1) {
                        JSONArray pageArray = obj.getJSONArray("data");
                        // Cleared in place, not replaced, because AppChildAlllist holds this exact
                        // list object as group 0's children.
                        mpageList1.clear();
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject jsonObject = pageArray.getJSONObject(i);
                            PageListModelClass plmc = new PageListModelClass();
                            // getString throws on a missing field. The JSONException is caught
                            // below, which leaves the list holding only the entries parsed before
                            // the bad item.
                            plmc.setId(jsonObject.getString("id"));
                            plmc.setName(jsonObject.getString("name"));
                            plmc.setDescription(jsonObject.getString("description"));
                            mpageList1.add(plmc);
                        }

                        // The expandable adapter is built only when this is called with 4. The
                        // only caller here passes 2, so this response only fills its child list.
                        if (topPos == 4) {
                            adapter = new PageExpandableAdapter(context, mPageCatlist, AppChildAlllist);
                            listview_page_Cat.setAdapter(adapter);
                        }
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
                Map<String, String> map = new HashMap<>();
                // The int is turned into a string because Volley form params are string to string.
                map.put("cat_id", topPos + "");
                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Same flow as PAGECATLIST2, filling mpageList2, which is group 1's child list.
     */
    void PAGECATLIST3(int cat_id) {
        StringRequest strReq = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("success") == 1) {
                        JSONArray pageArray = obj.getJSONArray("data");
                        mpageList2.clear();
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject jsonObject = pageArray.getJSONObject(i);
                            PageListModelClass plmc = new PageListModelClass();
                            plmc.setId(jsonObject.getString("id"));
                            plmc.setName(jsonObject.getString("name"));
                            plmc.setDescription(jsonObject.getString("description"));
                            mpageList2.add(plmc);
                        }

                        // With the value 3 that PAGECAT passes, this branch does not run, so this
                        // response only fills mpageList2.
                        if (cat_id == 4) {
                            adapter = new PageExpandableAdapter(context, mPageCatlist, AppChildAlllist);
                            listview_page_Cat.setAdapter(adapter);
                        }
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
                Map<String, String> map = new HashMap<>();
                map.put("cat_id", cat_id + "");
                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Fills mpageList3, group 2's child list, for the category id that PAGECAT passes.
     */
    void PAGECATLIST4(int cat_id) {
        StringRequest strReq = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("success") == 1) {
                        JSONArray pageArray = obj.getJSONArray("data");
                        mpageList3.clear();
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject jsonObject = pageArray.getJSONObject(i);
                            PageListModelClass plmc = new PageListModelClass();
                            plmc.setId(jsonObject.getString("id"));
                            plmc.setName(jsonObject.getString("name"));
                            plmc.setDescription(jsonObject.getString("description"));
                            mpageList3.add(plmc);
                        }

                        // PAGECAT passes 4, so this response is where the expandable adapter is
                        // created, over the header and child lists as they stand when it arrives.
                        if (cat_id == 4) {
                            adapter = new PageExpandableAdapter(context, mPageCatlist, AppChildAlllist);
                            listview_page_Cat.setAdapter(adapter);
                        }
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
                Map<String, String> map = new HashMap<>();
                map.put("cat_id", cat_id + "");
                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Requests the list with no cat_id, fills mpageList3, appends it to AppChildAlllist as another
     * group, and rebuilds the adapter on each success.
     */
    void PAGECATLIST() {
        StringRequest strReq = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("success") == 1) {
                        JSONArray pageArray = obj.getJSONArray("data");
                        mpageList3.clear();
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject jsonObject = pageArray.getJSONObject(i);
                            PageListModelClass plmc = new PageListModelClass();
                            plmc.setId(jsonObject.getString("id"));
                            plmc.setName(jsonObject.getString("name"));
                            plmc.setDescription(jsonObject.getString("description"));
                            mpageList3.add(plmc);
                        }

                        AppChildAlllist.add(mpageList3);
                        adapter = new PageExpandableAdapter(context, mPageCatlist, AppChildAlllist);
                        listview_page_Cat.setAdapter(adapter);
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
                Map<String, String> map = new HashMap<>();

                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id that matches no branch does nothing.
        if (view.getId() == R.id.llUserLoginLogout) {
            ShowLogOutAlert();
        } else if (view.getId() == R.id.llUserChangePassword) {
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            // Each launch uses NEW_TASK | CLEAR_TOP, so an existing instance of the target
            // activity is brought forward and the activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.imgUserProfileImage) {
            // The profile image and the edit icon open the same account screen.
            Intent intent = new Intent(context, MyAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.img_edit) {
            Intent intent = new Intent(context, MyAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.llUserMyAccount) {
            // Guests are sent to MainActivity, the same target as the Login row; logged-in users
            // go to the address screen.
            if (!shared.isLoggedIn()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, MyAccountAddressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.llUserUnemployedJob) {
            Intent intent = new Intent(context, UnemployeedJobActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.llUserWholeSaleCustomer) {
            Intent intent = new Intent(context, WholeSaleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.llUserLoginMyOrders) {
            Intent intent = new Intent(context, MyOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.llUserLoginCustomerOrders) {
            Intent intent = new Intent(context, CustomerOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.llUserGuestAboutUs) {
            // About and Privacy share one area: showing one recycler sets the other to GONE.
            recview_page_Policy.setVisibility(View.GONE);
            recview_page_Cat.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.llUserGuestPrivacy) {
            recview_page_Cat.setVisibility(View.GONE);
            recview_page_Policy.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.btn_qr_code) {
            Intent intent = new Intent(context, ScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.llUserLoginMyLovelist) {
            // The wish list replaces this fragment inside the dashboard container without a
            // back-stack entry. The bottom bar's selected item is then set to match, through a
            // static field on DashboardActivity.
            Fragment fragment = new WishLitstFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.containerDashboard, fragment);
            ft.commit();
            DashboardActivity.bottom_navigation_bar.setSelectedItemId(R.id.action_wishlist);
        } else if (view.getId() == R.id.llUserGuestRateus) {
            rateus();
        } else if (view.getId() == R.id.llUserGuestHelpline) {
            // The help line and share rows hand the context to Constant helpers.
            Constant.openWhatsApp(context);
        } else if (view.getId() == R.id.llUserGuestShare) {
            Constant.shareApp(context);
        } else if (view.getId() == R.id.llUserLogin) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    void ShowLogOutAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure want to logout!");
        // Not cancelable, so back or an outside touch cannot dismiss it; the user has to pick
        // Logout or Cancel.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button logs out; Cancel just dismisses the dialog.
                LogOut();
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

    void LogOut() {
        // Every entry in the user editor is cleared and committed before the dashboard restarts,
        // so the new screen reads the cleared data.
        shared.usereditor.clear();
        shared.usereditor.commit();
        Intent ia = new Intent(getActivity(), DashboardActivity.class);
        // CLEAR_TASK with NEW_TASK removes all existing activities in the task, so back cannot
        // return to logged-in screens; the host activity is also finished.
        ia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(ia);
        getActivity().finish();
    }


    public void rateus() {
        // Tries the store app's market scheme first, and falls back to the web store page when no
        // activity can handle it.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of history; NEW_DOCUMENT with MULTIPLE_TASK opens
        // it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, since the view is gone while the fragment
        // itself may live on.
        unbinder.unbind();
    }
}
