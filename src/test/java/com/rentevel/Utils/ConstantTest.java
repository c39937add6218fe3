/*
 * Robolectric tests of how order dates from the server are displayed and counted. One test checks
 * the date format on the My orders list and on the order detail. The other checks that the return
 * offer depends on calendar days since the order date. The orders are added and opened through
 * OrderTest's helpers.
 */
package com.rentevel.Utils;

import static com.rentevel.CartTest.login;
import static com.rentevel.OrderTest.addOrder;
import static com.rentevel.OrderTest.openById;
import static com.rentevel.OrderTest.openOrders;
import static com.rentevel.OrderTest.orderRow;
import static com.rentevel.OrderTest.returnsAllowed;
import static com.rentevel.OrderTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.R;
import com.rentevel.host.AppHost;

import java.time.LocalDate;

import org.junit.Test;

public class ConstantTest extends AppHost {

    /**
     * Opens the order's detail and reports whether the first product row shows its return layout.
     */
    private static boolean returnOffered(String orderId) {
        ViewOrderActivity detail = openById(orderId, 1);
        return shown(((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.listview_vieworder)).getChildAt(0), R.id.layReturn);
    }

    // Constant: the server's order date shows as dd-MM-yyyy in My orders, and with its time on the order opened by id.
    @Test
    public void serverDateShownOnListAndDetail() {
        login("9876543210");
        addOrder("1004", "2023-12-31 23:30:00", "108");
        // The list shows the date only; the detail adds the time in 12-hour form, so 23:30 reads
        // 11:30 PM.
        assertEquals("Date:- 31-12-2023", ((TextView) orderRow(openOrders(), "1004").findViewById(R.id.lblOrderDate)).getText().toString());
        assertEquals("31-12-2023 11:30 PM", ((TextView) openById("1004", 1).findViewById(R.id.txtOrderDate)).getText().toString());
    }

    // Constant and ViewOrderAdapter: the return window counts whole days from the date Constant writes.
    @Test
    public void returnWindowCountsDaysFromTheWrittenDate() {
        returnsAllowed();
        // LocalDate prints as yyyy-MM-dd, so these are server-style timestamps. 1004 lies 6 dates
        // back at the last second and is still offered; 1005 lies 7 dates back at the first second
        // and is refused, so the count goes by date, not by time of day.
        addOrder("1004", LocalDate.now().minusDays(6) + " 23:59:59", "108");
        addOrder("1005", LocalDate.now().minusDays(7) + " 00:00:01", "108");
        assertTrue(returnOffered("1004"));
        assertTrue(!returnOffered("1005"));
    }
}
