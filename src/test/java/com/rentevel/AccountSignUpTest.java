/*
 * Tests customer and vendor sign-up: the OTP request, refusal of a known mobile, vendor store and
 * address fields, and the automatic login after registering. The screen's kind comes from the
 * user_type Intent extra, 1 for a customer and 2 for a vendor. lastOtp and user read the server
 * state and are reused by other test classes.
 */
package com.rentevel;

import static com.rentevel.AccountLoginTest.message;
import static com.rentevel.AccountLoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevel.Activity.ActivityRegistration;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountSignUpTest extends AppHost {

    /**
     * Takes the last entry of the otps array, the code issued most recently. An empty array makes
     * JsonArray.get throw IndexOutOfBoundsException.
     */
    static String lastOtp() {
        JsonArray otps = server.state().getAsJsonArray("otps");
        return otps.get(otps.size() - 1).getAsJsonObject().get("otp").getAsString();
    }

    /**
     * Linear search that returns the first user with that mobile, or null when none exists. The
     * null lets tests assert that no account was created.
     */
    static JsonObject user(String mobile) {
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return u.getAsJsonObject();
        return null;
    }

    private ActivityRegistration open(int userType) {
        Intent i = new Intent(context(), ActivityRegistration.class).putExtra("user_type", userType);
        return Robolectric.buildActivity(ActivityRegistration.class, i).setup().get();
    }

    private static void type(ActivityRegistration a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void requestOtp(ActivityRegistration a, String mobile) {
        type(a, R.id.edt_mobileno_for_user, mobile);
        a.findViewById(R.id.btnSubmit_Otp).performClick();
        // The registration fields become visible only after the OTP request succeeds; the success
        // dialog is checked once they are shown.
        waitUntil(() -> a.findViewById(R.id.mainLnrValue).getVisibility() == View.VISIBLE);
        assertEquals("OTP Send..!", message());
    }

    /**
     * The same password goes into both password fields, so the only thing that can fail is the
     * OTP.
     */
    private void register(ActivityRegistration a, String otp, String password) {
        type(a, R.id.edt_verify_otp, otp);
        type(a, R.id.edt_password, password);
        type(a, R.id.edt_confirm_password, password);
        a.findViewById(R.id.btnSubmit_New_User).performClick();
    }

    // Customer sign-up: OTP sent and compared, registration, then automatic login to the dashboard.
    @Test
    public void customerSignsUpAndIsLoggedIn() {
        ActivityRegistration a = open(1);
        requestOtp(a, "9111111111");
        register(a, "0000", "new123");
        // A wrong OTP is refused before any user record exists on the server.
        assertEquals("OTP is invalid!", message());
        assertNull(user("9111111111"));
        register(a, lastOtp(), "new123");
        waitUntil(() -> message().equals("Login Successfully.."));
        started(a, DashboardActivity.class);
        assertEquals("new123", user("9111111111").get("password").getAsString());
        Shared shared = new Shared(a);
        assertTrue(shared.isLoggedIn());
        // The role saved in Shared matches the user_type the screen was opened with.
        assertEquals("1", shared.getRole());
    }

    // A registered mobile gets the server's message and no OTP; the login link opens login.
    @Test
    public void knownMobileIsRefusedAndLoginLinkWorks() {
        ActivityRegistration a = open(1);
        type(a, R.id.edt_mobileno_for_user, "9876543210");
        a.findViewById(R.id.btnSubmit_Otp).performClick();
        waitUntil(() -> message().equals("This mobile number is already registered, please login"));
        // Refusal keeps the registration fields hidden.
        assertEquals(View.GONE, a.findViewById(R.id.mainLnrValue).getVisibility());
        a.findViewById(R.id.txtsetLogin).performClick();
        started(a, MainActivity.class);
    }

    // Vendor sign-up: a taken store URL is flagged on its own field, the pin code fills city and state.
    @Test
    public void vendorSignsUpWithStore() {
        ActivityRegistration a = open(2);
        requestOtp(a, "9222222222");
        type(a, R.id.edt_name, "Nisha Rao");
        type(a, R.id.edt_store_name, "Nisha Styles");
        type(a, R.id.edt_Pincode, "1");
        // Typing then clearing the pin code raises the empty-pin error.
        type(a, R.id.edt_Pincode, "");
        TextInputLayout pin = a.findViewById(R.id.input_pincode);
        assertEquals("Please enter pincode!", String.valueOf(pin.getError()));
        type(a, R.id.edt_store_url, "Ravi Traders");
        waitUntil(() -> message().equals("Cahnge Store Url!"));
        // A taken store URL moves focus back to the URL field.
        assertTrue(a.findViewById(R.id.edt_store_url).isFocused());
        // The URL check leaves the pin code error in place.
        assertEquals("Please enter pincode!", String.valueOf(pin.getError()));
        type(a, R.id.edt_store_url, "Nisha Styles");
        // The shown URL turns the space in the store name into a hyphen.
        assertTrue(((TextView) a.findViewById(R.id.store_url)).getText().toString().endsWith("/store/Nisha-Styles"));
        type(a, R.id.txtAddress, "5 Hill Road");
        type(a, R.id.edt_Pincode, "400001");
        // The state is filled from the pin code after a server lookup, hence the wait.
        waitUntil(() -> ((EditText) a.findViewById(R.id.edt_State)).getText().toString().equals("Maharashtra"));
        type(a, R.id.edt_gst_pan, "27ABCDE1234F1Z5");
        register(a, lastOtp(), "shop123");
        // Submit checks the store url again, and that answer may come after the login's
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, DashboardActivity.class);
        JsonObject u = user("9222222222");
        assertEquals("2", u.get("role").getAsString());
        // The stored store URL is the lowercase, hyphenated form of the name.
        assertEquals("nisha-styles", u.get("store_url").getAsString());
        assertEquals("Mumbai", u.get("city").getAsString());
        assertEquals("2", new Shared(a).getRole());
    }
}
