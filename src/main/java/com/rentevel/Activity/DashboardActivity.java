/*
 * Hosts the app's main tabs and its navigation drawer. onCreate first stores the spinner, drawer
 * and bottom bar in static fields, then wires the drawer toggle and the bottom bar, shows the Home
 * tab and starts two requests: the category tree for the drawer and the notification count. Every
 * bottom bar selection goes through showFragment, which skips a replace when the container already
 * holds a fragment of that class. The toolbar titles are rebuilt from Shared's cart and
 * notification counts whenever the menu is invalidated, which this class does on resume and after
 * each notification load. AppNotificationList is static so other screens can reuse it with their
 * own activity.
 */
package com.rentevel.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentevel.Adapter.NotificationAdapter;
import com.rentevel.Fragment.CategoryFragment;
import com.rentevel.Fragment.UserAccountFragment;
import com.rentevel.Fragment.WishLitstFragment;
import com.rentevel.HomeFragment;
import com.rentevel.Pojo.Notification;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Shared;
import com.rentevel.Utils.ThirdLevelNodeViewBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * The main screen: the Home, Category, Wishlist and Account tabs in containerDashboard, a drawer
 * with the category tree, and a toolbar reaching search, the cart and the notifications.
 */
public class DashboardActivity extends AppCompatActivity {

    // Used by the hosted fragments and the tree's leaf binder, so they are set before any fragment.
    public static SpinKitView spinKit;
    public static DrawerLayout drawer;
    public static BottomNavigationView bottom_navigation_bar;

    private Shared shared;
    /**
     * Initial socket timeout in milliseconds, 100000 ms being 100 seconds, used by the category
     * request through policy.
     */
    int socketTimeout = 100000;
    /**
     * Volley waits socketTimeout on the first try and then retries with the library's default
     * retry count and backoff multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        shared = new Shared(DashboardActivity.this);

        // These three statics must be assigned before showFragment below, since the first fragment
        // is committed later in this method.
        spinKit = (SpinKitView) findViewById(R.id.spin_kit);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        bottom_navigation_bar = (BottomNavigationView) findViewById(R.id.bottom_navigation_bar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();

        bottom_navigation_bar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item id other than category, wishlist and account, including the home item,
                // falls to the default branch and shows HomeFragment.
                switch (item.getItemId()) {
                    case R.id.action_category:
                        showFragment(new CategoryFragment());
                        break;
                    case R.id.action_wishlist:
                        showFragment(new WishLitstFragment());
                        break;
                    case R.id.action_account:
                        showFragment(new UserAccountFragment());
                        break;
                    default:
                        showFragment(new HomeFragment());
                }
                // Returning true lets the bottom bar mark the tapped item as selected.
                return true;
            }
        });
        // When the activity is recreated the fragment manager restores the previous tab's fragment
        // first; showFragment then replaces it only if it is not already a HomeFragment.
        showFragment(new HomeFragment());

        AppCategoryTree();
        // show is false here, so this call only refreshes the stored notification count and the
        // toolbar title, with no dialog.
        AppNotificationList(DashboardActivity.this, false);
    }

    /**
     * Replaces the tab's fragment unless one of the same class is already shown (or about to be:
     * UserAccountFragment commits the wishlist itself and then selects its tab).
     */
    void showFragment(Fragment fragment) {
        // commit() only schedules a transaction, so flushing pending ones first lets
        // findFragmentById see a fragment committed just before, for example by
        // UserAccountFragment; without it a second replace of the same class could be committed.
        getSupportFragmentManager().executePendingTransactions();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.containerDashboard);
        // Comparing classes, not instances, means tapping the already selected tab keeps the
        // existing fragment and its state instead of building a new one.
        if (current == null || current.getClass() != fragment.getClass()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerDashboard, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count may have changed on another screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        // The titles are read from Shared each time the menu is created, so invalidateOptionsMenu
        // is how they are refreshed; for a stored cart value of 3 the item reads Cart (3).
        menu.findItem(R.id.action_cart).setTitle("Cart (" + shared.getCartTotalValue() + ")");
        menu.findItem(R.id.action_notifications).setTitle("Alerts (" + shared.getNotifocationTotalValue() + ")");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.misearchproduct) {
            Intent iIntent = new Intent(DashboardActivity.this, SearchActivity.class);
            // CLEAR_TOP finishes any activities above an existing instance of the target in the
            // task and brings that instance forward instead of stacking a second copy.
            iIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(iIntent);
            return true;
        } else if (id == R.id.action_cart) {
            Intent i = new Intent(DashboardActivity.this, ShoppingCartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        } else if (id == R.id.action_notifications) {
            // Passing true makes the request show the dialog once the list arrives, and it
            // refreshes the stored count at the same time.
            AppNotificationList(DashboardActivity.this, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open drawer; the activity is left only when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the drawer's category tree from app_categories.php: categories and their subs expand,
     * the third level opens the product list (ThirdLevelNodeViewBinder).
     */
    void AppCategoryTree() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ConfigApi.API_APP_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // Expected shape: success, and data as an array of categories each
                            // with id, name, inquiry_button and sub, each sub with a name and its
                            // own sub array of leaves with id and name.
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("success") == 1) {
                                // The whole tree is built in memory first, so a JSONException from
                                // any missing key aborts before anything is added to the drawer,
                                // leaving it empty rather than half filled.
                                TreeNode root = TreeNode.root();
                                JSONArray Jary = json.getJSONArray("data");
                                for (int i = 0; i < Jary.length(); i++) {
                                    JSONObject job = Jary.getJSONObject(i);
                                    TreeNode first = new TreeNode(job.getString("name"));
                                    root.addChild(first);
                                    JSONArray JarySub = job.getJSONArray("sub");
                                    for (int j = 0; j < JarySub.length(); j++) {
                                        JSONObject subJob = JarySub.getJSONObject(j);
                                        TreeNode second = new TreeNode(subJob.getString("name"));
                                        first.addChild(second);
                                        JSONArray JarySub2 = subJob.getJSONArray("sub");
                                        for (int k = 0; k < JarySub2.length(); k++) {
                                            // A leaf's value is a JSON string rather than a plain
                                            // name because its binder needs the leaf id plus the
                                            // top category's id and inquiry_button, copied down
                                            // here from job; for a top category with id 5 and a
                                            // leaf with id 42 the value holds id 42 and main_id 5.
                                            JSONObject leaf = new JSONObject();
                                            leaf.put("name", JarySub2.getJSONObject(k).getString("name"));
                                            leaf.put("id", JarySub2.getJSONObject(k).getString("id"));
                                            leaf.put("main_id", job.getString("id"));
                                            leaf.put("inquiry_button", job.getString("inquiry_button"));
                                            second.addChild(new TreeNode(leaf.toString()));
                                        }
                                    }
                                }
                                // The tree's view is added to the nav_category frame only when
                                // success is 1; any other value leaves the frame untouched.
                                FrameLayout navCategory = (FrameLayout) findViewById(R.id.nav_category);
                                navCategory.addView(new TreeView(root, DashboardActivity.this, new BaseNodeViewFactory() {
                                    @Override
                                    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
                                        // Levels below 2, the categories and their subs, get the
                                        // expandable row; every deeper node gets the leaf binder.
                                        return level < 2 ? new CategoryNodeViewBinder(view) : new ThirdLevelNodeViewBinder(view);
                                    }
                                }).getView());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the drawer stays empty until the activity is
                // created again.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        });
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the notifications, stores their count for the toolbar badges and, when show is set,
     * lists them in a dialog (the dashboard's and the product list's notification item).
     */
    public static void AppNotificationList(final Activity activity, final boolean show) {
        // A fresh Shared is built from the caller's activity so the method works from any screen
        // without the dashboard's instance.
        final Shared shared = new Shared(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_NOTIFICATIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Starts empty so a response whose success is not 1 still stores a
                            // count of 0 and, with show set, opens an empty dialog.
                            ArrayList<Notification> notificationList = new ArrayList<>();
                            if (json.getInt("success") == 1) {
                                // data is read as a string and handed to Gson, which maps each
                                // array element onto a Notification.
                                notificationList = new Gson().fromJson(json.getString("data"),
                                        new TypeToken<ArrayList<Notification>>() {
                                        }.getType());
                            }
                            shared.setNotifocationTotalValue(notificationList.size());
                            // Refreshes the caller's toolbar so its alerts title picks up the
                            // count just stored.
                            activity.invalidateOptionsMenu();
                            if (show) {
                                View view = activity.getLayoutInflater().inflate(R.layout.layout_notification, null);
                                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_notification);
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                // The activity is passed both as the adapter's context and as its
                                // third argument.
                                recyclerView.setAdapter(new NotificationAdapter(activity, notificationList, activity));
                                new AlertDialog.Builder(activity)
                                        .setTitle("Notifications")
                                        .setView(view)
                                        .setPositiveButton("OK", null)
                                        .show();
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
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley sends the request, so the login state is read then; a
                // logged-out user is sent as user_id 0.
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                return params;
            }
        };
        // Same 100-second first timeout as the policy field, built here because this method is
        // static and cannot reach that instance field.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** A category or sub-category row of the drawer's tree; tapping it expands or collapses it. */
    static class CategoryNodeViewBinder extends BaseNodeViewBinder {
        TextView lblListHeader;
        ImageView imgSelect;

        CategoryNodeViewBinder(View itemView) {
            super(itemView);
            lblListHeader = (TextView) itemView.findViewById(R.id.lblListHeader);
            imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_group_category;
        }

        @Override
        public void bindView(TreeNode treeNode) {
            // For a category or sub the node value is the plain name string set in
            // AppCategoryTree.
            lblListHeader.setText(treeNode.getValue().toString());
            int pad = itemView.getPaddingTop();
            // Indentation grows with depth from the row's own top padding, which this call never
            // changes, so rebinding does not compound it; with a top padding of 8, a node at level
            // 0 gets a left padding of 8 and one at level 1 gets 24.
            itemView.setPadding(pad * (1 + 2 * treeNode.getLevel()), pad, pad, pad);
            // The icon follows the expanded state at bind time, a minus when open and a plus when
            // closed.
            imgSelect.setImageResource(treeNode.isExpanded() ? R.drawable.ic_minus_symbol : R.drawable.ic_plus);
        }
    }
}
