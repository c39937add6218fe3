/*
 * Robolectric tests of the vendor side, logged in as the vendor's mobile number. The tests open
 * the customer orders list, its detail screen and the status sheet, then check the rows and server
 * records that change. A status change must show both in the vendor list and in the customer's own
 * order. The QR scan tests feed ScanActivity a code through the "rentevel.camera.code" system
 * property and read the server's qr_sessions table.
 */
package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentevel.Activity.CustomerOrderActivity;
import com.rentevel.Activity.ScanActivity;
import com.rentevel.Activity.ViewCustomerOrderActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VendorOrdersTest extends AppHost {

    /**
     * Clears the scanned code after each test so a later ScanActivity does not read a leftover
     * value.
     */
    @After
    public void noCode() {
        System.clearProperty("rentevel.camera.code");
    }

    /**
     * Logs in as the vendor and waits until the list has at least one row.
     */
    static CustomerOrderActivity vendorOrders() {
        CartTest.login("9123456780");
        CustomerOrderActivity a = Robolectric.buildActivity(CustomerOrderActivity.class,
                new Intent(context(), CustomerOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .setup().get();
        waitUntil(() -> list(a).getChildCount() > 0);
        return a;
    }

    static RecyclerView list(CustomerOrderActivity a) {
        return a.findViewById(R.id.listview_customer_order);
    }

    /**
     * Works by adapter position, not child index: it scrolls there and waits for that position's
     * view holder before returning its view.
     */
    static View row(CustomerOrderActivity a, int position) {
        list(a).scrollToPosition(position);
        waitUntil(() -> list(a).findViewHolderForAdapterPosition(position) != null);
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Picks a status from the sheet opened by the row's status label. The wait ends once the
     * spinner is not visible, which is also true at once if it never appeared.
     */
    static void setStatus(CustomerOrderActivity a, int position, int statusView) {
        row(a, position).findViewById(R.id.lblOrderStatus).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(statusView).performClick();
        waitUntil(() -> a.findViewById(R.id.spin_kit).getVisibility() != View.VISIBLE);
    }

    // Job: the vendor's customer orders list shows the orders of that vendor's products; a row opens its detail, which shows
    // the ordered product without the customer's actions and changes its status.
    @Test
    public void vendorSeesOrdersOfItsProducts() {
        // Returns are allowed for 7 days, so the hidden return layout checked below is hidden
        // because this is the vendor's detail.
        new Shared(context()).setReturnAllow("1");
        new Shared(context()).setReturnDays("7");
        CustomerOrderActivity a = vendorOrders();
        // Three orders, listed as #1003, #1002, #1001 by position.
        assertEquals(3, list(a).getAdapter().getItemCount());
        String first = visibleText(row(a, 0)), second = visibleText(row(a, 1));
        assertTrue(first, first.contains("#1003") && first.contains("Karan Shah") && first.contains("Delivered"));
        assertTrue(second, second.contains("#1002") && second.contains("₹ 1999") && second.contains("Pending"));
        row(a, 2).findViewById(R.id.lblViewOrderDetail).performClick();
        ViewCustomerOrderActivity detail = next(a, ViewCustomerOrderActivity.class);
        RecyclerView products = detail.findViewById(R.id.listview_vieworder);
        waitUntil(() -> products.getChildCount() == 1);
        String shown = visibleText(detail.getWindow().getDecorView());
        // The trailing newlines anchor each value as a whole line of the visible text.
        assertTrue(shown, shown.contains("#1001\n") && shown.contains("Asha Verma") && shown.contains("Shipped\n")
                && shown.contains("Classic Cotton T-Shirt\n₹ 499.00\nQty :- 1\nColor :- Blue\nSize :- M\n"));
        View product = products.getChildAt(0);
        assertTrue(!OrderTest.shown(product, R.id.btnlastReview) && !OrderTest.shown(product, R.id.btnlastEdit) && !OrderTest.shown(product, R.id.layReturn));
        detail.findViewById(R.id.lblOrderStatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.status_delivered).performClick();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.lblOrderStatus)).getText().toString().equals("Delivered"));
        // The choice is stored per product: the first product of order 1001 gets status_id "5".
        assertEquals("5", OrderTest.byId("orders", "1001").getAsJsonArray("products").get(0).getAsJsonObject().get("status_id").getAsString());
    }

    // Job: a status change shows in the vendor's list and in the customer's order detail.
    @Test
    public void statusChangeShowsInListAndCustomerDetail() {
        CustomerOrderActivity a = vendorOrders();
        // Position 1 is order #1002; after the change the customer logs in and must see the same
        // status on that order.
        setStatus(a, 1, R.id.status_processing);
        waitUntil(() -> visibleText(row(a, 1)).contains("Processing"));
        CartTest.login("9876543210");
        ViewOrderActivity order = Robolectric.buildActivity(ViewOrderActivity.class,
                new Intent(context(), ViewOrderActivity.class).putExtra("order_id", "1002")).setup().get();
        waitUntil(() -> visibleText(order.getWindow().getDecorView()).contains("Processing"));
    }

    // Error path: the server's refusal of a status change is shown and the list keeps its status.
    @Test
    public void refusedStatusChangeShowsServerMessage() {
        CustomerOrderActivity a = vendorOrders();
        // Cancelling first makes the later change to shipped a refusal; the server's message must
        // show and the row keep Cancelled.
        setStatus(a, 1, R.id.status_cancelled);
        waitUntil(() -> visibleText(row(a, 1)).contains("Cancelled"));
        setStatus(a, 1, R.id.status_shipped);
        waitUntil(() -> ProductDetailTest.dialogText().contains("This order was cancelled"));
        assertTrue(visibleText(row(a, 1)).contains("Cancelled"));
    }

    static JsonObject qrSession(int i) {
        return server.state().getAsJsonArray("qr_sessions").get(i).getAsJsonObject();
    }

    /**
     * Logs in as the customer, sets the code the scan screen reads, and waits for the screen to
     * finish on its own.
     */
    static ScanActivity scan(String code) {
        CartTest.login("9876543210");
        System.setProperty("rentevel.camera.code", code);
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class).setup().get();
        waitUntil(a::isFinishing);
        return a;
    }

    // Job: a scanned code the server knows logs that website session in, showing the server's answer.
    @Test
    public void scannedKnownCodeLogsWebsiteIn() {
        scan("RNTV-WEB-4821");
        assertEquals("Logged in on the website", ShadowToast.getTextOfLatestToast());
        // The session the code names is marked logged in and tied to user "1", the customer logged
        // in by scan.
        assertEquals("logged_in", qrSession(0).get("status").getAsString());
        assertEquals("1", qrSession(0).get("user_id").getAsString());
    }
}
