/*
 * Robolectric tests of the product detail screen that open it with a product id, drive it through
 * the small static helpers below, and then check three things: the rendered text, the latest
 * dialog, and the tables in the test server's state (cart, wishlist, inquiries). Each test first
 * logs in with CartTest.login or stores a guest token in Shared, because the cart and wishlist
 * rows are keyed by that identity. The helpers are package-visible statics, so other tests reuse
 * them; VendorOrdersTest reads dialogText.
 */
package com.rentevel;

import static com.rentevel.CartTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailTest extends AppHost {

    /**
     * Builds the activity with the product id as the "prod_id" extra and runs setup. It returns
     * only once the product name has text, so callers act on loaded data.
     */
    static ProductDetailActivity open(String prodId) {
        Intent intent = new Intent(context(), ProductDetailActivity.class).putExtra("prod_id", prodId);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The product's own answer names it; the screen's labels show before it comes.
        waitUntil(() -> ((TextView) a.findViewById(R.id.txtproductname)).getText().length() > 0);
        return a;
    }

    /**
     * All visible text under the window's decor view, so one string covers labels, prices and list
     * rows together.
     */
    static String text(ProductDetailActivity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /**
     * Returns "" when no dialog exists or the latest one is dismissed, so a wait on it keeps
     * polling rather than failing. Only the newest dialog is read, so an older message must be
     * dismissed before waiting for a newer one.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : visibleText(d.getWindow().getDecorView());
    }

    /**
     * The row is the attribute's position in the outer list and the index is the value's position
     * in that row's inner list. Both are child positions of views already laid out, so the method
     * waits for each list to have enough children before clicking the value's text.
     */
    static void pick(ProductDetailActivity a, int row, int index) {
        RecyclerView rows = a.findViewById(R.id.listAttribute);
        waitUntil(() -> rows.getChildCount() > row);
        RecyclerView values = rows.getChildAt(row).findViewById(R.id.listview_attrobuite_value);
        waitUntil(() -> values.getChildCount() > index);
        values.getChildAt(index).findViewById(R.id.txtAttrVAlue).performClick();
        // The condition is already met, so this adds no view requirement; it only passes once
        // through waitUntil after the click.
        waitUntil(() -> true);
    }

    static void click(ProductDetailActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Copies each element of the named array in the server state into a list of objects; a table
     * absent from the state makes the loop fail.
     */
    static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * First cart row whose user_id and prod_id match as strings, or null when none does. The guest
     * test looks up user "0".
     */
    static JsonObject cartLine(String user, String prod) {
        for (JsonObject c : rows("cart"))
            if (c.get("user_id").getAsString().equals(user) && c.get("prod_id").getAsString().equals(prod)) return c;
        return null;
    }

    // Job: a product opened from the product list shows its seeded data, seller and reviews.
    @Test
    public void productFromListShowsItsData() {
        // Both the category and the multi-vendor flag go into Shared before the list opens; the
        // flag is copied from the server's settings so the app and server agree.
        new Shared(context()).setCatID("111");
        new Shared(context()).setMultiVendor(server.state().getAsJsonObject("settings").get("MULTI_VENDOR").getAsString());
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(context(), ProductListActivity.class).putExtra("cat_id", "111")).setup().get();
        RecyclerView products = list.findViewById(R.id.listviewproductlist);
        waitUntil(() -> visibleText(products).contains("Graphic Print T-Shirt"));
        // Scrolling brings the wanted product into layout. Child indexes are not adapter positions
        // after a scroll, so the loop clicks whichever child's text holds the name.
        products.scrollToPosition(2);
        waitUntil(() -> visibleText(products).contains("Classic Cotton T-Shirt"));
        for (int i = 0; i < products.getChildCount(); i++)
            if (visibleText(products.getChildAt(i)).contains("Classic Cotton T-Shirt")) products.getChildAt(i).performClick();
        ProductDetailActivity a = next(list, ProductDetailActivity.class);
        // Waits for both the review count and the Size attribute before taking one snapshot, so
        // every expected string is checked against the same text.
        waitUntil(() -> text(a).contains("Reviews (1)") && text(a).contains("Size"));
        String shown = text(a);
        // The discount matches (799 − 499) / 799 ≈ 37.5%, shown rounded as 38%.
        for (String s : new String[]{"Classic Cotton T-Shirt", "₹ 499", "₹ 799", "38% off", "Soft 100% cotton, regular fit.",
                "Color", "Size", "Ravi Traders", "Good fabric, fits well.", "Asha Verma"})
            assertTrue(s + " in " + shown, shown.contains(s));
    }

    // Job: a chosen combination shows its price; quantity stays at least 1; two go to the cart.
    @Test
    public void combinationPriceAndAddTwoToCart() {
        login("9876543210");
        ProductDetailActivity a = open("101");
        // The third value of each of the two attribute rows; together they produce the combo
        // string asserted on the cart line.
        pick(a, 0, 2);
        pick(a, 1, 2);
        assertTrue(text(a).contains("₹ 549"));
        assertTrue(text(a).contains("₹ 849"));
        // Minus at quantity 1 must leave it at 1 rather than 0; plus then makes 2, which is the
        // qty stored below.
        click(a, R.id.cart_minus_img);
        click(a, R.id.cart_plus_img);
        click(a, R.id.lastAddToCartButton);
        waitUntil(() -> dialogText().contains("Added to cart"));
        // User "1" is the server id of the customer logged in above.
        JsonObject line = cartLine("1", "101");
        assertEquals("1_13,2_23", line.get("combo").getAsString());
        assertEquals("2", line.get("qty").getAsString());
    }

    // Job: an out-of-stock combination is refused.
    @Test
    public void outOfStockCombinationIsRefused() {
        login("9876543210");
        ProductDetailActivity a = open("101");
        // This pair is the out-of-stock combination; the refusal dialog appears on picking, and
        // pick has already waited, so it is checked without a further wait.
        pick(a, 0, 1);
        pick(a, 1, 2);
        assertTrue(dialogText().contains("out of stock"));
        // Dismissing makes dialogText return "" until the add button's own refusal shows, so the
        // wait below cannot pass on the first dialog.
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.lastAddToCartButton);
        waitUntil(() -> dialogText().contains("out of stock"));
        // The refusal must leave no cart line at all.
        assertEquals(null, cartLine("1", "101"));
    }

    // Job: a guest adds to the cart by the device token; nothing of the last product's choice stays.
    @Test
    public void guestAddsByTokenWithNothingLeftFromLastProduct() {
        // No login: only the device token is set, so the line below is filed under user "0" and
        // carries that token.
        new Shared(context()).setToken("guest-device-token");
        ProductDetailActivity first = open("101");
        // The out-of-stock pair on product 101, then product 107; the combo asserted on 107's line
        // must hold only 107's picks.
        pick(first, 0, 1);
        pick(first, 1, 2);
        ShadowDialog.getLatestDialog().dismiss();
        ProductDetailActivity a = open("107");
        pick(a, 0, 0);
        pick(a, 1, 1);
        assertTrue(text(a).contains("₹ 15499"));
        click(a, R.id.lastAddToCartButton);
        waitUntil(() -> dialogText().contains("Added to cart"));
        JsonObject line = cartLine("0", "107");
        assertEquals("guest-device-token", line.get("token").getAsString());
        assertEquals("1_13,3_32", line.get("combo").getAsString());
    }

    // Job: the wishlist button adds the product to the user's wishlist, and again removes it.
    @Test
    public void wishlistToggles() {
        // The wishlist grows from its seeded 2 rows to 3 and shrinks back to 2 on the second
        // click.
        login("9876543210");
        ProductDetailActivity a = open("101");
        click(a, R.id.add_wishlist_img);
        waitUntil(() -> dialogText().contains("Added to your wishlist"));
        assertEquals(3, rows("wishlist").size());
        // Dismissed so the second wait sees the removal message, not the add message.
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.add_wishlist_img);
        waitUntil(() -> dialogText().contains("Removed from your wishlist"));
        assertEquals(2, rows("wishlist").size());
    }

    // Job: a product that takes inquiries shows the inquiry button instead of add to cart, and sends one.
    @Test
    public void inquiryProductSendsInquiry() {
        login("9876543210");
        ProductDetailActivity a = open("111");
        // Product 111 takes inquiries. isShown is false when the view or any ancestor is hidden,
        // so the add-to-cart button is checked that way.
        waitUntil(() -> a.findViewById(R.id.btnlastInquity).getVisibility() == View.VISIBLE);
        assertFalse(a.findViewById(R.id.lastAddToCartButton).isShown());
        click(a, R.id.btnInquiry);
        // The inquiry form is the newest dialog; its positive button sends the typed message.
        android.support.v7.app.AlertDialog form = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edt_message)).setText("Monthly rent for 6 months?");
        form.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialogText().contains("Thank you"));
        // Reads the first row, so this passes only when the submitted inquiry is the table's first
        // entry.
        JsonObject inq = rows("inquiries").get(0);
        assertEquals("111", inq.get("prod_id").getAsString());
        assertEquals("9876543210", inq.get("mobile").getAsString());
        assertEquals("Monthly rent for 6 months?", inq.get("message").getAsString());
    }
}
