/*
 * Checks the checkout screen against the test server: totals, coupons, delivery by pin code, line
 * edits, a guest's sign-up path and both payment choices. setUp adds a speaker line to user 1's
 * server cart, and each test reaches checkout through the cart screen. openFrom stores the screen
 * and its controller in the fields that choose, shown, line and click all use afterwards. A new
 * address is picked in the picker, and the picker's intent is handed to that same checkout
 * instance with newIntent rather than building a new activity. Results are read as visible text
 * and as rows of the server's tables.
 */
package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentevel.Activity.CheckoutActivity;
import com.rentevel.Activity.MyAccountActivity;
import com.rentevel.Activity.MyOrderActivity;
import com.rentevel.Activity.SelectAddressActivity;
import com.rentevel.Activity.ShoppingCartActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class CheckoutTest extends AppHost {

    CheckoutActivity checkout;
    ActivityController<CheckoutActivity> controller;

    @Before
    public void setUp() {
        // The threshold is set before storeSettings copies it into Shared, so the app reads it;
        // the subtotals used below, such as 2998, are under it and expect a shipping charge.
        server.state().getAsJsonObject("settings").addProperty("SHIPPING_FREE", "5000");
        storeSettings();
        // One cart row for user 1 holding product 110 at quantity 1; cart() waits for this
        // product's name, so every test that goes through the cart depends on it.
        JsonObject line = new JsonObject();
        for (String[] kv : new String[][]{{"id", "3"}, {"user_id", "1"}, {"token", ""}, {"prod_id", "110"}, {"combo", ""}, {"qty", "1"}})
            line.addProperty(kv[0], kv[1]);
        server.state().getAsJsonArray("cart").add(line);
    }

    /** The server's settings, stored as the splash screen stores them. */
    static void storeSettings() {
        JsonObject settings = server.state().getAsJsonObject("settings");
        // Each value goes straight through getAsString, so a settings object missing any of these
        // nine keys fails with a NullPointerException here.
        Shared shared = new Shared(context());
        shared.setShippingOnOff(settings.get("SHIPPING_ON_OFF").getAsString());
        shared.setShippingFree(settings.get("SHIPPING_FREE").getAsString());
        shared.setCouponOnOff(settings.get("COUPON_ON_OFF").getAsString());
        shared.setCodCharge(settings.get("COD_CHARGE").getAsString());
        shared.setPayonlineBy(settings.get("PAYONLINE_BY").getAsString());
        shared.setPayonlineAmt(settings.get("PAYONLINE_AMT").getAsString());
        shared.setCodLimitAmt(settings.get("COD_LIMIT").getAsString());
        shared.setPaymentMethod(settings.get("PAYMENT_METHOD").getAsString());
        shared.setSkipLogin(settings.get("SKIP_LOGIN").getAsString());
    }

    void openFrom(Activity from) {
        // getNextStartedActivity below consumes the intent, so the wait only peeks; checkout is
        // then built from the intent the previous screen really sent, extras included.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The controller is kept because choose delivers the picker's answer to this same activity
        // through it.
        controller = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        checkout = controller.get();
    }

    ShoppingCartActivity cart() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // The cart loads from the server; waiting for the line that setUp added keeps the click
        // from landing on an empty cart.
        waitUntil(() -> visibleText(cart.getWindow().getDecorView()).contains("Bluetooth Speaker"));
        cart.findViewById(R.id.btnCheckOut).performClick();
        return cart;
    }

    void checkoutTo(int address) {
        // Login comes first so the cart screen reads user 1's cart, including the line from setUp.
        CartTest.login("9876543210");
        openFrom(cart());
        checkout.findViewById(R.id.btnChangeAddress).performClick();
        // address is the picker's list position: 0 is the first address, and the pin-code test
        // passes 2 to reach the copy it appended.
        choose(checkout, address);
    }

    /** Picks the address in the picker that the given screen opened, and returns to checkout with it. */
    void choose(Activity from, int address) {
        SelectAddressActivity picker = next(from, SelectAddressActivity.class);
        RecyclerView list = picker.findViewById(R.id.listview_multiple_address);
        // The picker fills its list after a server reply, so the count must exceed the position
        // before scrolling; scrollToPosition alone does not bind the row, hence the second wait.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > address);
        list.scrollToPosition(address);
        waitUntil(() -> list.findViewHolderForAdapterPosition(address) != null);
        list.findViewHolderForAdapterPosition(address).itemView.findViewById(R.id.single_list_item_check_button).performClick();
        picker.findViewById(R.id.btnSelectAddress).performClick();
        // Pressing select starts CheckoutActivity, so the intent is read from the picker and
        // handed to the existing checkout with newIntent, which keeps the checkout field pointing
        // at the screen under test.
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        // Totals are read only once spin_kit is no longer visible, so no check runs against the
        // screen mid-update.
        waitUntil(() -> checkout.findViewById(R.id.spin_kit).getVisibility() != android.view.View.VISIBLE);
    }

    String shown() {
        return visibleText(checkout.getWindow().getDecorView());
    }

    void line(int position, int id) {
        RecyclerView list = checkout.findViewById(R.id.listview_checkout);
        // Only a bound row has a view holder; a position that is not laid out gives null here and
        // a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    void click(int id) {
        checkout.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    void applyCoupon(String code) {
        ((EditText) checkout.findViewById(R.id.edtCoupanCode)).setText(code);
        click(R.id.btnApplyCoupan);
        // The coupon answer comes from the server, so the wait for spin_kit to hide comes before
        // any total is read.
        waitUntil(() -> checkout.findViewById(R.id.spin_kit).getVisibility() != android.view.View.VISIBLE);
    }

    JsonObject lastOrder() {
        // The newest order is the last row; an empty orders table would make the index -1 and
        // throw.
        List<JsonObject> orders = ProductDetailTest.rows("orders");
        return orders.get(orders.size() - 1);
    }

    // Job: two products and an address show their subtotal, the pin code's shipping and the grand total.
    @Test
    public void totalsFollowTheServerSettings() {
        checkoutTo(0);
        String s = shown();
        // Subtotal 2998 plus shipping 40 gives 3038; the message argument prints the whole screen
        // text when the check fails.
        assertTrue(s, s.contains("Subtotal: ₹ 2998") && s.contains("Shipping: ₹ 40") && s.contains("Total: ₹ 3038"));
        assertTrue(s.contains("Basic Feature Phone") && s.contains("Bluetooth Speaker"));
        click(R.id.rbCod);
        // Cash on delivery adds 30 to the total: 3038 + 30 = 3068.
        assertTrue(shown().contains("Cash on delivery charge: ₹ 30") && shown().contains("Total: ₹ 3068"));
    }

    // Job: a valid coupon lowers the total, and removing it restores the total.
    @Test
    public void couponLowersTotalAndCancelRestores() {
        checkoutTo(0);
        applyCoupon("SAVE10");
        // The discount shown is 299 on a subtotal of 2998, and 3038 − 299 = 2739.
        assertTrue(shown(), shown().contains("Coupon discount: - ₹ 299") && shown().contains("Total: ₹ 2739"));
        click(R.id.imgCancel);
        // Cancelling the coupon brings the total back to 3038 and hides the discount line.
        assertTrue(shown().contains("Total: ₹ 3038") && !shown().contains("Coupon discount"));
    }

    // Job: an unknown coupon shows the server's message and leaves the total.
    @Test
    public void unknownCouponShowsServerMessage() {
        checkoutTo(0);
        applyCoupon("NOSUCH");
        assertTrue(shown(), shown().contains("Invalid coupon code") && shown().contains("Total: ₹ 3038"));
    }

    // Job: a pin code without delivery shows the refusal and blocks the order.
    @Test
    public void undeliveredPinCodeBlocksOrder() {
        // deepCopy leaves the seeded first address untouched; the copy differs only in id and pin
        // code, so only the pin code can cause the refusal.
        JsonObject far = server.state().getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        far.addProperty("id", "9");
        far.addProperty("pin_code", "744101");
        server.state().getAsJsonArray("addresses").add(far);
        checkoutTo(2);
        assertTrue(shown(), shown().contains("Sorry, we do not deliver to pin code 744101 yet"));
        click(R.id.rbCod);
        click(R.id.btnProcessPay);
        assertTrue(ProductDetailTest.dialogText().contains("do not deliver"));
        // The orders table still has 3 rows, so pressing pay created no order.
        assertEquals(3, ProductDetailTest.rows("orders").size());
    }

    // Job: at checkout, plus and minus change a line's quantity and remove deletes a line; the totals and the server's cart follow.
    @Test
    public void checkoutLinesChangeAndTotalsFollow() {
        checkoutTo(0);
        line(0, R.id.cart_plus_img);
        waitUntil(() -> shown().contains("Total: ₹ 4037"));
        assertEquals(2, ProductDetailTest.cartLine("1", "108").get("qty").getAsInt());
        line(0, R.id.cart_minus_img);
        waitUntil(() -> shown().contains("Total: ₹ 3038"));
        line(1, R.id.imgremovecartitem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With only product 108 left, subtotal 999 plus shipping 40 gives 1039.
        waitUntil(() -> shown().contains("Subtotal: ₹ 999") && shown().contains("Total: ₹ 1039"));
        assertTrue(shown(), !shown().contains("Bluetooth Speaker"));
        assertEquals(null, ProductDetailTest.cartLine("1", "110"));
        assertEquals(1, ProductDetailTest.cartLine("1", "108").get("qty").getAsInt());
    }

    // Job: a guest who skips login signs up by OTP with an address from checkout, comes back and orders cash on delivery.
    @Test
    public void guestSignsUpFromCheckoutAndOrders() {
        // A device token is set but no user logs in, so the cart's checkout button leads to the
        // login screen instead of checkout.
        new Shared(context()).setToken("guest-device-token");
        MainActivity login = next(cart(), MainActivity.class);
        // Shopping without login opens checkout from the login screen, which openFrom then picks
        // up.
        login.findViewById(R.id.login_do_shopping).performClick();
        openFrom(login);
        checkout.findViewById(R.id.btnChangeAddress).performClick();
        SelectAddressActivity picker = next(checkout, SelectAddressActivity.class);
        picker.findViewById(R.id.lnr_add_new_address).performClick();
        MyAccountActivity form = next(picker, MyAccountActivity.class);
        AccountAddressTest.fill(form, "9444444444", "1 Beach Road", "400001");
        // A wrong OTP keeps the dialog open; the second call uses the code the server last issued.
        assertTrue(AccountAddressTest.enterOtp("0000").isShowing());
        AccountAddressTest.enterOtp(AccountSignUpTest.lastOtp());
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The password saved in Shared must be the one the server stored for the new user, not the
        // default placeholder.
        String password = AccountSignUpTest.user("9444444444").get("password").getAsString();
        assertEquals(password, new Shared(form).getQrPostPassword());
        assertNotEquals("DEFAULT_USER_PASSWORD", password);
        // After sign-up the form opens the picker; its first address is chosen, returning to the
        // same checkout.
        choose(form, 0);
        assertTrue(shown(), shown().contains("Nikhil Das") && shown().contains("Bluetooth Speaker"));
        click(R.id.rbCod);
        click(R.id.btnProcessPay);
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        MyOrderActivity orders = next(checkout, MyOrderActivity.class);
        JsonObject order = lastOrder();
        String user = AccountSignUpTest.user("9444444444").get("id").getAsString();
        // Joining user id and total into one string makes a failure show both; the order must
        // belong to the new user and total 2089.
        assertEquals(user + " ₹ " + order.get("total_price").getAsString(), order.get("user_id").getAsString() + " ₹ 2089");
        waitUntil(() -> visibleText(orders.getWindow().getDecorView()).contains("#" + order.get("id").getAsString()));
        // After ordering, the new user's server cart no longer holds product 110.
        assertEquals(null, ProductDetailTest.cartLine(user, "110"));
    }

    // Job: online payment: the gateway answers unpaid, so the order stays unpaid and the user is told.
    @Test
    public void onlinePaymentStaysUnpaid() {
        checkoutTo(0);
        click(R.id.rbOnline);
        // Online payment shows a reduction of 149, and 3038 − 149 = 2889.
        assertTrue(shown(), shown().contains("- ₹ 149") && shown().contains("Total: ₹ 2889"));
        click(R.id.btnProcessPay);
        waitUntil(() -> ProductDetailTest.dialogText().contains("not paid"));
        // The order row is written even though payment failed, with pay_status failed and the
        // reduced total 2889.
        JsonObject order = lastOrder();
        assertEquals("failed", order.get("pay_status").getAsString());
        assertEquals("2889", order.get("total_price").getAsString());
    }
}
