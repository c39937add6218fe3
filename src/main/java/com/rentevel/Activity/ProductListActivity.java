/*
 * Lists products in a grid or a single column, in one of two modes chosen by whether the launching
 * intent carries a non-empty data_type extra. In deal mode AppDealProductList posts a request with
 * no parameters, fills mProductList and starts a countdown to the deal's end date. Otherwise
 * AppProductList posts a paged query built from the search text, sort fields and filters, refills
 * mProductList and copies it into mTempProductList, which the adapter shows. Scrolling near the
 * end fires the load-more listener that LoadAdapter sets, which fetches the page at offset ofstr
 * and appends it to both lists. The sort menu and a search submit reset ofstr to 0 and reload,
 * while typing in the action-bar search box fills a separate suggestion list.
 */
package com.rentevel.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.rentevel.Adapter.ProductListAdapter;
import com.rentevel.Adapter.SearchListingNewAdapter;
import com.rentevel.Interface.OnLoadMoreListener;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.Constant;
import com.rentevel.Utils.EndlessScrollListener;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.Shared;
import com.github.ybq.android.spinkit.SpinKitView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ItemClickListener handed to each adapter it builds, so row taps come back to
 * itemClicked with the adapter position.
 */
public class ProductListActivity extends AppCompatActivity implements ItemClickListener {

    @BindView(R.id.toolbarproductlist)
    Toolbar toolbarproductlist;

    /**
     * Made visible when a load ends with no products or the server answers with success 0, and
     * hidden again after a load that yields products.
     */
    @BindView(R.id.no_record_found)
    RelativeLayout no_record_found;

    @BindView(R.id.listviewproductlist)
    RecyclerView listviewproductlist;

    /**
     * A plain tap on this view opens the sort context menu built in onCreateContextMenu.
     */
    @BindView(R.id.btnOrderBy)
    LinearLayout btnOrderBy;

    /**
     * Hidden in deal mode, where the deal request sends no filters.
     */
    @BindView(R.id.btnFilter)
    LinearLayout btnFilter;

    /**
     * Its tag must read "list" for a tap to switch to one column.
     */
    @BindView(R.id.list_product)
    ImageView list_product;

    /**
     * Its tag is set to "grid" after a switch to one column and to "list" after a switch to the
     * grid, which decides whether a tap on it does anything.
     */
    @BindView(R.id.grid_product)
    ImageView grid_product;

    /**
     * Replaced on every layout switch and attached again; the scroll listener reads this field on
     * each scroll, so it measures whichever manager is currently attached.
     */
    private GridLayoutManager layoutManager;
    /**
     * Badge counts read from Shared in onCreateOptionsMenu and drawn by setupBadge.
     */
    int mCartItemCount = 0;
    int mNotificationItemCount = 0;

    /**
     * A new instance is built after every load and every layout switch, and each new one needs
     * LoadAdapter again to receive the load-more listener.
     */
    private ProductListAdapter adapter;

    private Context mContext;
    private Shared shared;
    /**
     * Read from the intent and defaulted to ""; the list requests take their category from Shared
     * instead.
     */
    private String cat_id = "";
    /**
     * When true, the first page and each later page are reversed before they are shown.
     */
    private boolean reverarray = false;

    /**
     * Socket timeout in milliseconds, 100000 ms or 100 seconds.
     */
    int socketTimeout = 100000;
    /**
     * One policy shared by every request in this screen, with Volley's default retry count and
     * backoff multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * Suggestions for the search box; the dropdown's positions index straight into this list.
     */
    private ArrayList<ProductListModelClass> mSearchProductList = new ArrayList<>();
    /**
     * Every product fetched for the current query and sort; in deal mode the adapter shows this
     * list directly.
     */
    private ArrayList<ProductListModelClass> mProductList = new ArrayList<>();
    /**
     * The part of mProductList shown outside deal mode; pages are copied into it from
     * mProductList.
     */
    private ArrayList<ProductListModelClass> mTempProductList = new ArrayList<>();


    private ProgressBar progressBar;
    /**
     * Sort field and direction sent to the server, both "" for the unsorted order.
     */
    private String order_name = "";
    private String inquiry_button = "";
    private String order_by = "";
    /**
     * Search text sent with list requests; an empty value makes the request carry the category
     * instead.
     */
    private String srch = "";
    private int cartcount = 0;
    private int notificationcount = 0;
    /**
     * Picks the spinner state at the start of a load; the sort menu sets it back to 0.
     */
    private int start;
    /**
     * Offset of the next page to request; it grows by ofend after each load, so with ofend 4 the
     * requests ask for 0, then 4, then 8.
     */
    private int ofstr = 0;
    private int ofend = 4;
    /**
     * Set from every category in a response, so it ends up holding the last category's value.
     */
    private int total_prods = 0;
    private ProgressBar LoadMorePgr;
    private EndlessScrollListener scrollListener;
    /**
     * Index from which loadData starts copying mProductList into mTempProductList.
     */
    private int staticOffset = 0;
    /**
     * Set by loadData to the size of the first page and then used as the number of items copied
     * per later page.
     */
    private int staticLimit = 4;
    /**
     * Deal window taken from the deal response and passed on to the detail screen.
     */
    String startDate = "";
    String endDate = "";

    /**
     * Static, so one flag serves every instance of this screen; onCreate resets it and the scroll
     * listener sets it once it fires a load.
     */
    public static boolean loading;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * How many rows before the end a scroll may reach before a load is fired.
     */
    private int visibleThreshold = 4;
    private int lastVisibleItem, totalItemCount;

    protected Handler handler;

    /**
     * Shown only in deal mode, and only while the deal window is open.
     */
    @BindView(R.id.txtRemainingTime)
    TextView txtRemainingTime;

    String strRemaining = "";
    /**
     * End of the deal as epoch milliseconds, used as the timer length.
     */
    long milliseconds = 0;
    /**
     * Wall-clock time when the countdown started; each tick subtracts it to turn the timer's count
     * into time left.
     */
    long startTime = 0;
    long diff = 0;
    /**
     * Held so a reload or onDestroy can cancel the running countdown.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Tapping the logo acts as the back button.
     */
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    TextView textCartItemCount;
    TextView textNotificationItemCount;
    /**
     * Text field inside the action-bar SearchView, found in onCreateOptionsMenu and used by the
     * search responses to show suggestions.
     */
    SearchView.SearchAutoComplete searchAutoComplete;
    /**
     * Latest text typed into the search box.
     */
    CharSequence searchValue = "";
    Boolean onResume = false;
    /**
     * Spinner shown while a first page loads and hidden when a response or error arrives.
     */
    @BindView(R.id.progressBar)
    SpinKitView spinKit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before setSupportActionBar and reference, since both use the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        mContext = ProductListActivity.this;
        shared = new Shared(mContext);
        ButterKnife.bind(this);
        // The flag is static and may still be true from an earlier instance of this screen.
        loading = false;
        setSupportActionBar(toolbarproductlist);

        btnOrderBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registering and then opening the menu from a tap shows the sort choices without
                // the long press that a context menu normally needs.
                registerForContextMenu(btnOrderBy);
                openContextMenu(btnOrderBy);
            }
        });

        registerForContextMenu(btnOrderBy);

        handler = new Handler();

        // Reads the intent, wires the remaining views and starts the first load.
        reference();
    }

    /**
     * Decides deal or normal mode from the data_type extra, copies the other extras into fields,
     * sets the starting layout and sends the first request for that mode.
     */
    void reference() {
        // A non-empty data_type marks deal mode, the only mode that shows the countdown.
        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
            txtRemainingTime.setVisibility(View.VISIBLE);
        } else {
            txtRemainingTime.setVisibility(View.GONE);
        }
        cat_id = getIntent().getStringExtra("cat_id");
        reverarray = getIntent().getBooleanExtra("reverarray", false);
        srch = getIntent().getStringExtra("srch");

        // Missing extras become "" so later contentEquals checks and request parameters never see
        // null.
        if (srch == null) srch = "";

        if (cat_id == null) cat_id = "";

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LoadMorePgr = (ProgressBar) findViewById(R.id.LoadMorePgr);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The first layout uses a column count computed for the screen, while the layout buttons
        // later use fixed counts of 1 and 2.
        int noOfColumns = Constant.calculateNoOfColumns(getApplicationContext());
        layoutManager = new GridLayoutManager(mContext, noOfColumns);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Deal mode loads the deal list and hides the filter button; otherwise the paged list is
        // loaded from offset 0.
        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
            AppDealProductList(0);
            btnFilter.setVisibility(View.GONE);
        } else {
            AppProductList(0);
        }


        // Choices made in FilterActivity reach later requests through
        // FilterActivity.aarFinalFilterData.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProductListActivity.this, FilterActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // Each new screen records the grid as the current view type in Shared.
        shared.setViewType("0");
        list_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while this button's tag reads "list"; after switching, the grid
                // button's tag becomes "grid" so it can switch back.
                if (list_product.getTag().toString().contentEquals("list")) {
                    shared.setViewType("1");
                    list_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    grid_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.light_white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    grid_product.setTag("grid");
                    // A one-column GridLayoutManager gives the list look while keeping the type
                    // the scroll listener expects.
                    layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    listviewproductlist.setLayoutManager(layoutManager);
                    // The new adapter binds the same list the current mode shows, so positions
                    // passed to itemClicked still match.
                    if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                        adapter = new ProductListAdapter(getApplicationContext(), mProductList);
                    } else {
                        adapter = new ProductListAdapter(getApplicationContext(), mTempProductList);
                    }
                    listviewproductlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setClickListener(ProductListActivity.this);
                    // The fresh adapter has no load-more listener until this call attaches one.
                    LoadAdapter();
                }
            }
        });

        grid_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only after a switch to one column; the tag set below makes repeated grid
                // taps do nothing.
                if (grid_product.getTag().toString().contentEquals("grid")) {
                    shared.setViewType("0");
                    list_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.light_white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    grid_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                    grid_product.setTag("list");
                    // Two fixed columns, not the computed count used for the first layout.
                    layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    listviewproductlist.setLayoutManager(layoutManager);
                    if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                        adapter = new ProductListAdapter(getApplicationContext(), mProductList);
                    } else {
                        adapter = new ProductListAdapter(getApplicationContext(), mTempProductList);
                    }
                    listviewproductlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setClickListener(ProductListActivity.this);
                    LoadAdapter();
                }
            }
        });

        // Fires the next page load as the user nears the end of the list.
        listviewproductlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values come from the current layoutManager field, which the layout switches
                // replace.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Request the next page once the list is scrolled close to its end
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    // The listener exists only once LoadAdapter has run after a load; before that
                    // no page request is sent.
                    if (adapter.onLoadMoreListener != null) {
                        adapter.onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener was called, so no further load is fired until the
                    // flag is cleared.
                    loading = true;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu makes onCreateOptionsMenu read the cart and notification counts from
        // Shared again.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        // A running deal countdown would keep ticking, and keep this screen, after it closes.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the separate search screen and then falls through to the superclass result.
        if (id == R.id.misearchproduct) {
            Intent iIntent = new Intent(ProductListActivity.this, SearchActivity.class);
            iIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(iIntent);

        } else if (id == R.id.action_cart) {
            Intent i = new Intent(ProductListActivity.this, ShoppingCartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

            return true;
        } else if (id == R.id.action_notifications) {
            // Notifications are fetched through DashboardActivity's static method, with this
            // screen as context.
            DashboardActivity.AppNotificationList(ProductListActivity.this, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any failure while building the menu, such as a cart value that Integer.parseInt rejects,
        // is printed and the menu is still shown.
        try {
            getMenuInflater().inflate(R.menu.main_menu, menu);


            final MenuItem actionCart = menu.findItem(R.id.action_cart);
            // The cart item uses a custom action view, which does not route taps to
            // onOptionsItemSelected by itself, so the listener forwards them.
            textCartItemCount = (TextView) actionCart.getActionView().findViewById(R.id.cart_badge);
            actionCart.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(actionCart);
                }
            });
            // An empty stored value leaves both cart counts unchanged instead of letting
            // Integer.parseInt throw.
            if (!shared.getCartTotalValue().contentEquals("")) {
                cartcount = Integer.parseInt(shared.getCartTotalValue());
                mCartItemCount = Integer.parseInt(shared.getCartTotalValue());
            }

            final MenuItem actionNotification = menu.findItem(R.id.action_notifications);
            textNotificationItemCount = (TextView) actionNotification.getActionView().findViewById(R.id.notification_badge);
            actionNotification.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(actionNotification);
                }
            });
            mNotificationItemCount = notificationcount = shared.getNotifocationTotalValue();
            // Must run after both badge views are found, because setupBadge reads
            // textNotificationItemCount without a null check.
            setupBadge();

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchViewAndroidActionBar = (SearchView) menu.findItem(R.id.search).getActionView();
            searchViewAndroidActionBar.setQueryHint("Search for Products..");
            // Ties the search box to this activity's searchable configuration from SearchManager.
            searchViewAndroidActionBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchAutoComplete = (SearchView.SearchAutoComplete) searchViewAndroidActionBar
                    .findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(Color.BLACK);

            // The position i indexes mSearchProductList, the list the current suggestion adapter
            // was built from.
            searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent iIntent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
                    iIntent.putExtra("prod_id", mSearchProductList.get(i).getId());
                    startActivity(iIntent);
                }
            });

            searchAutoComplete.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke sends its own suggestion request with the full current text.
                    searchValue = s;
                    AppSearchProductList(0, searchValue.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Submitting the query reloads the main list with the text as srch.
            searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String newText) {
                    srch = newText;
                    // Starting again from offset 0 makes the submitted search replace the list
                    // instead of adding a page.
                    ofstr = 0;
                    AppProductList(0);

                    // Returning false lets the SearchView go on with its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }


    /**
     * Hides a badge at 0 and otherwise shows the count capped at 99, so 150 items show as 99; the
     * cart badge is skipped while its view is still null.
     */
    private void setupBadge() {
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mNotificationItemCount == 0) {
            if (textNotificationItemCount.getVisibility() != View.GONE) {
                textNotificationItemCount.setVisibility(View.GONE);
            }
        } else {
            textNotificationItemCount.setText(String.valueOf(Math.min(mNotificationItemCount, 99)));
            if (textNotificationItemCount.getVisibility() != View.VISIBLE) {
                textNotificationItemCount.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Loads the deal in one request: it shows or hides the countdown, refills mProductList from
     * the deal's products and binds a new adapter to that list.
     */
    void AppDealProductList(final int endinx) {
        // Only the second call of each pair counts, so the spinner is shown when start is 0 and
        // hidden when it is positive.
        if (start == 0) {
            spinKit.setVisibility(View.GONE);
            spinKit.setVisibility(View.VISIBLE);
        } else if (start > 0) {
            spinKit.setVisibility(View.VISIBLE);
            spinKit.setVisibility(View.GONE);
        }

        // A sort empties mProductList, which the deal view binds, before this reload; the view is
        // told at once, so no row stays on screen for a product no longer in the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A POST to the deal endpoint; the response holds one data object with the dates and the
        // products.
        String url = ConfigApi.API_APP_DEAL_PRODUCT_LIST;
        StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {

                    JSONObject lalit = new JSONObject(response);
                    int result = lalit.getInt("success");
                    // Only success 1 fills the list; success 0 shows the empty state and any other
                    // value leaves the screen as it was.
                    if (result == 1) {
                        spinKit.setVisibility(View.GONE);
                        JSONObject dealData = lalit.getJSONObject("data");

                        startDate = dealData.getString("start_date");
                        endDate = dealData.getString("end_date");

                        // A missing start or end date hides the countdown, and the products are
                        // still listed.
                        if (endDate.isEmpty() || endDate.equalsIgnoreCase("") || startDate.isEmpty() || startDate.equalsIgnoreCase("")) {
                            txtRemainingTime.setVisibility(View.GONE);
                        } else {
                            // Both dates are parsed as midnight in the device time zone, so the
                            // end date marks the start of that day.
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date1 = myFormat.parse(endDate);
                            Date date2 = myFormat.parse(startDate);

                            // Outside the window, before the start or at any time from the end
                            // date's midnight on, the countdown stays hidden.
                            if (new Date().after(date1) || new Date().before(date2)) {
                                txtRemainingTime.setVisibility(View.GONE);
                            } else {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
                                // Strict parsing rejects impossible values such as a 32nd day
                                // instead of rolling them into the next month.
                                sdf.setLenient(false);

                                // The yyyy-MM-dd string splits into year, month and day, which are
                                // put back together as day.month.year followed by ", 00:00:00" to
                                // fit the pattern above.
                                String[] dateparts = dealData.getString("end_date").split("-");
                                String d = dateparts[2] + "." + dateparts[1] + "." + dateparts[0] + ", 00:00:00";

                                // If parsing fails, milliseconds keeps its earlier value, 0 on a
                                // first load, and the countdown still starts.
                                try {
                                    Date finalDate = sdf.parse(d);
                                    milliseconds = finalDate.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();
                                DateFormat sdf1 = new SimpleDateFormat("HH:mm a");
                                sdf1.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                                sdf1.format(currentTime);

                                // Base for the tick maths: the time when the countdown starts.
                                startTime = System.currentTimeMillis();
                                diff = (milliseconds - startTime);

                                // The timer runs for the end-date epoch millis and ticks every
                                // second. Each tick derives the shown time from
                                // millisUntilFinished and startTime.
                                // A reload replaces the countdown of the earlier load.
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                }
                                mCountDownTimer = new CountDownTimer(milliseconds, 1000) {

                                    public void onTick(long millisUntilFinished) {
                                        strRemaining = "";
                                        startTime -= 1;
                                        // millisUntilFinished is the end time minus the time
                                        // elapsed, so subtracting startTime gives what is left
                                        // until the end; for example, 90061 seconds left shows as
                                        // "1Day 1:1:1".
                                        Long serverUptimeSeconds =
                                                (millisUntilFinished - startTime) / 1000;

                                        // Whole days left, with "Days" used only above 1, so 0 and
                                        // 1 both read "Day".
                                        String daysLeft = String.format("%d", serverUptimeSeconds / 86400);
                                        if (Integer.parseInt(daysLeft) > 1) {
                                            strRemaining += daysLeft + "Days ";
                                        } else {
                                            strRemaining += daysLeft + "Day ";
                                        }

                                        // Hours, minutes and seconds are not zero-padded, so five
                                        // minutes shows as 5 rather than 05.
                                        String hoursLeft = String.format("%d", (serverUptimeSeconds % 86400) / 3600);
                                        String minutesLeft = String.format("%d",
                                                ((serverUptimeSeconds % 86400) % 3600) / 60);
                                        String secondsLeft = String.format("%d",
                                                ((serverUptimeSeconds % 86400) % 3600) % 60);
                                        strRemaining += hoursLeft + ":" + minutesLeft + ":" + secondsLeft;
                                        txtRemainingTime.setText(strRemaining);

                                    }

                                    public void onFinish() {

                                    }
                                }.start();
                            }
                        }


                        // Both lists are emptied, but deal mode fills only mProductList, the list
                        // its adapter shows.
                        mProductList.clear();
                        mTempProductList.clear();
                        JSONArray jdatalist = dealData.getJSONArray("products");

                        if (jdatalist.length() > 0) {
                            for (int i = 0; i < jdatalist.length(); i++) {
                                JSONObject jdatadetail = jdatalist.getJSONObject(i);
                                ProductListModelClass ldata = new ProductListModelClass();

                                ldata.setName(jdatadetail.getString("name"));
                                ldata.setId(jdatadetail.getString("id"));
                                ldata.setPrice(jdatadetail.getString("price"));
                                ldata.setSprice(jdatadetail.getString("sprice"));
                                // A non-empty featured_image is preferred; otherwise the image key
                                // is read, and a product with neither key aborts the parse with
                                // JSONException.
                                if (jdatadetail.has("featured_image") && !jdatadetail.getString("featured_image").isEmpty()) {
                                    ldata.setImage(jdatadetail.getString("featured_image"));
                                } else {
                                    ldata.setImage(jdatadetail.getString("image"));
                                }

                                mProductList.add(ldata);
                            }

                        } else {
                            // An empty products array shows the empty state at once; the size
                            // check below gives the same result.
                            no_record_found.setVisibility(View.VISIBLE);
                            spinKit.setVisibility(View.GONE);
                        }

                        if (mProductList.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        } else {
                            no_record_found.setVisibility(View.GONE);
                        }


                        // The whole deal list is reversed in place before it is bound.
                        if (reverarray == true) {
                            Collections.reverse(mProductList);
                        }
                        // Binds mProductList itself, so later changes to that list appear after
                        // the next notify.
                        adapter = new ProductListAdapter(mContext, mProductList);

                        // A positive endinx only notifies; 0 attaches the layout manager and the
                        // new adapter and sets the click listener.
                        if (endinx > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            listviewproductlist.setLayoutManager(layoutManager);
                            listviewproductlist.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.setClickListener(ProductListActivity.this);
                        }
                        // Attaches the load-more listener, which sends nothing in deal mode
                        // because its request runs only outside that mode.
                        LoadAdapter();

                    } else if (result == 0) {
                        no_record_found.setVisibility(View.VISIBLE);
                        spinKit.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the spinner is hidden; the lists and the countdown stay
                // as they were.
                VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                return params;
            }
        };

        str.setRetryPolicy(policy);
        // Queued on the app's shared Volley queue from AppController; the listeners run when the
        // response comes back.
        AppController.getInstance().addToRequestQueue(str);
    }


    /**
     * Requests the first page at offset ofstr, flattens the products of every category in the
     * response into mProductList, copies them into mTempProductList and binds a new adapter to the
     * copy.
     */
    void AppProductList(final int endinx) {
        if (start == 0) {
            spinKit.setVisibility(View.GONE);
            spinKit.setVisibility(View.VISIBLE);
        } else if (start > 0) {
            spinKit.setVisibility(View.VISIBLE);
            spinKit.setVisibility(View.GONE);
        }

        String url = ConfigApi.API_APP_PRODUCT_LIST;
        StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {

                    JSONObject lalit = new JSONObject(response);
                    int result = lalit.getInt("success");
                    if (result == 1) {
                        spinKit.setVisibility(View.GONE);
                        // The data array holds categories, and each category carries its own
                        // products object with success, total_prods and data.
                        JSONArray dataarray = lalit.getJSONArray("data");


                        // Clearing here makes each call replace the list, which is why the sort
                        // menu and search submit set ofstr to 0 first.
                        mProductList.clear();
                        mTempProductList.clear();
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jobjdata = dataarray.getJSONObject(i);
                            // Each category must have a name key, or getString throws and the
                            // whole parse stops.
                            String cat_name = jobjdata.getString("name");

                            JSONObject jOBJproducts = jobjdata.getJSONObject("products");
                            int success = jOBJproducts.getInt("success");
                            total_prods = jOBJproducts.getInt("total_prods");
                            // Categories whose products report a success other than 1 add nothing.
                            if (success == 1) {
                                JSONArray jdatalist = jOBJproducts.getJSONArray("data");
                                if (jdatalist.length() > 0) {
                                    for (int k = 0; k < jdatalist.length(); k++) {
                                        JSONObject jdatadetail = jdatalist.getJSONObject(k);
                                        ProductListModelClass ldata = new ProductListModelClass();

                                        ldata.setName(jdatadetail.getString("name"));
                                        ldata.setId(jdatadetail.getString("id"));
                                        ldata.setPrice(jdatadetail.getString("price"));
                                        ldata.setSprice(jdatadetail.getString("sprice"));
                                        if (jdatadetail.has("featured_image") && !jdatadetail.getString("featured_image").isEmpty()) {
                                            ldata.setImage(jdatadetail.getString("featured_image"));
                                        } else {
                                            ldata.setImage(jdatadetail.getString("image"));
                                        }

                                        mProductList.add(ldata);
                                    }
                                } else {
                                    // An empty category shows the empty state for now; the size
                                    // check after the loop decides what finally shows.
                                    no_record_found.setVisibility(View.VISIBLE);
                                    spinKit.setVisibility(View.GONE);
                                }
                            }
                        }


                        if (mProductList.size() == 0) {
                            no_record_found.setVisibility(View.VISIBLE);
                        } else {
                            no_record_found.setVisibility(View.GONE);
                        }


                        // The first page is reversed as a whole; later pages are reversed on their
                        // own in LoadAdapter.
                        if (reverarray == true) {
                            Collections.reverse(mProductList);
                        }

                        // After a page of 4 with ofend 4, ofstr moves from 0 to 4, and loadData
                        // copies those 4 items into mTempProductList.
                        if (mProductList.size() > 0) {
                            ofstr = ofstr + ofend;
                            loadData();
                        }
                        // Outside deal mode the adapter shows mTempProductList, which load-more
                        // pages grow.
                        adapter = new ProductListAdapter(mContext, mTempProductList);

                        if (endinx > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            listviewproductlist.setLayoutManager(layoutManager);
                            listviewproductlist.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.setClickListener(ProductListActivity.this);
                        }
                        // Needed after every rebuild, since the new adapter starts without a
                        // load-more listener.
                        LoadAdapter();

                    } else if (result == 0) {
                        no_record_found.setVisibility(View.VISIBLE);
                        spinKit.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // The category from Shared is sent only when there is no search text, so a search
                // covers all categories.
                if (srch.contentEquals("")) {
                    params.put("cat_id", shared.getCatID());
                }
                // Offset and page size of the wanted page; ofstr has not yet moved for this
                // request.
                params.put("ofstr", String.valueOf(ofstr));
                params.put("ofend", String.valueOf(ofend));
                params.put("srch", srch);
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);
                if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                    FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                }
                // The filters go as the string form of FilterActivity.aarFinalFilterData, whatever
                // the filter screen last stored there.
                params.put("filters", FilterActivity.aarFinalFilterData.toString());
                return params;
            }
        };
        // Same timeout and retries as every other request in this screen.
        str.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(str);
    }

    @Override
    public void itemClicked(View view, int position) {
        // Clicks are resolved by adapter position against the list the adapter shows: the fetched
        // list in deal mode, the paged visible list otherwise. Passing the deal dates lets the
        // detail screen follow the same deal window.
        ProductListModelClass ldata = getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty() ? mProductList.get(position) : mTempProductList.get(position);
        Intent iIntent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
            iIntent.putExtra("start_date", startDate);
            iIntent.putExtra("end_date", endDate);
        }

        iIntent.putExtra("prod_id", ldata.getId());
        startActivity(iIntent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Sort By");

        menu.add(0, v.getId(), 0, "New Arrival");
        //groupId, itemId, order, title
        menu.add(0, v.getId(), 0, "Name: A-Z");
        menu.add(0, v.getId(), 0, "Name: Z-A");
        menu.add(0, v.getId(), 0, "Price -- Low To High");
        menu.add(0, v.getId(), 0, "Price -- High To Low");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The titles are matched against the literals used in onCreateContextMenu, so the wording
        // in both places must stay the same.
        if (item.getTitle() == "New Arrival") {
            // Empty sort fields ask for the server's default order.
            order_name = "";
            order_by = "";
            // mTempProductList is emptied only when the response arrives, in the load method.
            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            // start 0 makes the load show the spinner, and ofstr 0 asks for the first page again.
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Name: A-Z") {
            // Sorts by name, A to Z.
            order_name = "name";
            order_by = "asc";
            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Name: Z-A") {
            // Sorts by name, Z to A.
            order_name = "name";
            order_by = "desc";
            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Price -- Low To High") {
            // Sorts by price, lowest first.
            order_name = "price";
            order_by = "asc";
            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Price -- High To Low") {
            // Sorts by price, highest first.
            order_name = "price";
            order_by = "desc";
            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        }
        // Returns true for any title, so no other handler sees the selection.
        return true;

    }


    /**
     * Copies mProductList from staticOffset to its end into mTempProductList and stores that size
     * as the page step; with 4 products it copies items 0 to 3 and sets staticLimit to 4.
     */
    private void loadData() {
        staticLimit = mProductList.size();
        for (int i = staticOffset; i < staticLimit; i++) {
            mTempProductList.add(mProductList.get(i));
        }
    }

    /**
     * Gives the current adapter a load-more listener that, outside deal mode, fetches the page at
     * ofstr, appends it to mProductList and copies up to staticLimit new items into
     * mTempProductList.
     */
    private void LoadAdapter() {
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("ProductList", "onLoadMore: dsfadsfdsf");

                // In deal mode the listener does nothing, as the whole deal is loaded in one
                // request.
                if (getIntent().getStringExtra("data_type") == null || getIntent().getStringExtra("data_type").isEmpty()) {
                    String url = ConfigApi.API_APP_PRODUCT_LIST;
                    StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            spinKit.setVisibility(View.GONE);
                            try {
                                JSONObject lalit = new JSONObject(response);
                                int result = lalit.getInt("success");
                                if (result == 1) {
                                    spinKit.setVisibility(View.GONE);
                                    JSONArray dataarray = lalit.getJSONArray("data");
                                    // Where the new page starts in mProductList, so only that part
                                    // is reversed below.
                                    int pageStart = mProductList.size();
                                    for (int i = 0; i < dataarray.length(); i++) {
                                        JSONObject jobjdata = dataarray.getJSONObject(i);
                                        // A category without a name key stops the parse here, as
                                        // it does in the first load.
                                        String cat_name = jobjdata.getString("name");

                                        JSONObject jOBJproducts = jobjdata.getJSONObject("products");
                                        int success = jOBJproducts.getInt("success");
                                        if (success == 1) {
                                            JSONArray jdatalist = jOBJproducts.getJSONArray("data");
                                            if (jdatalist.length() > 0) {
                                                for (int k = 0; k < jdatalist.length(); k++) {
                                                    JSONObject jdatadetail = jdatalist.getJSONObject(k);
                                                    ProductListModelClass ldata = new ProductListModelClass();

                                                    ldata.setName(jdatadetail.getString("name"));
                                                    ldata.setId(jdatadetail.getString("id"));
                                                    ldata.setPrice(jdatadetail.getString("price"));
                                                    ldata.setSprice(jdatadetail.getString("sprice"));
                                                    if (jdatadetail.has("featured_image") && !jdatadetail.getString("featured_image").isEmpty()) {
                                                        ldata.setImage(jdatadetail.getString("featured_image"));
                                                    } else {
                                                        ldata.setImage(jdatadetail.getString("image"));
                                                    }

                                                    // New products are appended, unlike the first load,
                                                    // which clears the list first.
                                                    mProductList.add(ldata);
                                                }
                                            } else {
                                                spinKit.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    int pageEnd = mProductList.size();
                                    // Only the new page is reversed, as the first page was, so the
                                    // items already shown keep their places.
                                    if (reverarray == true) {
                                        Collections.reverse(mProductList.subList(pageStart, pageEnd));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Advances even when the response failed to parse or did not report
                            // success, so the next request asks for the following page.
                            ofstr = ofstr + ofend;
                            //Load more data for reyclerview
                            int start = mTempProductList.size();
                            // With 4 items shown and staticLimit 4, items 4 to 7 are copied.
                            int end = start + staticLimit;


                            // Clamps to what was fetched; with 8 items shown and 8 fetched, end
                            // drops from 12 to 8 and nothing is copied.
                            if (end > mProductList.size()) {
                                end = mProductList.size();
                            }

                            // Each copied item is announced to the adapter one at a time.
                            for (int i = start; i < end; i++) {
                                mTempProductList.add(mProductList.get(i));
                                adapter.notifyItemInserted(mTempProductList.size());
                            }

                            // Called after the copy whether or not the response parsed.
                            adapter.setLoaded();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                            spinKit.setVisibility(View.GONE);

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            HashMap<String, String> params = new HashMap<>();
                            if (srch.contentEquals("")) {
                                params.put("cat_id", shared.getCatID());
                            }
                            params.put("ofstr", String.valueOf(ofstr));
                            params.put("ofend", String.valueOf(ofend));
                            params.put("srch", srch);
                            params.put("ord_name", order_name);
                            params.put("ord_by", order_by);
                            if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                                FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                            }
                            params.put("filters", FilterActivity.aarFinalFilterData.toString());
                            return params;
                        }
                    };
                    str.setRetryPolicy(policy);
                    AppController.getInstance().addToRequestQueue(str);
                }

            }
        });
    }

    /**
     * Fetches up to five products matching the typed text, keeps only those whose name contains it
     * ignoring case, and shows them as dropdown suggestions; endinx is not read.
     */
    void AppSearchProductList(int endinx, final String newText) {

        String url = ConfigApi.API_APP_PRODUCT_LIST;
        StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {

                    // Cleared at the start of each response, so the latest response to arrive
                    // replaces the suggestions of the earlier ones.
                    mSearchProductList.clear();
                    JSONObject lalit = new JSONObject(response);
                    int result = lalit.getInt("success");
                    if (result == 1) {

                        JSONArray dataarray = lalit.getJSONArray("data");
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jobjdata = dataarray.getJSONObject(i);
                            String cat_name = jobjdata.getString("name");

                            JSONObject jOBJproducts = jobjdata.getJSONObject("products");
                            int success = jOBJproducts.getInt("success");
                            if (success == 1) {
                                JSONArray jdatalist = jOBJproducts.getJSONArray("data");
                                if (jdatalist.length() > 0) {
                                    for (int k = 0; k < jdatalist.length(); k++) {
                                        JSONObject jdatadetail = jdatalist.getJSONObject(k);

                                        // The server result is filtered again on the client:
                                        // typing "lamp" keeps "Desk Lamp" but drops a product
                                        // whose name lacks those letters.
                                        if (jdatadetail.getString("name").toLowerCase().contains(newText.toLowerCase())) {
                                            ProductListModelClass ldata = new ProductListModelClass();

                                            ldata.setName(jdatadetail.getString("name"));
                                            ldata.setId(jdatadetail.getString("id"));
                                            ldata.setPrice(jdatadetail.getString("price"));
                                            ldata.setSprice(jdatadetail.getString("sprice"));
                                            if (jdatadetail.has("featured_image") && !jdatadetail.getString("featured_image").isEmpty()) {
                                                ldata.setImage(jdatadetail.getString("featured_image"));
                                            } else {
                                                ldata.setImage(jdatadetail.getString("image"));
                                            }
                                            mSearchProductList.add(ldata);
                                        }
                                    }
                                }
                            }
                        }
                        // Blank or whitespace-only text shows no suggestions, whatever the server
                        // returned.
                        if (newText.toString().trim().isEmpty()) {
                            mSearchProductList.clear();
                        }
                        // A new adapter is built from mSearchProductList for each response, so
                        // dropdown positions match that list in the click handler.
                        SearchListingNewAdapter mAdapter = new SearchListingNewAdapter(mContext, R.layout.activity_product_detail, R.id.txtproductname_for_grid, mSearchProductList);
                        searchAutoComplete.setAdapter(mAdapter);

                        // The dropdown is forced open when there are matches and closed when there
                        // are none.
                        if (mSearchProductList.size() > 0) {
                            searchAutoComplete.showDropDown();
                        } else {
                            searchAutoComplete.dismissDropDown();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A fixed first page of five with no category, so suggestions come from every
                // category.
                HashMap<String, String> params = new HashMap<>();
                params.put("ofstr", "0");
                params.put("ofend", "5");
                params.put("srch", newText);
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);
                if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                    FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                }
                params.put("filters", FilterActivity.aarFinalFilterData.toString());
                return params;
            }
        };
        // Same timeout and retry settings as the list requests.
        str.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(str);

    }


}
