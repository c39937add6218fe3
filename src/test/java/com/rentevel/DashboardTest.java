/*
 * Exercises the dashboard's navigation drawer, Back handling, toolbar menu, wishlist tab and
 * account tab against the test server. Drawer state is read through the static
 * DashboardActivity.drawer, so each check uses whatever activity last set it. tapTree and rowWith
 * find category rows by text, because the tree is built only when categories arrive. settle
 * advances the main looper's clock and the drawer's scroller so a close finishes before asserts.
 * List checks reuse CatalogTest's helpers, and server-side effects are read straight from the
 * server's wishlist array.
 */
package com.rentevel;

import static com.rentevel.CatalogTest.dashboard;
import static com.rentevel.CatalogTest.dialogText;
import static com.rentevel.CatalogTest.products;
import static com.rentevel.CatalogTest.rows;
import static com.rentevel.CatalogTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Activity.SearchActivity;
import com.rentevel.Activity.ShoppingCartActivity;
import com.rentevel.Fragment.WishLitstFragment;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardTest extends AppHost {

    /** Taps the drawer's tree row showing the given text. */
    static void tapTree(DashboardActivity d, String text) {
        // The row may not exist yet, so the lookup repeats until it does and runs once more for
        // the click.
        waitUntil(() -> rowWith(d, text) != null);
        rowWith(d, text).performClick();
    }

    /** The drawer's tree is made when the server's categories come, so it is looked up anew each time. */
    private static View rowWith(DashboardActivity d, String text) {
        // The tree is taken to be the first child of nav_category; before that child exists the
        // method returns null, which tapTree keeps waiting on.
        ViewGroup tree = (ViewGroup) ((ViewGroup) d.findViewById(R.id.nav_category)).getChildAt(0);
        if (tree == null) return null;
        for (int i = 0; i < tree.getChildCount(); i++)
            for (int id : new int[]{R.id.lblListHeader, R.id.lblListItem}) {
                TextView t = tree.getChildAt(i).findViewById(id);
                // A leaf match returns the item label itself and a header match returns the whole
                // row; the first match in child order wins.
                if (t != null && t.getText().toString().equals(text)) return id == R.id.lblListItem ? t : tree.getChildAt(i);
            }
        return null;
    }

    /** Lets the drawer's slide run to its end, as the frames of a device would. */
    static void settle() {
        // Moving the looper clock one second lets timed callbacks run; computeScroll then steps
        // the drawer's own scroller, and the final idle runs whatever that posted, so isDrawerOpen
        // reports the settled state.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DashboardActivity.drawer.computeScroll();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> wishlistOf(String uid) {
        List<String> out = new ArrayList<>();
        // Rows are matched by user_id, and product ids come out in the server array's order; a
        // user with none gives an empty list.
        for (JsonElement w : server.state().getAsJsonArray("wishlist"))
            if (w.getAsJsonObject().get("user_id").getAsString().equals(uid)) out.add(w.getAsJsonObject().get("prod_id").getAsString());
        return out;
    }

    // Job: a leaf of the drawer's category tree opens its category's product list and closes the drawer.
    @Test
    public void drawerLeafOpensItsProductList() {
        DashboardActivity d = dashboard();
        DashboardActivity.drawer.openDrawer(GravityCompat.START, false);
        // Each tap expands the next level, Fashion then Men, before the T-Shirts leaf; the wait
        // inside tapTree lets each level appear.
        tapTree(d, "Fashion");
        tapTree(d, "Men");
        tapTree(d, "T-Shirts");
        settle();
        assertFalse(DashboardActivity.drawer.isDrawerOpen(GravityCompat.START));
        // The leaf stores its category filter id, "1", in Shared before the product list opens.
        assertEquals("1", new Shared(context()).getMainCategoryFilterId());
        ProductListActivity list = next(d, ProductListActivity.class);
        // The list is awaited in exact order and content, so an extra or missing product fails.
        waitUntil(() -> products(list).equals(Arrays.asList("Denim Shirt", "Graphic Print T-Shirt", "Classic Cotton T-Shirt")));
    }

    // Job: Back closes an open drawer first, and only then leaves the dashboard.
    @Test
    public void backClosesDrawerFirst() {
        DashboardActivity d = dashboard();
        DashboardActivity.drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first Back must not finish the activity; once settle shows the
        // drawer closed, the second Back does.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        settle();
        assertFalse(DashboardActivity.drawer.isDrawerOpen(GravityCompat.START));
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    // Job: the toolbar reaches search and the cart with its count, and lists the notifications with their count.
    @Test
    public void toolbarReachesSearchCartAndNotifications() {
        CartTest.login("9876543210");
        // The cart count is read from Shared, so it is set before the dashboard is built; the
        // notification count comes from the server later, hence the wait.
        new Shared(context()).setCartTotalValue("2");
        DashboardActivity d = dashboard();
        Toolbar toolbar = d.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_notifications) != null
                && toolbar.getMenu().findItem(R.id.action_notifications).getTitle().toString().equals("Alerts (2)"));
        assertEquals("Cart (2)", toolbar.getMenu().findItem(R.id.action_cart).getTitle().toString());
        // clickMenuItem goes through the activity's menu handler; each started check expects the
        // matching screen.
        Shadows.shadowOf(d).clickMenuItem(R.id.misearchproduct);
        started(d, SearchActivity.class);
        Shadows.shadowOf(d).clickMenuItem(R.id.action_cart);
        started(d, ShoppingCartActivity.class);
        Shadows.shadowOf(d).clickMenuItem(R.id.action_notifications);
        waitUntil(() -> dialogText().contains("Your order #1001 has been shipped.") && dialogText().contains("Welcome to Rentevel!"));
    }

    static Fragment shown(DashboardActivity d) {
        // A tab switch may leave its fragment transaction pending; running it first makes
        // findFragmentById see the current fragment.
        d.getSupportFragmentManager().executePendingTransactions();
        return d.getSupportFragmentManager().findFragmentById(R.id.containerDashboard);
    }

    // Job: the wishlist tab lists the user's wishlist; remove takes a product off it on the server; a tap opens the product.
    @Test
    public void wishlistTabListsRemovesAndOpens() {
        CartTest.login("9876543210");
        DashboardActivity d = dashboard();
        d.findViewById(R.id.action_wishlist).performClick();
        waitUntil(() -> d.findViewById(R.id.recycler_wishlist) != null);
        RecyclerView list = d.findViewById(R.id.recycler_wishlist);
        // The wishlist loads from the server; two rows are awaited before their order is checked.
        waitUntil(() -> rows(list, R.id.txtproductname_for_grid).size() == 2);
        assertEquals(Arrays.asList("Three Seater Sofa", "Printed Cotton Kurti"), rows(list, R.id.txtproductname_for_grid));
        // Removing the first row, the sofa, must leave only the kurti on screen and only product
        // 105 in user 1's server wishlist.
        CatalogTest.tap(d, R.id.recycler_wishlist, 0, R.id.small_label_remove_wishlist);
        waitUntil(() -> rows(list, R.id.txtproductname_for_grid).equals(Arrays.asList("Printed Cotton Kurti")));
        assertEquals(Arrays.asList("105"), wishlistOf("1"));
        CatalogTest.row(d, R.id.recycler_wishlist, 0).itemView.performClick();
        assertEquals("105", started(d, ProductDetailActivity.class).getStringExtra("prod_id"));
    }

    // Rule: the account tab's wishlist row shows the wishlist once, with its tab selected.
    @Test
    public void accountWishlistRowShowsWishlistOnce() {
        CartTest.login("9876543210");
        DashboardActivity d = dashboard();
        // A one-element array lets the anonymous callback count creations; the false flag limits
        // it to this manager's own fragments, not child fragments.
        int[] created = {0};
        d.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, android.os.Bundle state) {
                if (f instanceof WishLitstFragment) created[0]++;
            }
        }, false);
        d.findViewById(R.id.action_account).performClick();
        waitUntil(() -> d.findViewById(R.id.llUserLoginMyLovelist) != null);
        d.findViewById(R.id.llUserLoginMyLovelist).performClick();
        waitUntil(() -> shown(d) instanceof WishLitstFragment
                && rows(d.findViewById(R.id.recycler_wishlist), R.id.txtproductname_for_grid).size() == 2);
        // Exactly one WishLitstFragment was created, and the bottom bar marks the wishlist tab as
        // selected.
        assertEquals(1, created[0]);
        assertEquals(R.id.action_wishlist, DashboardActivity.bottom_navigation_bar.getSelectedItemId());
    }
}
