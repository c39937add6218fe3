/*
 * Tests the account tab of the dashboard for a guest, a customer and a vendor: which rows are
 * shown, what each row opens, the About, Policy and grouped content pages, and logout. It also
 * covers two forms, the wholesale enquiry and the unemployed job request, which are checked
 * locally, sent, answered and cleared. Results come from views, launched Intents and the last row
 * of server tables.
 */
package com.rentevel;

import static com.rentevel.AccountLoginTest.message;
import static com.rentevel.AccountLoginTest.started;
import static com.rentevel.CartTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentevel.Activity.AllPageActivity;
import com.rentevel.Activity.ChangePasswordActivity;
import com.rentevel.Activity.CustomerOrderActivity;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.MyAccountActivity;
import com.rentevel.Activity.MyAccountAddressActivity;
import com.rentevel.Activity.MyOrderActivity;
import com.rentevel.Activity.ScanActivity;
import com.rentevel.Activity.UnemployeedJobActivity;
import com.rentevel.Activity.WholeSaleActivity;
import com.rentevel.Fragment.WishLitstFragment;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


public class AccountTabTest extends AppHost {

    /**
     * Opens the tab from the bottom navigation, then waits until the header view exists. That view
     * appears only once the tab's layout has been added to the dashboard.
     */
    private static DashboardActivity accountTab() {
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        d.findViewById(R.id.action_account).performClick();
        waitUntil(() -> d.findViewById(R.id.lblUserAccountEmail) != null);
        return d;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Returns the newest row of a server table, such as the record a form has just submitted. An
     * empty table makes get throw IndexOutOfBoundsException.
     */
    private static JsonObject last(String table) {
        JsonArray rows = server.state().getAsJsonArray(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    // A guest's header and rows; login and my-account open the login screen.
    @Test
    public void guestTab() {
        // The help-line number is read when the tab is built, so it is set first.
        new Shared(context()).setPhoneNo("+91 98765 43210");
        DashboardActivity d = accountTab();
        assertEquals("Welcome Guest", text(d, R.id.lblUserAccountEmail));
        assertEquals("Help Line \u2022 +91 98765 43210", text(d, R.id.txt_help_line));
        assertTrue(shown(d, R.id.llUserLogin));
        // None of these rows are meant for a guest.
        for (int id : new int[]{R.id.llUserLoginMyOrders, R.id.llUserChangePassword, R.id.llUserLoginLogout,
                R.id.btn_qr_code, R.id.llUserLoginCustomerOrders})
            assertFalse(shown(d, id));
        d.findViewById(R.id.llUserLogin).performClick();
        started(d, MainActivity.class);
        d.findViewById(R.id.llUserMyAccount).performClick();
        // For a guest, my-account also goes to login.
        started(d, MainActivity.class);
    }

    // A logged-in customer's header and rows, and the rows that open the other screens.
    @Test
    public void customerTabRowsOpenScreens() {
        Shared shared = login("9876543210");
        // The names and email are set after login and before the tab is built, so the header reads
        // these values.
        shared.setFname("Asha");
        shared.setLname("Verma");
        shared.setKeyEmail("asha@example.com");
        DashboardActivity d = accountTab();
        assertEquals("Asha Verma", text(d, R.id.lblUserAccountName));
        assertEquals("asha@example.com", text(d, R.id.lblUserAccountEmail));
        assertFalse(shown(d, R.id.llUserLogin));
        assertFalse(shown(d, R.id.llUserLoginCustomerOrders));
        // rows and screens are parallel arrays: clicking rows[i] must launch screens[i].
        // Reordering one without the other breaks the check.
        int[] rows = {R.id.llUserChangePassword, R.id.llUserMyAccount, R.id.llUserLoginMyOrders, R.id.btn_qr_code,
                R.id.img_edit, R.id.llUserUnemployedJob, R.id.llUserWholeSaleCustomer};
        Class<?>[] screens = {ChangePasswordActivity.class, MyAccountAddressActivity.class, MyOrderActivity.class,
                ScanActivity.class, MyAccountActivity.class, UnemployeedJobActivity.class, WholeSaleActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(shown(d, rows[i]));
            d.findViewById(rows[i]).performClick();
            started(d, screens[i]);
        }
        d.findViewById(R.id.llUserLoginMyLovelist).performClick();
        waitUntil(() -> d.getSupportFragmentManager().findFragmentById(R.id.containerDashboard) instanceof WishLitstFragment);
        // The wishlist row changes the fragment and also moves the shared bottom navigation to its
        // wishlist item.
        assertEquals(R.id.action_wishlist, DashboardActivity.bottom_navigation_bar.getSelectedItemId());
    }

    // A vendor also gets the customer-orders row.
    @Test
    public void vendorTabShowsCustomerOrders() {
        // This mobile belongs to a vendor account.
        login("9123456780");
        DashboardActivity d = accountTab();
        assertTrue(shown(d, R.id.llUserLoginCustomerOrders));
        d.findViewById(R.id.llUserLoginCustomerOrders).performClick();
        started(d, CustomerOrderActivity.class);
    }

    // The About and Policy page lists, the content pages by group, and a page opened.
    @Test
    public void contentPages() {
        DashboardActivity d = accountTab();
        RecyclerView about = d.findViewById(R.id.recview_page_Cat), policy = d.findViewById(R.id.recview_page_Policy);
        // The Policy list has three pages but lays out rows only after its header is clicked.
        waitUntil(() -> policy.getAdapter() != null && policy.getAdapter().getItemCount() == 3);
        d.findViewById(R.id.llUserGuestPrivacy).performClick();
        waitUntil(() -> policy.getChildCount() == 3);
        assertTrue(visibleText(policy).startsWith("Privacy Policy\n"));
        d.findViewById(R.id.llUserGuestAboutUs).performClick();
        waitUntil(() -> about.getChildCount() == 2);
        // Opening About hides the Policy list.
        assertFalse(shown(d, R.id.recview_page_Policy));
        assertEquals("About Us\nContact Us\n", visibleText(about));
        ExpandableListView pages = d.findViewById(R.id.listview_page_Cat);
        // Waits until the adapter holds the children of groups 0 and 1, so the counts below are
        // final.
        waitUntil(() -> pages.getExpandableListAdapter() != null && pages.getExpandableListAdapter().getChildrenCount(0) == 2
                && pages.getExpandableListAdapter().getChildrenCount(1) == 3);
        ExpandableListAdapter groups = pages.getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        assertEquals("Help", text(groups.getGroupView(2, false, null, pages)));
        assertEquals(1, groups.getChildrenCount(2));
        pages.expandGroup(2);
        // Only group 2 is expanded, so the flat positions are 0 and 1 for the first two group
        // headers, 2 for "Help" and 3 for its single child, FAQ.
        pages.performItemClick(null, 3, 0);
        Intent faq = started(d, AllPageActivity.class);
        assertEquals("FAQ", faq.getStringExtra("title"));
        JsonObject aboutPage = server.state().getAsJsonArray("pages").get(0).getAsJsonObject();
        String body = aboutPage.get("description").getAsString() + "<p>Members save 10% on order #2 and after.</p>";
        // The first page's description is changed on the server after the list loaded, with a
        // percent sign and a hash added. The opened page must show this new text, unchanged.
        aboutPage.addProperty("description", body);
        about.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_page).performClick();
        AllPageActivity page = next(d, AllPageActivity.class);
        waitUntil(() -> text(page, R.id.txtTitle).equals("About Us"));
        // The WebView receives the description with one space added on each side.
        assertEquals(" " + body + " ", shadowOf((WebView) page.findViewById(R.id.txtDescription)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Reads the title from a group header view of the expandable list.
     */
    private static String text(View group) {
        return ((TextView) group.findViewById(R.id.txtPageTitle)).getText().toString();
    }

    // Logout clears the session and restarts the dashboard as a guest.
    @Test
    public void logout() {
        login("9876543210");
        DashboardActivity d = accountTab();
        d.findViewById(R.id.llUserLoginLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shared shared = new Shared(d);
        waitUntil(() -> !shared.isLoggedIn());
        // After logout the user id is an empty string, not null.
        assertEquals("", shared.getUserID());
        Intent i = started(d, DashboardActivity.class);
        // The dashboard is restarted with FLAG_ACTIVITY_CLEAR_TASK, and the old one finishes.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(d.isFinishing());
    }

    // The wholesale enquiry: checked, sent, answered and cleared.
    @Test
    public void wholesaleEnquiry() {
        WholeSaleActivity a = Robolectric.buildActivity(WholeSaleActivity.class).setup().get();
        a.findViewById(R.id.btnSubmit_New_User).performClick();
        // An empty form is refused with an error on the first-name layout.
        assertEquals("Please enter Name!", String.valueOf(((TextInputLayout) a.findViewById(R.id.input_fname)).getError()));
        int[] fields = {R.id.edt_firstname, R.id.edt_lastname, R.id.edt_emailforuser, R.id.edt_job_type, R.id.txtAddress,
                R.id.edt_Pincode, R.id.edt_mobileno_for_user, R.id.edt_whatsappno_for_user};
        // Values go into fields by index. Some reuse fields with other labels: edt_lastname
        // carries the shop name, which the server stores as shop_name.
        String[] values = {"Vikas", "Vikas Stores", "Sarees", "07ABCDE1234F1Z5", "8 Canal Road", "110001", "9811111111", "9811111112"};
        for (int i = 0; i < fields.length; i++) type(a, fields[i], values[i]);
        a.findViewById(R.id.btnSubmit_New_User).performClick();
        waitUntil(() -> message().equals("Whole Sale Customer Request Submitted Successfully!"));
        JsonObject w = last("wholesale");
        assertEquals("Vikas Stores", w.get("shop_name").getAsString());
        assertEquals("9811111112", w.get("watsapp").getAsString());
        // After the server's answer the form is cleared.
        assertEquals("", text(a, R.id.edt_firstname));
    }

    // The unemployed job request: sent, answered and cleared.
    @Test
    public void unemployedJobRequest() {
        UnemployeedJobActivity a = Robolectric.buildActivity(UnemployeedJobActivity.class).setup().get();
        int[] fields = {R.id.edt_firstname, R.id.edt_lastname, R.id.edt_emailforuser, R.id.edt_job_type, R.id.txtAddress,
                R.id.edt_mobileno_for_user, R.id.edt_whatsappno_for_user};
        String[] values = {"Sunil", "Ramesh", "B.Com", "Accounts", "4 Fort Road", "9822222222", "9822222223"};
        for (int i = 0; i < fields.length; i++) type(a, fields[i], values[i]);
        // Only the address is emptied, so the refusal below comes from the address check alone.
        type(a, R.id.txtAddress, "");
        a.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("Please enter Address!", message());
        type(a, R.id.txtAddress, "4 Fort Road");
        a.findViewById(R.id.btnSubmit_New_User).performClick();
        waitUntil(() -> message().equals("Employment Request Submitted Successfully!"));
        JsonObject j = last("jobs");
        // The server maps edt_lastname to father and edt_emailforuser to education.
        assertEquals("Ramesh", j.get("father").getAsString());
        assertEquals("B.Com", j.get("education").getAsString());
        assertEquals("", text(a, R.id.edt_firstname));
    }
}
