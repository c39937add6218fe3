/*
 * Robolectric tests of catalogue browsing: the home dashboard and its deal countdowns, the
 * category tab, the product list with paging, sorting, list or grid layout and toolbar search, the
 * search screen with recent searches kept in a local SQLite table, and the filter screen. The
 * filter selection lives in the static FilterActivity.aarFinalFilterData, and tests wait for the
 * static ProductListActivity.loading flag to be false, so both statics are read and reset
 * directly. Lists are read through rows(), which binds every adapter position into a fresh holder,
 * so off-screen items count too. Screens are opened with Robolectric, chained through the intents
 * they start, and checked after polling with waitUntil.
 */
package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.Activity.ActivitySplashScreen;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.FilterActivity;
import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Activity.SearchActivity;
import com.rentevel.Adapter.HomeDealOfTheDayAdapter;
import com.rentevel.Adapter.SearchListingNewAdapter;
import com.rentevel.Pojo.ProductListModelClass;
import com.rentevel.Pojo.SectionDealModelClass;
import com.rentevel.Utils.DBHelper;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CatalogTest extends AppHost {

    /**
     * The filter selection is static and outlives each test, so it is emptied before every test;
     * otherwise one test's applied filters would narrow another's product lists.
     */
    @Before
    public void noFilters() {
        FilterActivity.aarFinalFilterData = new JSONArray();
    }

    /** The text with the given id of every row of the list, as the adapter binds it. */
    static List<String> rows(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        // Each position is bound into its own new holder rather than read from laid-out children,
        // so items outside the visible area are included; with no adapter yet the result is empty,
        // which lets waitUntil poll it safely.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    static List<String> products(Activity a) {
        // Product names, read from the name text of each bound row of the product list.
        return rows((RecyclerView) a.findViewById(R.id.listviewproductlist), R.id.txtproductname_for_grid);
    }

    /** Opens the product list of a category, as See all and the category screens do. */
    static ProductListActivity list(String catId, int count) {
        // The category reaches the list through Shared, not the intent, so it is stored before the
        // activity is built. Waiting for both the count and a cleared loading flag keeps a late
        // page from changing the list under the test.
        new Shared(context()).setCatID(catId);
        ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(context(), ProductListActivity.class)).setup().get();
        waitUntil(() -> products(a).size() == count && !ProductListActivity.loading);
        return a;
    }

    static <T extends Activity> Intent started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // consecutive launches; when nothing was started the null intent throws before the class
        // check.
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static RecyclerView.ViewHolder row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        // A holder exists only once its row is laid out, so this waits for layout first.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static void tap(Activity a, int listId, int position, int viewId) {
        row(a, listId, position).itemView.findViewById(viewId).performClick();
    }

    static Toolbar toolbar(Activity a) {
        return a.findViewById(R.id.toolbarproductlist);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog has been shown or the latest one is closed, so a wait can poll it
        // before the dialog appears.
        return d == null || !d.isShowing() ? "" : visibleText(d.getWindow().getDecorView());
    }

    static DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    // Job: a category's product list, loaded page by page (4 a page) as it scrolls, newest first.
    @Test
    public void productListPagesThroughCategory() {
        // Seven products at four a page load as pages of 4 and 3; position 1, Banarasi Silk Saree,
        // opens product 106.
        ProductListActivity a = list("1", 7);
        assertEquals(Arrays.asList("Denim Shirt", "Banarasi Silk Saree", "Printed Cotton Kurti", "Straight Fit Jeans",
                "Slim Fit Jeans", "Graphic Print T-Shirt", "Classic Cotton T-Shirt"), products(a));
        RecyclerView rv = a.findViewById(R.id.listviewproductlist);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("106", started(a, ProductDetailActivity.class).getStringExtra("prod_id"));
        // The reverse option turns each page round as it comes, the shown ones keeping their places.
        ProductListActivity r = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(context(), ProductListActivity.class).putExtra("reverarray", true)).setup().get();
        // With reverarray, page one [Denim Shirt, Banarasi Silk Saree, Printed Cotton Kurti,
        // Straight Fit Jeans] shows reversed, and page two [Slim Fit Jeans, Graphic Print T-Shirt,
        // Classic Cotton T-Shirt] is reversed on its own and appended after it.
        waitUntil(() -> products(r).size() == 7 && !ProductListActivity.loading);
        assertEquals(Arrays.asList("Straight Fit Jeans", "Printed Cotton Kurti", "Banarasi Silk Saree", "Denim Shirt",
                "Classic Cotton T-Shirt", "Graphic Print T-Shirt", "Slim Fit Jeans"), products(r));
    }

    static void sort(Activity a, int option) {
        a.findViewById(R.id.btnOrderBy).performClick();
        // The option index serves as both position and id, and its menu row must already be laid
        // out for getChildAt to find it.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(option), option, option);
    }

    // Job: the five sorts, each reloading the list from its first page; a product still shown opens while it reloads.
    @Test
    public void productListSorts() {
        ProductListActivity a = list("1", 7);
        RecyclerView rv = a.findViewById(R.id.listviewproductlist);
        // Expected first two names for sort options 0 to 4, in menu order.
        String[][] firstTwo = {{"Denim Shirt", "Banarasi Silk Saree"}, {"Banarasi Silk Saree", "Classic Cotton T-Shirt"},
                {"Straight Fit Jeans", "Slim Fit Jeans"}, {"Classic Cotton T-Shirt", "Graphic Print T-Shirt"},
                {"Banarasi Silk Saree", "Straight Fit Jeans"}};
        for (int i = 0; i < 5; i++) {
            // The adapter shown before the sort is kept so the wait holds until another one
            // replaces it; option 0's first two, Denim Shirt and Banarasi Silk Saree, match the
            // unsorted list, so without this the check could pass before the reload.
            RecyclerView.Adapter shown = rv.getAdapter();
            sort(a, i);
            if (i == 0) {
                // A product still shown opens as shown while the sort reloads.
                rv.findViewHolderForAdapterPosition(1).itemView.performClick();
                assertEquals("106", started(a, ProductDetailActivity.class).getStringExtra("prod_id"));
            }
            List<String> want = Arrays.asList(firstTwo[i]);
            waitUntil(() -> rv.getAdapter() != shown && products(a).size() == 7 && products(a).subList(0, 2).equals(want) && !ProductListActivity.loading);
        }
    }

    // Job: the start: the splash opens the dashboard, whose Home shows the banner carousel, the product sections and the running deal with its countdown; leaving Home stops the carousel timer and the countdown.
    @Test
    public void homeShowsBannersSectionsAndRunningDeal() throws InterruptedException {
        // Timer threads already alive from earlier tests are recorded so that only those started
        // by Home are checked at the end.
        Set<Thread> earlierTimers = timerThreads();
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        waitUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        DashboardActivity d = next(splash, DashboardActivity.class);
        RecyclerView sections = d.findViewById(R.id.home_product_list), deals = d.findViewById(R.id.rec_del_of_the_day);
        // Home is ready once all three section titles are bound and the deal list has laid out its
        // one row.
        waitUntil(() -> rows(sections, R.id.txttitle).size() == 3 && deals.getChildCount() == 1);
        assertTrue(visibleText(deals).contains("Deal of Day"));
        assertEquals(3, ((ViewPager) d.findViewById(R.id.viewpagermainbanner)).getAdapter().getCount());
        assertEquals(Arrays.asList("Men's Fashion", "Top Electronics", "Furniture on Rent"), rows(sections, R.id.txttitle));
        assertEquals(1, deals.getAdapter().getItemCount());
        TextView countdown = deals.getChildAt(0).findViewById(R.id.txtRemainingTime);
        // The countdown text changes over time, so only its form is checked: one whole day, then
        // hours, minutes and seconds.
        waitUntil(() -> countdown.getText().toString().matches("1Day \\d+:\\d+:\\d+"));
        // See all of the second section, Top Electronics, stores category "2" in Shared before
        // starting the product list.
        tap(d, R.id.home_product_list, 1, R.id.lnr_see_all);
        started(d, ProductListActivity.class);
        assertEquals("2", new Shared(context()).getCatID());
        // The first card of the first section shows ₹ 899 and opens product 114.
        RecyclerView cards = sections.getChildAt(0).findViewById(R.id.cat_product);
        assertEquals("₹ 899", ((TextView) cards.getChildAt(0).findViewById(R.id.txtSprice)).getText().toString());
        cards.getChildAt(0).performClick();
        assertEquals("114", started(d, ProductDetailActivity.class).getStringExtra("prod_id"));
        tap(d, R.id.rec_del_of_the_day, 0, R.id.lnr_see_all);
        assertEquals("deal", started(d, ProductListActivity.class).getStringExtra("data_type"));
        Set<Thread> homeTimers = timerThreads();
        homeTimers.removeAll(earlierTimers);
        // At least one timer thread must have been started since the snapshot, or the final check
        // would prove nothing.
        assertFalse(homeTimers.isEmpty());
        // Leaving Home for the Category tab: after three seconds of main-looper time the countdown
        // text must not have moved, and each Home timer thread must end within three seconds.
        d.findViewById(R.id.action_category).performClick();
        DashboardTest.shown(d);
        String left = countdown.getText().toString();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, countdown.getText().toString());
        for (Thread t : homeTimers) {
            t.join(3000);
            assertFalse(t.isAlive());
        }
    }

    static Set<Thread> timerThreads() {
        Set<Thread> out = new HashSet<>();
        // java.util.Timer names its threads "Timer-" plus a number by default, so this picks out
        // unnamed timers; a Timer given its own name would be missed.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) out.add(t);
        return out;
    }

    // Rule: a deal row that a scrolling list hands to another section counts down to that section's end.
    @Test
    public void recycledDealRowCountsDownItsOwnSection() {
        DashboardActivity d = dashboard();
        // Home's own deal list is in first, as the adapter's sections are shared by all its instances
        RecyclerView home = d.findViewById(R.id.rec_del_of_the_day);
        waitUntil(() -> home.getAdapter() != null);
        // Three deal sections starting today and ending 1, 3 and 5 days ahead, each with no
        // products.
        ArrayList<SectionDealModelClass> sections = new ArrayList<>();
        for (int days : new int[]{1, 3, 5}) {
            SectionDealModelClass deal = new SectionDealModelClass();
            deal.setId(String.valueOf(days));
            deal.setHeaderTitle("Deal of Day");
            deal.setStartDate(LocalDate.now().toString());
            deal.setEndDate(LocalDate.now().plusDays(days).toString());
            deal.setClasses(new ArrayList<>());
            sections.add(deal);
        }
        RecyclerView rv = new RecyclerView(d);
        // With no view cache and a list one pixel high, at most one row is laid out at a time, so
        // each scroll rebinds a holder that showed another section.
        rv.setItemViewCacheSize(0);
        rv.setLayoutManager(new LinearLayoutManager(d));
        d.addContentView(rv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rv.setAdapter(new HomeDealOfTheDayAdapter(d, sections));
        for (int i = 0; i < 3; i++) {
            int position = i;
            rv.scrollToPosition(position);
            waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
            TextView countdown = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtRemainingTime);
            // Expected whole days are position × 2: end dates 1, 3 and 5 days ahead show 0, 2 and
            // 4 days, e.g. position 1 needs "2Day" or "2Days" then h:m:s.
            String want = (position * 2) + "Days? \\d+:\\d+:\\d+";
            waitUntil(() -> countdown.getText().toString().matches(want));
        }
    }

    // Job: the deal's product list with its countdown; a sort reloads it; a product opens with the deal's dates; the countdown stops with the screen.
    @Test
    public void dealListShowsProductsAndCountdown() {
        ActivityController<ProductListActivity> c = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(context(), ProductListActivity.class).putExtra("data_type", "deal"));
        ProductListActivity a = c.setup().get();
        // The deal list holds four products; it shows its own countdown and hides the filter
        // button.
        waitUntil(() -> products(a).size() == 4);
        assertEquals(Arrays.asList("Classic Cotton T-Shirt", "Nova X1 Smartphone", "Wireless Headphones", "Coffee Table"), products(a));
        TextView countdown = a.findViewById(R.id.txtRemainingTime);
        waitUntil(() -> countdown.getText().toString().matches("1Day \\d+:\\d+:\\d+"));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnFilter).getVisibility());
        // A sort reloads the deal; the emptied list offers no row until it is back.
        sort(a, 1);
        // Right after the sort the list has been emptied, so no holder exists at position 0; row()
        // then waits for the reloaded row.
        assertNull(((RecyclerView) a.findViewById(R.id.listviewproductlist)).findViewHolderForAdapterPosition(0));
        row(a, R.id.listviewproductlist, 0).itemView.performClick();
        Intent detail = started(a, ProductDetailActivity.class);
        // The first reloaded product is 101, and its detail intent carries the deal's end date,
        // two days after today.
        assertEquals("101", detail.getStringExtra("prod_id"));
        assertEquals(LocalDate.now().plusDays(2).toString(), detail.getStringExtra("end_date"));
        waitUntil(() -> countdown.getText().toString().matches("1Day \\d+:\\d+:\\d+"));
        // Closing the screen stops its countdown, the first load's and the reload's alike.
        c.pause().stop().destroy();
        // After destroy, three seconds of main-looper time must leave the countdown text
        // unchanged.
        String left = countdown.getText().toString();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, countdown.getText().toString());
    }

    static boolean categoryChecked(Activity a, int position) {
        return ((CheckBox) row(a, R.id.listview_category, position).itemView.findViewById(R.id.single_list_item_check_button)).isChecked();
    }

    // Job: the Category tab: top categories (See all waits for them), the selected row stays checked, a tapped row's sub-entries, a sub-category's list, a product entry's page, See all; the Home tab brings Home back.
    @Test
    public void categoryTabBrowsesTheTree() {
        DashboardActivity d = dashboard();
        d.findViewById(R.id.action_category).performClick();
        DashboardTest.shown(d);
        // Tapped before the categories arrive, See all starts nothing, so the next intent is null.
        d.findViewById(R.id.lnr_see_all).performClick();
        assertEquals(null, Shadows.shadowOf(d).getNextStartedActivity());
        // The category list is looked up only once it is in the view tree.
        waitUntil(() -> d.findViewById(R.id.listview_category) != null);
        RecyclerView cats = d.findViewById(R.id.listview_category), subs = d.findViewById(R.id.listview_category_product);
        // Six entries mean the first category, Fashion, is selected and loaded: its sub-categories
        // and their children in one flat list.
        waitUntil(() -> rows(subs, R.id.txtproductname_for_grid).size() == 6);
        assertEquals(Arrays.asList("Fashion", "Electronics", "Furniture on Rent"), rows(cats, R.id.txtproductname_for_grid));
        assertEquals(Arrays.asList("Men", "T-Shirts", "Jeans", "Women", "Kurtis", "Sarees"), rows(subs, R.id.txtproductname_for_grid));
        // Tapping the already selected first row keeps it checked and its six entries.
        row(d, R.id.listview_category, 0).itemView.performClick();
        assertTrue(categoryChecked(d, 0));
        assertEquals(6, rows(subs, R.id.txtproductname_for_grid).size());
        // Electronics lists its sub-categories together with a product entry, Nova X1 Smartphone
        // at position 3, and its row becomes the only checked one.
        row(d, R.id.listview_category, 1).itemView.performClick();
        waitUntil(() -> rows(subs, R.id.txtproductname_for_grid).equals(Arrays.asList("Mobiles", "Smartphones",
                "Feature Phones", "Nova X1 Smartphone", "Audio", "Headphones", "Speakers")));
        assertTrue(categoryChecked(d, 1) && !categoryChecked(d, 0));
        // A sub-category entry stores its id, here 211 for Smartphones, in Shared and opens the
        // product list; the product entry opens product 107.
        row(d, R.id.listview_category_product, 1).itemView.performClick();
        started(d, ProductListActivity.class);
        assertEquals("211", new Shared(context()).getCatID());
        row(d, R.id.listview_category_product, 3).itemView.performClick();
        assertEquals("107", started(d, ProductDetailActivity.class).getStringExtra("prod_id"));
        // See all now passes the selected category, 2, as the cat_id extra.
        d.findViewById(R.id.lnr_see_all).performClick();
        assertEquals("2", started(d, ProductListActivity.class).getStringExtra("cat_id"));
        d.findViewById(R.id.action_home).performClick();
        assertTrue(DashboardTest.shown(d) instanceof HomeFragment);
    }

    // Job: list and grid switch the product list between one and two columns.
    @Test
    public void productListSwitchesListAndGrid() {
        ProductListActivity a = list("1", 7);
        RecyclerView rv = a.findViewById(R.id.listviewproductlist);
        a.findViewById(R.id.list_product).performClick();
        // The manager stays a GridLayoutManager: list sets one span, grid two, and all seven
        // products stay loaded in both.
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(7, products(a).size());
        a.findViewById(R.id.grid_product).performClick();
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(7, products(a).size());
    }

    // Job: the toolbar's search dropdown, cart count, and notification count and list.
    @Test
    public void productListToolbar() {
        // The cart count is stored before the list opens, and the badge shows it.
        new Shared(context()).setCartTotalValue("3");
        ProductListActivity a = list("1", 7);
        waitUntil(() -> toolbar(a).getMenu().findItem(R.id.action_cart) != null);
        assertEquals("3", ((TextView) toolbar(a).getMenu().findItem(R.id.action_cart).getActionView().findViewById(R.id.cart_badge)).getText().toString());
        SearchView.SearchAutoComplete box = toolbar(a).getMenu().findItem(R.id.search).getActionView().findViewById(R.id.search_src_text);
        box.setText("jeans");
        // Typing "jeans" fills the dropdown with the two jeans products, Straight Fit Jeans first.
        waitUntil(() -> box.getAdapter() != null && box.getAdapter().getCount() == 2);
        assertEquals("Straight Fit Jeans", ((ProductListModelClass) box.getAdapter().getItem(0)).getName());
        // Typing on: a filtering pass keeps its own matches while the next pass runs.
        Filter f = ((SearchListingNewAdapter) box.getAdapter()).getFilter();
        // performFiltering is protected, so it is called by reflection; the "straight" result must
        // still hold Straight Fit Jeans after a "slim" pass has run.
        Object straight = ReflectionHelpers.callInstanceMethod(f, "performFiltering", ClassParameter.from(CharSequence.class, "straight"));
        ReflectionHelpers.callInstanceMethod(f, "performFiltering", ClassParameter.from(CharSequence.class, "slim"));
        List<ProductListModelClass> kept = ReflectionHelpers.getField(straight, "values");
        assertEquals("Straight Fit Jeans", kept.get(0).getName());
        // Picking the second suggestion opens product 103; the listener is called with no parent
        // or view.
        box.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("103", started(a, ProductDetailActivity.class).getStringExtra("prod_id"));
        // The notification icon opens a dialog with the welcome message, and the badge then reads
        // 1.
        toolbar(a).getMenu().findItem(R.id.action_notifications).getActionView().performClick();
        waitUntil(() -> dialogText().contains("Welcome to Rentevel!"));
        waitUntil(() -> ((TextView) toolbar(a).getMenu().findItem(R.id.action_notifications).getActionView()
                .findViewById(R.id.notification_badge)).getText().toString().equals("1"));
    }

    // Rule: a submitted toolbar search lists its matches from the first one, hiding an earlier "no record".
    @Test
    public void productListSubmittedSearch() {
        ProductListActivity a = list("1", 7);
        waitUntil(() -> toolbar(a).getMenu().findItem(R.id.search) != null);
        SearchView search = (SearchView) toolbar(a).getMenu().findItem(R.id.search).getActionView();
        // Submitting "zzz" first shows the no-record view, so the later "shirt" submission must
        // hide it while listing its three matches from the start.
        search.setQuery("zzz", true);
        waitUntil(() -> a.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE);
        search.setQuery("shirt", true);
        waitUntil(() -> products(a).size() == 3 && !ProductListActivity.loading);
        assertEquals(Arrays.asList("Denim Shirt", "Graphic Print T-Shirt", "Classic Cotton T-Shirt"), products(a));
        assertEquals(View.GONE, a.findViewById(R.id.no_record_found).getVisibility());
    }

    static SearchActivity search() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    static List<String> recent() {
        List<String> out = new ArrayList<>();
        // Every stored search, in the table's row order.
        Cursor c = new DBHelper(context()).getReadableDatabase().rawQuery("select search from tblsearch", null);
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        return out;
    }

    // Job: live search results as the user types; a result opens its product.
    @Test
    public void searchShowsLiveResults() {
        SearchActivity a = search();
        ((EditText) a.findViewById(R.id.txtSearchFromToolbar)).setText("shirt");
        RecyclerView results = a.findViewById(R.id.list_searched_prodcuts);
        // Typing alone lists results: three products match "shirt", and the third, Classic Cotton
        // T-Shirt, opens product 101.
        waitUntil(() -> rows(results, R.id.txtproductname_for_grid).size() == 3);
        assertEquals(Arrays.asList("Denim Shirt", "Graphic Print T-Shirt", "Classic Cotton T-Shirt"),
                rows(results, R.id.txtproductname_for_grid));
        row(a, R.id.list_searched_prodcuts, 2).itemView.performClick();
        assertEquals("101", started(a, ProductDetailActivity.class).getStringExtra("prod_id"));
    }

    // Job: a submitted search is kept in the local database, lists its products and comes back as a recent search.
    @Test
    public void searchSubmitKeepsRecentSearch() {
        SearchActivity a = search();
        // The recent-search section is hidden while no search is stored.
        assertEquals(View.GONE, a.findViewById(R.id.lnr_recent_search).getVisibility());
        ((EditText) a.findViewById(R.id.txtSearchFromToolbar)).setText("jeans");
        // The search icon stores "jeans" once in tblsearch before opening the product list, which
        // then shows the two jeans products.
        a.findViewById(R.id.imgSerachMain).performClick();
        assertEquals(Arrays.asList("jeans"), recent());
        ProductListActivity list = next(a, ProductListActivity.class);
        waitUntil(() -> products(list).equals(Arrays.asList("Straight Fit Jeans", "Slim Fit Jeans")));
        // A second search screen shows the recent section; tapping the stored entry opens the
        // product list with "jeans" as the srch extra.
        SearchActivity again = search();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lnr_recent_search).getVisibility());
        tap(again, R.id.list_serch, 0, R.id.txtsearch);
        assertEquals("jeans", started(again, ProductListActivity.class).getStringExtra("srch"));
    }

    // Job: Clear all empties the recent searches.
    @Test
    public void searchClearAll() {
        // A search row goes straight into tblsearch so the screen opens with the recent section
        // shown.
        ContentValues cv = new ContentValues();
        cv.put("search", "jeans");
        new DBHelper(context()).getWritableDatabase().insert("tblsearch", null, cv);
        SearchActivity a = search();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnr_recent_search).getVisibility());
        a.findViewById(R.id.clear_all).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.lnr_recent_search).getVisibility());
        assertTrue(recent().isEmpty());
    }

    static FilterActivity filter() {
        // Filters of main category "1"; the screen is ready when the first filter's four values
        // are bound.
        new Shared(context()).setMainCategoryFilterId("1");
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class).setup().get();
        waitUntil(() -> rows(f.findViewById(R.id.filter_value_listview), R.id.chkSelectValue).size() == 4);
        return f;
    }

    static List<String> values(FilterActivity f) {
        return rows(f.findViewById(R.id.filter_value_listview), R.id.chkSelectValue);
    }

    static void tick(FilterActivity f, int position) {
        tap(f, R.id.filter_value_listview, position, R.id.chkSelectValue);
    }

    static void showMainFilter(FilterActivity f, int position) {
        tap(f, R.id.mainFilterListView, position, R.id.single_list_item_check_button);
    }

    // Job: the category's filters; Apply replaces the earlier filters by the ticks of every filter; the list shows only matches.
    @Test
    public void filterShowsOnlyMatchingProducts() throws Exception {
        new Shared(context()).setMainCategoryFilterId("1");
        ProductListActivity a = list("1", 7);
        // A filter applied before the screen opens must show its filter, Color, as checked.
        FilterActivity.aarFinalFilterData = new JSONArray("[{\"main_id\":\"1\",\"filter_id\":\"14\"}]");
        a.findViewById(R.id.btnFilter).performClick();
        FilterActivity f = next(a, FilterActivity.class);
        waitUntil(() -> values(f).size() == 4);
        assertEquals(Arrays.asList("Color", "Size"), rows(f.findViewById(R.id.mainFilterListView), R.id.lblFtitle));
        assertTrue(((CheckBox) row(f, R.id.mainFilterListView, 0).itemView.findViewById(R.id.single_list_item_check_button)).isChecked());
        assertEquals(Arrays.asList("Red", "Blue", "Black", "White"), values(f));
        // Ticking the third Color value and the third Size value, then Apply, leaves exactly the
        // pairs 1/13 and 2/23 with the earlier 14 dropped, and the list then shows only the two
        // T-shirts.
        tick(f, 2);
        showMainFilter(f, 1);
        waitUntil(() -> values(f).equals(Arrays.asList("S", "M", "L", "XL")));
        tick(f, 2);
        f.findViewById(R.id.lblApplyFilter).performClick();
        assertEquals("[{\"main_id\":\"1\",\"filter_id\":\"13\"},{\"main_id\":\"2\",\"filter_id\":\"23\"}]",
                FilterActivity.aarFinalFilterData.toString());
        ProductListActivity filtered = next(f, ProductListActivity.class);
        waitUntil(() -> products(filtered).equals(Arrays.asList("Graphic Print T-Shirt", "Classic Cotton T-Shirt")));
    }

    // Rule: Clear unticks every filter and reloads the values of the filter shown; Apply then sends no filter.
    @Test
    public void filterClear() {
        FilterActivity f = filter();
        // A Color value is ticked and Size shown; Clear reloads the same four Size values, and
        // Apply then stores an empty array.
        tick(f, 0);
        showMainFilter(f, 1);
        waitUntil(() -> values(f).equals(Arrays.asList("S", "M", "L", "XL")));
        f.findViewById(R.id.lblClearFilter).performClick();
        assertEquals(Arrays.asList("S", "M", "L", "XL"), values(f));
        f.findViewById(R.id.lblApplyFilter).performClick();
        assertEquals("[]", FilterActivity.aarFinalFilterData.toString());
    }

    /**
     * One applied filter, value 13 of main filter 1, for checking that Back leaves the selection
     * alone.
     */
    static final String BLACK = "[{\"main_id\":\"1\",\"filter_id\":\"13\"}]";

    // Rule: leaving the filter screen by Back keeps the applied filters as they were.
    @Test
    public void filterBackKeepsFilters() throws Exception {
        FilterActivity.aarFinalFilterData = new JSONArray(BLACK);
        FilterActivity f = filter();
        // Back without Apply must leave the static selection exactly as it was before the screen
        // opened.
        f.onBackPressed();
        assertEquals(BLACK, FilterActivity.aarFinalFilterData.toString());
    }
}
