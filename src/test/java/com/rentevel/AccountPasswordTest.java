/*
 * Tests for resetting a forgotten password with a mobile and OTP, refusing unknown mobiles, and
 * changing the password while logged in. Results are checked in three places: dialog or field
 * errors, the password stored in the server's user record, and Shared.
 */
package com.rentevel;

import static com.rentevel.AccountLoginTest.message;
import static com.rentevel.AccountLoginTest.started;
import static com.rentevel.AccountSignUpTest.lastOtp;
import static com.rentevel.AccountSignUpTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.rentevel.Activity.ChangePasswordActivity;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ForgetPasswordActivity;
import com.rentevel.Activity.ForgetPasswordVerficationActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountPasswordTest extends AppHost {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills only the new and retype fields; the old-password field is typed separately by the
     * test, so it stays as it was between calls.
     */
    private static void save(ChangePasswordActivity a, String password, String retype) {
        type(a, R.id.edt_new_password, password);
        type(a, R.id.edt_retype_password, retype);
        a.findViewById(R.id.txtSave).performClick();
    }

    // Forgot password: mobile, OTP, new password, then log in with it.
    @Test
    public void forgotPasswordThenLogin() {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(f, R.id.edt_mobile_no_forgat, "9000000001");
        f.findViewById(R.id.btnSubmit).performClick();
        // The launch follows the server's answer, so the test waits for the queued Intent before
        // taking the next screen.
        waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
        ForgetPasswordVerficationActivity v = next(f, ForgetPasswordVerficationActivity.class);
        type(v, R.id.edt_otp, "0000");
        v.findViewById(R.id.btnVerify).performClick();
        // A wrong OTP is refused without a wait; the screen stays open so the right code can be
        // typed.
        assertEquals("OTP is invalid!", message());
        type(v, R.id.edt_otp, lastOtp());
        v.findViewById(R.id.btnVerify).performClick();
        ChangePasswordActivity c = next(v, ChangePasswordActivity.class);
        save(c, "karan456", "karan456");
        waitUntil(() -> message().equals("Password change successfully..!"));
        MainActivity m = next(c, MainActivity.class);
        // The new password is written to the server's user record, and the login below proves it
        // works.
        assertEquals("karan456", user("9000000001").get("password").getAsString());
        type(m, R.id.edt_username, "9000000001");
        type(m, R.id.edt_password_for_login, "karan456");
        m.findViewById(R.id.btnlogin).performClick();
        waitUntil(() -> message().equals("Login Successfully.."));
        assertEquals("4", new Shared(m).getUserID());
    }

    // An unregistered or short mobile is refused with a message and no OTP screen.
    @Test
    public void forgotPasswordRefusesUnknownMobile() {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(f, R.id.edt_mobile_no_forgat, "90000");
        f.findViewById(R.id.btnSubmit).performClick();
        // A short mobile is refused locally; only the unregistered one needs the server's answer.
        assertEquals("Please enter valid Mobile No!", message());
        type(f, R.id.edt_mobile_no_forgat, "9555555555");
        f.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> message().equals("This mobile number is not registered"));
        // A refused mobile must not open the OTP screen.
        assertEquals(null, shadowOf(f).getNextStartedActivity());
    }

    // Change password while logged in: the old password is asked for and must be right, a mismatch is refused, then the new one is saved.
    @Test
    public void changePasswordWhileLoggedIn() {
        CartTest.login("9876543210");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        // The logged-in user's mobile is shown on the screen.
        assertTrue(visibleText(c.getWindow().getDecorView()).contains("9876543210"));
        save(c, "asha456", "asha456");
        // With no old password, the error appears on the TextInputLayout and no request is made.
        assertEquals("Please enter old password!", String.valueOf(((TextInputLayout) c.findViewById(R.id.input_old_password)).getError()));
        type(c, R.id.edt_old_password, "asha000");
        save(c, "asha456", "asha456");
        waitUntil(() -> message().equals("Something went wrong..!"));
        // After the server refuses a wrong old password, the stored password is unchanged.
        assertEquals("asha123", user("9876543210").get("password").getAsString());
        type(c, R.id.edt_old_password, "asha123");
        save(c, "asha456", "asha457");
        // A mismatched retype is flagged on the retype EditText itself rather than on its layout.
        assertEquals("Please enter valid Password!", String.valueOf(((EditText) c.findViewById(R.id.edt_retype_password)).getError()));
        save(c, "asha456", "asha456");
        waitUntil(() -> message().equals("Password change successfully..!"));
        started(c, DashboardActivity.class);
        assertEquals("asha456", user("9876543210").get("password").getAsString());
        // Shared also keeps the new password, under getQrPostPassword.
        assertEquals("asha456", new Shared(c).getQrPostPassword());
    }
}
