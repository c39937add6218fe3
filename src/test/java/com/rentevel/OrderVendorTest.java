package com.rentevel;

import static com.rentevel.CartTest.login;
import static com.rentevel.OrderTest.byId;
import static com.rentevel.OrderTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentevel.Activity.CustomerOrderActivity;
import com.rentevel.Activity.ViewCustomerOrderActivity;
import com.rentevel.Utils.Shared;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OrderVendorTest extends AppHost {

    // Vendor: one ordered product of a customer order, without the customer's actions, and its status change.
    @Test
    public void vendorSeesOrderedProductAndChangesItsStatus() {
        Shared shared = login("2", "Ravi", "Kumar", "2");
        shared.setReturnAllow("1");
        shared.setReturnDays("7");
        CustomerOrderActivity orders = Robolectric.buildActivity(CustomerOrderActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.listview_customer_order);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(2);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("OrderID:- #1001", ((TextView) row.findViewById(R.id.OrderID)).getText().toString());
        row.findViewById(R.id.lblViewOrderDetail).performClick();
        ViewCustomerOrderActivity detail = next(orders, ViewCustomerOrderActivity.class);
        RecyclerView products = detail.findViewById(R.id.listview_vieworder);
        waitUntil(() -> products.getChildCount() == 1);
        String text = visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("#1001\n") && text.contains("Shipped\n") && text.contains("Classic Cotton T-Shirt\n₹ 499.00\nQty :- 1\nColor :- Blue\nSize :- M\n"));
        View product = products.getChildAt(0);
        assertTrue(!shown(product, R.id.btnlastReview) && !shown(product, R.id.btnlastEdit) && !shown(product, R.id.layReturn));
        detail.findViewById(R.id.lblOrderStatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.status_delivered).performClick();
        TextView status = detail.findViewById(R.id.lblOrderStatus);
        waitUntil(() -> status.getText().toString().equals("Delivered"));
        assertEquals("5", byId("orders", "1001").getAsJsonArray("products").get(0).getAsJsonObject().get("status_id").getAsString());
    }
}
