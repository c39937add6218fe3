/*
 * Tests for the login screen: a successful login, field checks, a guest cart moving into the
 * account, redirect to a pending order, and the links that store settings show. message and
 * started are static and reused by the other account test classes. message reads the text of the
 * latest dialog, and started takes the next launched Intent and checks its target class.
 */
package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.rentevel.Activity.ActivityRegistration;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ForgetPasswordActivity;
import com.rentevel.Activity.ShoppingCartActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountLoginTest extends AppHost {

    /**
     * Returns "" rather than null when there is no dialog or no message view, so callers can use
     * equals inside a wait loop from the start.
     */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * getNextStartedActivity removes the Intent from the queue, so successive calls check launches
     * in order. A call with nothing queued gets null and fails with a NullPointerException. The
     * Intent is returned so callers can check its extras.
     */
    static Intent started(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Only types and clicks; callers decide whether to wait for the server's answer.
     */
    private void login(MainActivity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.edt_username)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_password_for_login)).setText(password);
        a.findViewById(R.id.btnlogin).performClick();
    }

    // Log in with mobile and password: the profile is kept and the dashboard opens.
    @Test
    public void loginOpensDashboard() {
        MainActivity a = open(null);
        login(a, "9876543210", "asha123");
        waitUntil(() -> message().equals("Login Successfully.."));
        started(a, DashboardActivity.class);
        Shared shared = new Shared(a);
        assertTrue(shared.isLoggedIn());
        assertEquals("1", shared.getUserID());
        assertEquals("Asha", shared.getFname());
        // The cart count is copied into Shared during login; this user has one cart line stored.
        assertEquals("1", shared.getCartTotalValue());
    }

    // The empty and short mobile, empty password and wrong password messages.
    @Test
    public void loginChecksFields() {
        MainActivity a = open(null);
        login(a, "", "asha123");
        // The empty and short mobile checks are shown at once, without a server call, so no wait
        // is needed; the wrong-password case below does wait.
        assertEquals("Please enter mobile no!", message());
        login(a, "987654321", "asha123");
        assertEquals("Please enter valid mobile no!", message());
        login(a, "9876543210", "");
        assertEquals("Please enter password!", message());
        login(a, "9876543210", "asha999");
        waitUntil(() -> message().equals("Please enter valid credential..!"));
        assertFalse(new Shared(a).isLoggedIn());
        // The loading spinner must be hidden again after a failed login.
        assertEquals(View.GONE, a.findViewById(R.id.spin_kit).getVisibility());
    }

    // A guest cart on this device moves into the account and the cart opens.
    @Test
    public void loginWithGuestCartOpensCart() {
        // A device token set before the screen opens stands for a guest who already has a cart on
        // this device.
        new Shared(context()).setToken("guest-device-token");
        MainActivity a = open(null);
        login(a, "9876543210", "asha123");
        waitUntil(() -> message().equals("Login Successfully.."));
        assertTrue(started(a, ShoppingCartActivity.class).getBooleanExtra("isFlagBackMaintain", false));
        int lines = 0;
        for (JsonElement c : server.state().getAsJsonArray("cart"))
            if (c.getAsJsonObject().get("user_id").getAsString().equals("1")) lines++;
        // Counts the server cart lines now owned by user "1"; two means the guest's lines were
        // moved into the account.
        assertEquals(2, lines);
    }

    // Started for a pending order, login opens that order.
    @Test
    public void loginWithPendingOrderOpensOrder() {
        // The order_id extra on the starting Intent sends login on to that order instead of the
        // dashboard.
        MainActivity a = open(new Intent(context(), MainActivity.class).putExtra("order_id", "1002"));
        login(a, "9876543210", "asha123");
        waitUntil(() -> message().equals("Login Successfully.."));
        assertEquals("1002", started(a, ViewOrderActivity.class).getStringExtra("order_id"));
    }

    // The store's settings show skip-login and vendor sign-up; skip goes shopping.
    @Test
    public void skipLoginAndSignUpLinks() {
        Shared shared = new Shared(context());
        // The settings are read when the screen is created: with the defaults, skip-login is
        // hidden, so the values are set before opening a second screen.
        assertEquals(View.GONE, open(null).findViewById(R.id.skip_login).getVisibility());
        shared.setSkipLogin("1");
        shared.setMultiVendor("2");
        MainActivity a = open(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_username).getVisibility());
        a.findViewById(R.id.login_do_shopping).performClick();
        started(a, DashboardActivity.class);
        a.findViewById(R.id.txt_ven_signup).performClick();
        // The user_type extra selects the sign-up kind: 2 for the vendor link and 1 for the
        // customer link.
        assertEquals(2, started(a, ActivityRegistration.class).getIntExtra("user_type", 0));
        a.findViewById(R.id.txt_signup).performClick();
        assertEquals(1, started(a, ActivityRegistration.class).getIntExtra("user_type", 0));
        a.findViewById(R.id.lblForgotPassword).performClick();
        started(a, ForgetPasswordActivity.class);
    }
}
