package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentevel.Activity.CheckoutActivity;
import com.rentevel.Activity.MyOrderActivity;
import com.rentevel.Activity.SelectAddressActivity;
import com.rentevel.Activity.ShoppingCartActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class CheckoutTest extends AppHost {

    CheckoutActivity checkout;

    @Before
    public void setUp() {
        CartTest.login("9876543210");
        JsonObject settings = server.state().getAsJsonObject("settings");
        settings.addProperty("SHIPPING_FREE", "5000");
        Shared shared = new Shared(context());
        shared.setShippingOnOff(settings.get("SHIPPING_ON_OFF").getAsString());
        shared.setShippingFree(settings.get("SHIPPING_FREE").getAsString());
        shared.setCouponOnOff(settings.get("COUPON_ON_OFF").getAsString());
        shared.setCodCharge(settings.get("COD_CHARGE").getAsString());
        shared.setPayonlineBy(settings.get("PAYONLINE_BY").getAsString());
        shared.setPayonlineAmt(settings.get("PAYONLINE_AMT").getAsString());
        shared.setCodLimitAmt(settings.get("COD_LIMIT").getAsString());
        shared.setPaymentMethod(settings.get("PAYMENT_METHOD").getAsString());
        JsonObject line = new JsonObject();
        for (String[] kv : new String[][]{{"id", "3"}, {"user_id", "1"}, {"token", ""}, {"prod_id", "110"}, {"combo", ""}, {"qty", "1"}})
            line.addProperty(kv[0], kv[1]);
        server.state().getAsJsonArray("cart").add(line);
    }

    void checkoutTo(int address) {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> visibleText(cart.getWindow().getDecorView()).contains("Bluetooth Speaker"));
        cart.findViewById(R.id.btnCheckOut).performClick();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ActivityController<CheckoutActivity> controller =
                Robolectric.buildActivity(CheckoutActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        checkout = controller.get();
        checkout.findViewById(R.id.btnChangeAddress).performClick();
        SelectAddressActivity picker = next(checkout, SelectAddressActivity.class);
        RecyclerView list = picker.findViewById(R.id.listview_multiple_address);
        waitUntil(() -> list.getChildCount() > 1);
        list.scrollToPosition(address);
        waitUntil(() -> list.findViewHolderForAdapterPosition(address) != null);
        list.findViewHolderForAdapterPosition(address).itemView.findViewById(R.id.single_list_item_check_button).performClick();
        picker.findViewById(R.id.btnSelectAddress).performClick();
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        waitUntil(() -> checkout.findViewById(R.id.spin_kit).getVisibility() != android.view.View.VISIBLE);
    }

    String shown() {
        return visibleText(checkout.getWindow().getDecorView());
    }

    void click(int id) {
        checkout.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    void applyCoupon(String code) {
        ((EditText) checkout.findViewById(R.id.edtCoupanCode)).setText(code);
        click(R.id.btnApplyCoupan);
        waitUntil(() -> checkout.findViewById(R.id.spin_kit).getVisibility() != android.view.View.VISIBLE);
    }

    JsonObject lastOrder() {
        List<JsonObject> orders = ProductDetailTest.rows("orders");
        return orders.get(orders.size() - 1);
    }

    // Job: two products and an address show their subtotal, the pin code's shipping and the grand total.
    @Test
    public void totalsFollowTheServerSettings() {
        checkoutTo(0);
        String s = shown();
        assertTrue(s, s.contains("Subtotal: ₹ 2998") && s.contains("Shipping: ₹ 40") && s.contains("Total: ₹ 3038"));
        assertTrue(s.contains("Basic Feature Phone") && s.contains("Bluetooth Speaker"));
        click(R.id.rbCod);
        assertTrue(shown().contains("Cash on delivery charge: ₹ 30") && shown().contains("Total: ₹ 3068"));
    }

    // Job: a valid coupon lowers the total, and removing it restores the total.
    @Test
    public void couponLowersTotalAndCancelRestores() {
        checkoutTo(0);
        applyCoupon("SAVE10");
        assertTrue(shown(), shown().contains("Coupon discount: - ₹ 299") && shown().contains("Total: ₹ 2739"));
        click(R.id.imgCancel);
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
        JsonObject far = server.state().getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        far.addProperty("id", "9");
        far.addProperty("pin_code", "744101");
        server.state().getAsJsonArray("addresses").add(far);
        checkoutTo(2);
        assertTrue(shown(), shown().contains("Sorry, we do not deliver to pin code 744101 yet"));
        click(R.id.rbCod);
        click(R.id.btnProcessPay);
        assertTrue(ProductDetailTest.dialogText().contains("do not deliver"));
        assertEquals(3, ProductDetailTest.rows("orders").size());
    }

    // Job: cash on delivery places the order, which then shows in My Orders.
    @Test
    public void cashOnDeliveryOrderShowsInMyOrders() {
        checkoutTo(1);
        click(R.id.rbCod);
        click(R.id.btnProcessPay);
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        MyOrderActivity orders = next(checkout, MyOrderActivity.class);
        JsonObject order = lastOrder();
        assertEquals("3088", order.get("total_price").getAsString());
        waitUntil(() -> visibleText(orders.getWindow().getDecorView()).contains("#" + order.get("id").getAsString()));
        assertEquals(null, ProductDetailTest.cartLine("1", "108"));
    }

    // Job: online payment: the gateway answers unpaid, so the order stays unpaid and the user is told.
    @Test
    public void onlinePaymentStaysUnpaid() {
        checkoutTo(0);
        click(R.id.rbOnline);
        assertTrue(shown(), shown().contains("- ₹ 149") && shown().contains("Total: ₹ 2889"));
        click(R.id.btnProcessPay);
        waitUntil(() -> ProductDetailTest.dialogText().contains("not paid"));
        JsonObject order = lastOrder();
        assertEquals("failed", order.get("pay_status").getAsString());
        assertEquals("2889", order.get("total_price").getAsString());
    }
}
