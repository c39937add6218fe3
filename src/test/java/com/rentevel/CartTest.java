/*
 * Robolectric tests of the shopping cart screen, run against a fake server whose state is a JSON
 * object of named tables. Each test fills Shared with a seeded user through login, may append
 * lines straight into the server's "cart" table, then builds the cart activity and polls with
 * waitUntil until its list shows the expected number of lines. Taps on row views are not checked
 * at once: assertions wait until the cart table and the totals kept in Shared agree. The cart
 * opened by openCart(1) already holds one line for product 108, so every count passed in includes
 * it.
 */
package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentevel.Activity.CheckoutActivity;
import com.rentevel.Activity.ShoppingCartActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends AppHost {

    /** Logs the seeded user with the given mobile in, keeping what the login screen keeps on success. */
    public static Shared login(String mobile) {
        JsonObject user = AccountSignUpTest.user(mobile);
        Shared shared = new Shared(context());
        shared.setUserID(user.get("id").getAsString());
        shared.setRole(user.get("role").getAsString());
        shared.setFname(user.get("fname").getAsString());
        shared.setLname(user.get("lname").getAsString());
        shared.setMobile(mobile);
        // The mobile and password are stored a second time under the QrPost keys, beside the user
        // fields copied from the seeded account.
        shared.setQrPostMobile(mobile);
        shared.setQrPostPassword(user.get("password").getAsString());
        shared.setlogin(true);
        shared.setSkip(false);
        shared.setIscart(false);
        return shared;
    }

    public static String lastMessage() {
        // Reads the text of the most recent dialog, even one already closed; it throws if no
        // dialog has been shown yet, which is why tests first wait for getLatestDialog to be
        // non-null.
        return visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static JsonArray table(String name) {
        // Gson hands back the array held inside the state object, so add() on the result changes
        // that table itself.
        return server.state().getAsJsonArray(name);
    }

    private static void addLine(String prodId, String combo, int qty) {
        JsonObject line = new JsonObject();
        // Line ids follow the table size: with only the seeded line present, the first added line
        // gets "101" and the next "102". The user id is fixed at "1" and the token left empty.
        line.addProperty("id", String.valueOf(100 + table("cart").size()));
        line.addProperty("user_id", "1");
        line.addProperty("token", "");
        line.addProperty("prod_id", prodId);
        line.addProperty("combo", combo);
        line.addProperty("qty", qty);
        table("cart").add(line);
    }

    /**
     * Returns the quantity of the first line for the product, or -1 when no line has it; tests use
     * -1 to see that a deleted line is gone.
     */
    private static long qtyOf(String prodId) {
        for (int i = 0; i < table("cart").size(); i++) {
            JsonObject c = table("cart").get(i).getAsJsonObject();
            if (c.get("prod_id").getAsString().equals(prodId)) return c.get("qty").getAsLong();
        }
        return -1;
    }

    private static ShoppingCartActivity openCart(int lines) {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.listShoopingCart);
        // The item count alone is not enough: row() needs view holders, which exist only once the
        // list has laid out at least one child.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == lines && list.getChildCount() > 0);
        return cart;
    }

    private static View row(ShoppingCartActivity cart, int position) {
        RecyclerView list = cart.findViewById(R.id.listShoopingCart);
        // Works only for positions currently laid out; for any other the holder lookup gives null
        // and itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Cart: each line with its extras and total, and the totals the screen stores.
    @Test
    public void cartShowsLinesWithExtrasAndTotals() {
        // Two lines: the seeded product 108 at 999 and the added T-shirt, quantity 2, shown at
        // 998, so the stored total is 999 + 998 = 1997. The stored cart value "2" counts lines,
        // not units (1 + 2 = 3). Combo "1_12,2_22" is shown as "Color :- Blue, Size :- M".
        Shared shared = login("9876543210");
        addLine("101", "1_12,2_22", 2);
        ShoppingCartActivity cart = openCart(2);
        String text = visibleText(cart.getWindow().getDecorView());
        assertTrue(text, text.contains("Basic Feature Phone\n") && text.contains("₹ 999\n"));
        assertTrue(text, text.contains("Classic Cotton T-Shirt\nColor :- Blue, Size :- M\n") && text.contains("₹ 998\n"));
        assertEquals("1997", shared.getTotalprice());
        assertEquals("2", shared.getCartTotalValue());
    }

    // Cart: plus and minus change the quantity on the server, and checkout then lists the new quantity.
    @Test
    public void quantityPlusMinusReachServerAndCheckout() {
        // Quantity goes 1 to 2 (total 1998 = 2 × 999), back to 1 (999); a further minus at 1 is
        // refused with a dialog and changes nothing, so the next plus brings it to 2 again. The
        // saved cartParsePlaceOrder string must hold "qty":"2" before checkout, which then lists
        // quantity 2.
        Shared shared = login("9876543210");
        CheckoutTest.storeSettings();
        ShoppingCartActivity cart = openCart(1);
        row(cart, 0).findViewById(R.id.cart_plus_img).performClick();
        waitUntil(() -> qtyOf("108") == 2 && shared.getTotalprice().equals("1998"));
        waitUntil(() -> shared.getString("cartParsePlaceOrder", "").contains("\"qty\":\"2\""));
        assertEquals("₹ 1998.0", ((TextView) row(cart, 0).findViewById(R.id.txtSellingPrice)).getText().toString());
        // The line has no combo, so its extras are an empty JSON array.
        assertEquals("{\"extra\":[]}", ShoppingCartActivity.cartProductAlist.get(0));
        row(cart, 0).findViewById(R.id.cart_minus_img).performClick();
        waitUntil(() -> qtyOf("108") == 1 && shared.getTotalprice().equals("999"));
        row(cart, 0).findViewById(R.id.cart_minus_img).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && lastMessage().contains("Select valid quantity!"));
        row(cart, 0).findViewById(R.id.cart_plus_img).performClick();
        waitUntil(() -> qtyOf("108") == 2 && shared.getString("cartParsePlaceOrder", "").contains("\"qty\":\"2\""));
        cart.findViewById(R.id.btnCheckOut).performClick();
        // peekNextStartedActivity leaves the intent in place for next() to take.
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CheckoutActivity checkout = next(cart, CheckoutActivity.class);
        RecyclerView lines = checkout.findViewById(R.id.listview_checkout);
        waitUntil(() -> lines.getChildCount() == 1);
        assertEquals("2", ((TextView) lines.getChildAt(0).findViewById(R.id.txtSetQty)).getText().toString());
    }

    // Cart: delete asks first, then removes the line on the server, on screen and in the saved cart.
    @Test
    public void deleteAfterConfirming() {
        Shared shared = login("9876543210");
        addLine("110", "", 1);
        ShoppingCartActivity cart = openCart(2);
        // The first confirmation is cancelled with the negative button, so row 0 still holds
        // product 108 when delete is tapped again and confirmed.
        row(cart, 0).findViewById(R.id.imgremovecartitem).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(cart, 0).findViewById(R.id.imgremovecartitem).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With 108 gone only product 110 is left, so its price alone, 1999, becomes the total.
        waitUntil(() -> qtyOf("108") == -1 && shared.getTotalprice().equals("1999"));
        waitUntil(() -> !shared.getString("cartParsePlaceOrder", "").contains("\"prod_id\":\"108\""));
        assertTrue(lastMessage().contains("Item removed from your cart"));
        assertEquals(1, qtyOf("110"));
        assertFalse(visibleText(cart.findViewById(R.id.listShoopingCart)).contains("Basic Feature Phone"));
        assertEquals(1, ShoppingCartActivity.cartProductAlist.size());
    }

    // Cart: the stock check refuses checkout for lines with no or too little stock.
    @Test
    public void checkoutRefusedForStockShortfall() {
        login("9876543210");
        addLine("110", "", 5);
        addLine("101", "1_12,2_23", 1);
        ShoppingCartActivity cart = openCart(3);
        // Product 110 is asked for 5 with 3 in stock and the T-shirt combo "1_12,2_23" (Blue, L)
        // has none; the single message names both lines.
        cart.findViewById(R.id.btnCheckOut).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(lastMessage(), lastMessage().contains("Products Classic Cotton T-Shirt (Blue, L) are out of stock and "
                + "Bluetooth Speaker only 3 Only available in stock."));
        // Nothing was started, so checkout did not open.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    // Cart: rows reused while scrolling show their own line's extras, not another's.
    @Test
    public void reusedRowsShowTheirOwnExtras() {
        login("9876543210");
        addLine("101", "1_11,2_21", 1);
        addLine("102", "1_13,2_22", 1);
        addLine("105", "1_12,2_23", 1);
        // Eleven lines: the seeded one, three with Color and Size combos, and seven more of which
        // only 103 has a combo ("2_23").
        for (String id : new String[]{"104", "106", "110", "111", "112", "113", "103"}) addLine(id, "103".equals(id) ? "2_23" : "", 1);
        ShoppingCartActivity cart = openCart(11);
        RecyclerView list = cart.findViewById(R.id.listShoopingCart);
        // Forty 60-pixel scrolls force holders to be recycled and rebound; waitUntil with a
        // condition already true serves only as the pause between scrolls.
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 60);
            waitUntil(() -> true);
        }
        // Only rows laid out at the end are checked: Slim Fit Jeans must read "Size :- L" and
        // every other row must be blank, so a row still showing a previous line's extras fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            String name = ((TextView) child.findViewById(R.id.txtshowaddtocartproname)).getText().toString();
            String extra = ((TextView) child.findViewById(R.id.txtExtra)).getText().toString();
            assertEquals(name, name.equals("Slim Fit Jeans") ? "Size :- L" : "", extra);
        }
    }
}
