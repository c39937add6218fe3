/*
 * Covers the My orders and order detail screens: the list with statuses, cancelling, adding and
 * editing reviews, the return offer and reused product rows. Tests seed extra orders with
 * addOrder, which clones order 1001, and read results as visible text or as server table rows
 * through byId. The list screen keeps its orders and reviews in static lists on MyOrderActivity,
 * which openOrders and orderRow read directly, so data from one screen can still be there when the
 * next opens; the last two tests check that stale reviews are not carried over. OrderReturnTest
 * reuses several of these helpers.
 */
package com.rentevel;

import static com.rentevel.CartTest.lastMessage;
import static com.rentevel.CartTest.login;
import static com.rentevel.CartTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevel.Activity.MyOrderActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppHost {

    public static JsonObject byId(String table, String id) {
        // Scans the whole table and returns the first row whose id matches, or null if none does.
        for (JsonElement e : table(table)) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    public static void addOrder(String id, String date, String... products) {
        // The new order copies every field of order 1001, then gets its own id, date and products
        // array.
        JsonObject o = byId("orders", "1001").deepCopy();
        o.addProperty("id", id);
        o.addProperty("date", date);
        JsonArray lines = new JsonArray();
        for (String p : products) {
            // Each line starts as a copy of 1001's first product line, so every field not set here
            // comes from it.
            JsonObject line = o.getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
            line.addProperty("id", id + lines.size());
            line.addProperty("prod_id", p.split(":")[0]);
            // A spec is a product id, optionally followed by a colon and a combo string; without a
            // colon the combo is empty.
            line.addProperty("combo", p.contains(":") ? p.split(":")[1] : "");
            // The name is looked up in the products table; an unknown product id makes byId return
            // null and this line throw.
            line.addProperty("name", byId("products", p.split(":")[0]).get("name").getAsString());
            lines.add(line);
        }
        o.add("products", lines);
        table("orders").add(o);
    }

    public static MyOrderActivity openOrders() {
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.listview_myorder);
        // The wait needs both the bound rows and the static review list to be filled, since later
        // checks depend on both.
        waitUntil(() -> rows.getChildCount() > 0 && MyOrderActivity.productReviewModelClassArrayList.size() > 0);
        return list;
    }

    public static View orderRow(MyOrderActivity list, String orderId) {
        RecyclerView rows = list.findViewById(R.id.listview_myorder);
        int position = 0;
        while (!MyOrderActivity.orderList.get(position).getId().equals(orderId)) position++;
        final int at = position;
        // Scrolling brings the row into the laid-out range, since findViewHolderForAdapterPosition
        // gives null for unbound rows.
        rows.scrollToPosition(at);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(at) != null);
        return rows.findViewHolderForAdapterPosition(at).itemView;
    }

    static ViewOrderActivity openDetail(MyOrderActivity list, String orderId) {
        orderRow(list, orderId).findViewById(R.id.lblViewOrderDetail).performClick();
        ViewOrderActivity detail = next(list, ViewOrderActivity.class);
        // The detail screen fetches its products from the server, so it is returned only once a
        // row exists.
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.listview_vieworder)).getChildCount() > 0);
        return detail;
    }

    public static ViewOrderActivity openById(String orderId, int products) {
        // Builds the screen straight from an intent carrying the order id, without going through
        // the list.
        Intent intent = new Intent(context(), ViewOrderActivity.class).putExtra("isFlagBackMaintain", true).putExtra("order_id", orderId);
        ViewOrderActivity detail = Robolectric.buildActivity(ViewOrderActivity.class, intent).setup().get();
        // The wait needs the exact product count, not just one row.
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.listview_vieworder)).getChildCount() == products);
        return detail;
    }

    static View productRow(ViewOrderActivity detail, String name) {
        RecyclerView rows = detail.findViewById(R.id.listview_vieworder);
        // Only attached rows are searched, so a product scrolled out of view is reported as
        // missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtproductname_for_grid)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row for " + name);
    }

    public static void returnsAllowed() {
        Shared shared = login("9876543210");
        // Return settings live in Shared, so they are written after login and before any order
        // screen opens.
        shared.setReturnAllow("1");
        shared.setReturnDays("7");
    }

    public static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void rate(float stars, String comment) {
        // The rating dialog is taken as the most recent dialog, so this must run right after the
        // button that opens it.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.MyRating)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.edt_message)).setText(comment);
        dialog.findViewById(R.id.btnSubmitRate).performClick();
    }

    // My orders: the list with statuses, once each when the screen turns before the server answers, and cancelling a pending order.
    @Test
    public void myOrdersShowStatusesAndCancelPending() throws ReflectiveOperationException {
        login("9876543210");
        // getRequestQueue is private, so reflection is used to reach the app's Volley queue.
        Method queue = AppController.class.getDeclaredMethod("getRequestQueue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.invoke(AppController.getInstance());
        // The app's requests wait until the screen has turned, as on a slow network.
        requests.stop();
        // With the queue stopped, the first screen's requests are queued but not sent, so the
        // rotation happens before any reply.
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // The first screen's list is kept to check below that it also got an adapter after the
        // queue restarted.
        RecyclerView turned = screen.get().findViewById(R.id.listview_myorder);
        screen.recreate();
        // Restarting the queue lets both screens' queued requests run.
        requests.start();
        MyOrderActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.listview_myorder);
        waitUntil(() -> turned.getAdapter() != null && rows.getAdapter() != null && rows.getChildCount() > 0);
        // Two rows in the adapter and two in the static list mean the replies to both screens did
        // not add the orders twice.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, MyOrderActivity.orderList.size());
        String text = visibleText(list.findViewById(R.id.listview_myorder));
        assertTrue(text, text.contains("OrderID:- #1002\n₹ 1900\n") && text.contains("OrderID:- #1001\n₹ 1428\n"));
        assertTrue(text, text.contains("Shipped") && text.contains("Pending"));
        // Only the pending order 1002 offers cancel; the shipped 1001 does not.
        assertTrue(shown(orderRow(list, "1002"), R.id.lblCancledOrderShowCanceled));
        assertTrue(!shown(orderRow(list, "1001"), R.id.lblCancledOrderShowCanceled));
        orderRow(list, "1002").findViewById(R.id.lblCancledOrderShowCanceled).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling sets status_id to "3" on the server and the row's label to Cancelled; the row
        // is looked up again on each check.
        waitUntil(() -> byId("orders", "1002").get("status_id").getAsString().equals("3")
                && ((TextView) orderRow(list, "1002").findViewById(R.id.lblOrderStatus)).getText().toString().equals("Cancelled"));
        assertTrue(lastMessage().contains("Your order #1002 has been cancelled"));
    }

    // Order detail: cancel there cancels that screen's order, also after another order's screen was opened.
    @Test
    public void detailCancelsItsOwnOrder() {
        login("9876543210");
        addOrder("1004", java.time.LocalDate.now() + " 08:00:00", "110");
        // The second order's status is set to "0"; the last assert checks that the cancel leaves
        // it so.
        byId("orders", "1004").addProperty("status_id", "0");
        MyOrderActivity list = openOrders();
        ViewOrderActivity pending = openDetail(list, "1002");
        // Opening 1004's detail after 1002's is the order that matters: cancel is then pressed on
        // the older screen.
        openDetail(list, "1004");
        pending.findViewById(R.id.lblCancledOrderShowCanceled).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> lastMessage().contains("has been cancelled"));
        assertTrue(lastMessage(), lastMessage().contains("Your order #1002 has been cancelled"));
        assertEquals("3", byId("orders", "1002").get("status_id").getAsString());
        assertEquals("0", byId("orders", "1004").get("status_id").getAsString());
    }

    // Order detail from the list: the products, then adding one review and editing another.
    @Test
    public void detailFromListAddsAndEditsReviews() {
        login("9876543210");
        ViewOrderActivity detail = openDetail(openOrders(), "1001");
        View shirt = productRow(detail, "Classic Cotton T-Shirt");
        // The name is stripped so the rest of the row compares whole: price, quantity, the combo's
        // color and size, and Edit Review because the shirt already has a review.
        assertEquals("₹ 499.00\nQty :- 1\nColor :- Blue\nSize :- M\n\nEdit Review\n", visibleText(shirt).replace("Classic Cotton T-Shirt\n", ""));
        View kurti = productRow(detail, "Printed Cotton Kurti");
        assertTrue(shown(kurti, R.id.btnlastReview) && !shown(kurti, R.id.btnlastEdit));
        kurti.findViewById(R.id.btnReview).performClick();
        rate(4, "Lovely colours");
        // The new review adds a third row to the reviews table, read at index 2.
        waitUntil(() -> table("reviews").size() == 3);
        JsonObject added = table("reviews").get(2).getAsJsonObject();
        assertEquals("105 1001 4 Lovely colours", added.get("product_id").getAsString() + " " + added.get("o_id").getAsString()
                + " " + added.get("rate").getAsString() + " " + added.get("desc").getAsString());
        assertTrue(lastMessage().contains("Thank you for your review"));
        shirt.findViewById(R.id.btnEdit).performClick();
        // The edit dialog opens filled with the shirt's existing review text.
        assertEquals("Good fabric, fits well.", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_message)).getText().toString());
        rate(3, "Shrinks a little");
        // Editing updates review 1 in place rather than adding a row.
        waitUntil(() -> byId("reviews", "1").get("desc").getAsString().equals("Shrinks a little"));
        assertEquals("3", byId("reviews", "1").get("rate").getAsString());
    }

    // Order detail opened by order id after login (MainActivity), before My orders: the products, the review to edit and the return offer.
    @Test
    public void detailByOrderIdOffersEditAndReturn() {
        returnsAllowed();
        // Clearing the static review list makes the detail screen start as if My orders had never
        // loaded.
        MyOrderActivity.productReviewModelClassArrayList.clear();
        ViewOrderActivity detail = openById("1001", 2);
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("#1001\n"));
        View shirt = productRow(detail, "Classic Cotton T-Shirt");
        assertTrue(shown(shirt, R.id.btnlastEdit) && !shown(shirt, R.id.btnlastReview));
        // The refund shown is the price less a deduction: 499 − 50 = 449 for the shirt, and 899 −
        // 89.9 = 809.1 for the kurti below.
        assertTrue(visibleText(shirt), shown(shirt, R.id.layReturn) && visibleText(shirt).contains("₹ 50\nYou get back: \n₹ 449\n"));
        View kurti = productRow(detail, "Printed Cotton Kurti");
        assertTrue(visibleText(kurti), shown(kurti, R.id.layReturn) && visibleText(kurti).contains("₹ 89.9\nYou get back: \n₹ 809.1\n"));
    }

    // Order detail: reviews of an earlier visit or of another order are not carried over.
    @Test
    public void reviewsOfOtherVisitsAndOrdersAreNotCarriedOver() {
        login("9876543210");
        // The new order holds product 101, the shirt, with a combo string; the review that belongs
        // to 1001 must not apply to it.
        addOrder("1004", java.time.LocalDate.now() + " 08:00:00", "101:1_11,2_21");
        openOrders();
        // Opening the list twice must leave the static review list at one entry, not two.
        MyOrderActivity list = openOrders();
        assertEquals(1, MyOrderActivity.productReviewModelClassArrayList.size());
        assertTrue(shown(productRow(openDetail(list, "1001"), "Classic Cotton T-Shirt"), R.id.btnlastEdit));
        View shirt = productRow(openDetail(list, "1004"), "Classic Cotton T-Shirt");
        assertTrue(shown(shirt, R.id.btnlastReview) && !shown(shirt, R.id.btnlastEdit));
    }

    // Order detail: product rows reused while scrolling show their own extras, once.
    @Test
    public void reusedProductRowsShowTheirOwnExtras() {
        login("9876543210");
        addOrder("1004", java.time.LocalDate.now() + " 08:00:00", "101:1_11,2_21", "102:1_13,2_22", "105:1_12,2_23",
                "107:1_14,3_31", "109:1_12", "103:2_24", "114:2_21");
        // A copy of review 1 moved to order 1004 gives that order's shirt a review, shown as Edit
        // before scrolling.
        JsonObject review = byId("reviews", "1").deepCopy();
        review.addProperty("id", "3");
        review.addProperty("o_id", "1004");
        table("reviews").add(review);
        ViewOrderActivity detail = openDetail(openOrders(), "1004");
        assertTrue(shown(productRow(detail, "Classic Cotton T-Shirt"), R.id.btnlastEdit));
        RecyclerView rows = detail.findViewById(R.id.listview_vieworder);
        for (int i = 0; i < 40; i++) {
            // Forty steps of 60 pixels scroll the list 2400 pixels sideways, so rows are recycled
            // and rebound with other products.
            rows.scrollBy(60, 0);
            waitUntil(() -> true);
        }
        // Map.get gives null for a name that is not a key, so a visible row for any other product
        // fails the check; only these three may be on screen after the scroll.
        Map<String, String> extras = Map.of("Wireless Headphones", "Color :- Blue\n", "Slim Fit Jeans", "Size :- XL\n", "Denim Shirt", "Size :- S\n");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.txtproductname_for_grid)).getText().toString();
            assertEquals(name, extras.get(name), ((TextView) row.findViewById(R.id.txtExtra)).getText().toString());
            // None of these three has a review in order 1004, so a recycled row still showing the
            // shirt's Edit would fail here.
            assertTrue(name, shown(row, R.id.btnlastReview) && !shown(row, R.id.btnlastEdit));
        }
    }
}
