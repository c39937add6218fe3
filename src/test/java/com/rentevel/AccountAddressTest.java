/*
 * Robolectric tests for the address book, the delivery-address picker and the add/edit address
 * form. Each test starts from a logged-in user or a guest, drives the screens by clicking views
 * inside RecyclerView rows, and checks both the dialogs shown and the addresses held in the server
 * state. The helpers build an activity, wait for its list to lay out a given number of rows, click
 * a view in one row, and answer the latest alert dialog. fill and enterOtp are package-visible so
 * other test classes can reuse them.
 */
package com.rentevel;

import static com.rentevel.AccountLoginTest.message;
import static com.rentevel.CartTest.login;
import static com.rentevel.AccountLoginTest.started;
import static com.rentevel.AccountSignUpTest.lastOtp;
import static com.rentevel.AccountSignUpTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevel.Activity.CheckoutActivity;
import com.rentevel.Activity.MyAccountActivity;
import com.rentevel.Activity.MyAccountAddressActivity;
import com.rentevel.Activity.SelectAddressActivity;
import com.rentevel.Adapter.PlaceOrderListAdapter;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountAddressTest extends AppHost {

    /**
     * PlaceOrderListAdapter.isSelectaddress is static, so a selection made in one test would still
     * be set in the next test run in the same JVM; clearing it gives every test a picker with
     * nothing chosen.
     */
    @Before
    public void forgetChoice() {
        PlaceOrderListAdapter.isSelectaddress = false;
    }

    /**
     * Scans the server's addresses array in its stored order and keeps the address text of entries
     * whose user_id matches. The result is empty when the user has none. Comparing its toString,
     * such as "[221 Park Street]", checks both the contents and the order.
     */
    private static List<String> addressesOf(String uid) {
        List<String> out = new ArrayList<>();
        for (JsonElement a : server.state().getAsJsonArray("addresses")) {
            JsonObject o = a.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(uid)) out.add(o.get("address").getAsString());
        }
        return out;
    }

    /**
     * Sets up the activity with an empty Intent, then waits until the adapter is attached and
     * exactly the given number of rows are laid out; if the count never matches, the wait is never
     * satisfied. Callers get the activity back through list.getContext().
     */
    private static <T extends Activity> RecyclerView list(Class<T> type, int rows) {
        T a = Robolectric.buildActivity(type, new Intent()).setup().get();
        RecyclerView list = a.findViewById(R.id.listview_multiple_address);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
     * must be on screen. The wait afterwards lets the list finish relayout and adapter updates, so
     * the next row lookup sees the refreshed data.
     */
    private static void click(RecyclerView list, int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        waitUntil(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The first and last names are fixed; only mobile, address and pin vary. Submit is clicked
     * only after edt_city has text. The pin must therefore be one that the form turns into a city.
     */
    static void fill(MyAccountActivity a, String mobile, String address, String pin) {
        type(a, R.id.edt_firstname, "Nikhil");
        type(a, R.id.edt_lastname, "Das");
        type(a, R.id.edt_mobileno_for_user, mobile);
        type(a, R.id.txtAddress, address);
        type(a, R.id.edt_Pincode, pin);
        waitUntil(() -> ((EditText) a.findViewById(R.id.edt_city)).getText().length() > 0);
        a.findViewById(R.id.btnSubmit_New_User).performClick();
    }

    /**
     * Returns the dialog so the caller can check whether it stayed open. A wrong OTP leaves it
     * showing, as guestAddressWithKnownMobile asserts.
     */
    static Dialog enterOtp(String otp) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_verify_otp)).setText(otp);
        d.findViewById(R.id.btnSubmitRate).performClick();
        return d;
    }

    /**
     * Works only when the latest dialog is an AlertDialog; otherwise the cast fails. Idling the
     * main looper runs any work posted by the click before the test makes its next assertion.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Address book: list, edit an address and add one.
    @Test
    public void addressBookListsEditsAndAdds() {
        // User "1" has two stored addresses, so the list below waits for two rows.
        login("9876543210");
        RecyclerView list = list(MyAccountAddressActivity.class, 2);
        assertTrue(visibleText(list).contains("221 Park Street,New Delhi\nDelhi-110001"));
        // Row 0 is the first stored address, and the edit form opens pre-filled with its street.
        click(list, 0, R.id.my_edit_address);
        MyAccountActivity edit = next((Activity) list.getContext(), MyAccountActivity.class);
        assertEquals("221 Park Street", ((EditText) edit.findViewById(R.id.txtAddress)).getText().toString());
        type(edit, R.id.txtAddress, "9 Ring Road");
        edit.findViewById(R.id.btnSubmit_New_User).performClick();
        waitUntil(() -> message().equals("Address updated successfully"));
        started(edit, SelectAddressActivity.class);
        // The edited address keeps its first place in the server array rather than being appended.
        assertEquals("[9 Ring Road, 7th Floor, Sea View Towers]", addressesOf("1").toString());
        ((Activity) list.getContext()).findViewById(R.id.lnr_add_new_address).performClick();
        MyAccountActivity add = next((Activity) list.getContext(), MyAccountActivity.class);
        fill(add, "9876543210", "3 Lake Lane", "560001");
        waitUntil(() -> message().equals("Add Address Successfully!"));
        started(add, SelectAddressActivity.class);
        // Adding appends a third address for the same user.
        assertEquals(3, addressesOf("1").size());
    }

    // Delete from the address book: Cancel keeps the screen and the address, Delete removes it.
    @Test
    public void addressBookDeletes() {
        login("9876543210");
        RecyclerView list = list(MyAccountAddressActivity.class, 2);
        Activity a = (Activity) list.getContext();
        click(list, 1, R.id.my_delete_address);
        // Cancel must leave both the screen and the address count unchanged.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        click(list, 1, R.id.my_delete_address);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Address deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The list drops the row only after the server answers, hence the wait on the adapter
        // count.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[221 Park Street]", addressesOf("1").toString());
    }

    // A guest giving a known mobile proves it by OTP, then is logged in as that user and the address is added there.
    @Test
    public void guestAddressWithKnownMobile() {
        // No login here, so the form is used by a guest.
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        fill(a, "9000000001", "2 Hill View", "110001");
        // A wrong OTP keeps the dialog open and does not log anyone in.
        assertTrue(enterOtp("0000").isShowing());
        assertFalse(new Shared(a).isLoggedIn());
        // lastOtp reads the code most recently issued by the server, which is the one sent for
        // this mobile.
        enterOtp(lastOtp());
        waitUntil(() -> message().equals("Add Address Successfully!"));
        assertEquals("4", new Shared(a).getUserID());
        // The known mobile belongs to user "4", who already had one address; the new one is
        // appended to that user's list.
        assertEquals("[9 MG Road, 2 Hill View]", addressesOf("4").toString());
    }

    // Choosing the delivery address: an old choice is not kept, the chosen one goes to checkout.
    @Test
    public void chooseDeliveryAddress() {
        login("9876543210");
        // A choice made in this first picker must not carry over to the second picker opened
        // below.
        RecyclerView first = list(SelectAddressActivity.class, 2);
        click(first, 1, R.id.single_list_item_check_button);
        RecyclerView list = list(SelectAddressActivity.class, 2);
        Activity a = (Activity) list.getContext();
        a.findViewById(R.id.btnSelectAddress).performClick();
        // A second picker starts with nothing chosen, so pressing select only shows the prompt.
        assertEquals("Please select address...!", message());
        click(list, 1, R.id.single_list_item_check_button);
        a.findViewById(R.id.btnSelectAddress).performClick();
        Intent i = started(a, CheckoutActivity.class);
        assertEquals("Asha Verma", i.getStringExtra("name"));
        assertEquals("7th Floor, Sea View Towers", i.getStringExtra("address"));
        // The chosen address's pin code is saved in Shared, while name and address travel to
        // checkout as Intent extras.
        assertEquals("400001", new Shared(a).getAddrPincode());
    }

    // Delete in the picker: Cancel keeps the screen, the tick follows its address, deleting it clears the choice.
    @Test
    public void chooseThenDeleteAddresses() {
        login("9876543210");
        RecyclerView list = list(SelectAddressActivity.class, 2);
        Activity a = (Activity) list.getContext();
        click(list, 1, R.id.single_list_item_check_button);
        // Row 1 is ticked first, then row 0 is deleted, so the ticked address moves from position
        // 1 to 0.
        click(list, 0, R.id.my_delete_address);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        click(list, 0, R.id.my_delete_address);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && !list.isLayoutRequested());
        CheckBox tick = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.single_list_item_check_button);
        // The tick must stay with the same address after the row above it is removed.
        assertTrue(tick.isChecked());
        click(list, 0, R.id.my_delete_address);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        a.findViewById(R.id.btnSelectAddress).performClick();
        // Deleting the ticked address clears the choice, so select prompts again.
        assertEquals("Please select address...!", message());
        assertTrue(addressesOf("1").isEmpty());
    }
}
