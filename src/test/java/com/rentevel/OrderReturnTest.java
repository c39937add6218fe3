/*
 * Drives the return request screen from a shipped order's detail: filling the form, attaching
 * pictures from the gallery and the camera, submitting, and reading the filed row back from the
 * server's returns table. startReturn opens and fills the form, pickFromGallery and choose attach
 * pictures, and submit waits for both the new table row and the success message. One test stops
 * the server mid-flow to check the failure message, then restarts it on the same port.
 */
package com.rentevel;

import static com.rentevel.CartTest.lastMessage;
import static com.rentevel.CartTest.table;
import static com.rentevel.OrderTest.openDetail;
import static com.rentevel.OrderTest.openOrders;
import static com.rentevel.OrderTest.productRow;
import static com.rentevel.OrderTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentevel.Activity.ReturnActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.host.AppHost;
import com.rentevel.server.ShopServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;

public class OrderReturnTest extends AppHost {

    static void choose(ReturnActivity ret, int slot, int option) {
        waitUntil(() -> true);
        // Tapping an image slot opens a chooser dialog; option is its list position, 0 leading to
        // the camera and 1 to the gallery in these tests.
        ret.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    public static void pickFromGallery(ReturnActivity ret, int slot, Uri picture) {
        choose(ret, slot, 1);
        // The gallery answer is fed back as the result of the very intent the screen started for
        // result, with RESULT_OK and the picture as its data.
        shadowOf(ret).receiveResult(shadowOf(ret).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    public static ReturnActivity startReturn(ViewOrderActivity detail, String product, String subject, String message, String bank) {
        // The return button sits on the product's row in the order detail; the form is filled here
        // but not submitted.
        productRow(detail, product).findViewById(R.id.btnReturn).performClick();
        ReturnActivity ret = next(detail, ReturnActivity.class);
        ((EditText) ret.findViewById(R.id.edt_subject)).setText(subject);
        ((EditText) ret.findViewById(R.id.edt_message)).setText(message);
        ((EditText) ret.findViewById(R.id.edt_bank)).setText(bank);
        return ret;
    }

    public static JsonObject submit(ReturnActivity ret, int returns) {
        waitUntil(() -> true);
        ret.findViewById(R.id.btnSubmitRate).performClick();
        // returns is the table size expected after this submit, e.g. 2 when one return row already
        // exists, and the filed row is the last one, at index returns − 1.
        waitUntil(() -> table("returns").size() == returns);
        waitUntil(() -> lastMessage().contains("Return request submited successfully..!"));
        return table("returns").get(returns - 1).getAsJsonObject();
    }

    public static ViewOrderActivity shippedOrder() {
        // Returns are switched on for 7 days after login and before the detail opens, so the order
        // shows its return offer.
        OrderTest.returnsAllowed();
        return openDetail(openOrders(), "1001");
    }

    // Return: subject, comment, bank details and pictures from the gallery and the camera go in one request; the return then shows on the order.
    @Test
    public void returnWithPicturesShowsOnTheOrder() throws IOException {
        ViewOrderActivity detail = shippedOrder();
        assertTrue(shown(productRow(detail, "Classic Cotton T-Shirt"), R.id.layReturn));
        ReturnActivity ret = startReturn(detail, "Classic Cotton T-Shirt", "Wrong size", "Too tight at the chest", "A/c 42, IFSC HDFC0000042");
        // The gallery picture goes into the app-logo slot, whose label then shows the file name.
        pickFromGallery(ret, R.id.img_app_logo, galleryPicture("IMG_2.png", 40, 30));
        assertEquals("IMG_2.png", ((TextView) ret.findViewById(R.id.txt_app_logo)).getText().toString());
        choose(ret, R.id.img_image_3, 0);
        takePhoto(ret);
        assertTrue(((TextView) ret.findViewById(R.id.txt_image_3)).getText().toString().endsWith(".jpg"));
        JsonObject filed = submit(ret, 2);
        assertEquals("1001 1 Wrong size Too tight at the chest A/c 42, IFSC HDFC0000042", filed.get("o_id").getAsString() + " "
                + filed.get("order_prod_id").getAsString() + " " + filed.get("subject").getAsString() + " "
                + filed.get("message").getAsString() + " " + filed.get("bank_detail").getAsString());
        // The app-logo slot lands in image_2 and the third slot in image_3, so image_1 stays an
        // empty string.
        assertEquals("", filed.get("image_1").getAsString());
        assertTrue(filed.get("image_2").getAsString().endsWith(".png") && filed.get("image_3").getAsString().endsWith(".png"));
        // A fresh list and detail are opened so the row reflects the server's state after the
        // return was filed.
        android.view.View shirt = productRow(openDetail(openOrders(), "1001"), "Classic Cotton T-Shirt");
        // Once a return exists, the return offer hides and the inquiry button shows instead.
        assertTrue(!shown(shirt, R.id.layReturn) && shown(shirt, R.id.btn_inq_new));
        shirt.findViewById(R.id.btn_inq_new).performClick();
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        waitUntil(() -> ((TextView) info.findViewById(R.id.txtstatus)).getText().toString().equals("Return requested"));
        assertEquals("Wrong size", ((TextView) info.findViewById(R.id.txtSubject)).getText().toString());
    }

    // Return: bank details are required, a submit the server never gets says it failed, and a second return starts without the first one's pictures.
    @Test
    public void secondReturnStartsWithoutPictures() throws IOException {
        ViewOrderActivity detail = shippedOrder();
        ReturnActivity first = startReturn(detail, "Classic Cotton T-Shirt", "Wrong size", "Too tight", "");
        pickFromGallery(first, R.id.img_web_logo, galleryPicture("IMG_1.png", 40, 30));
        waitUntil(() -> true);
        first.findViewById(R.id.btnSubmitRate).performClick();
        // An empty bank field is rejected on the form itself, before any request is made.
        assertEquals("Please enter bank details!", ((android.support.design.widget.TextInputLayout) first.findViewById(R.id.input_bank)).getError());
        ((EditText) first.findViewById(R.id.edt_bank)).setText("A/c 42");
        // The server is out of reach for one submit, then back on its port with the seeded state.
        int port = URI.create(server.url()).getPort();
        // The port is read before stopping so the restarted server answers at the address the app
        // already uses.
        server.stop();
        try {
            waitUntil(() -> true);
            first.findViewById(R.id.btnSubmitRate).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && lastMessage().contains("Failed to apply return..!"));
        } finally {
            // Restarting in finally keeps the server running for later steps even if the failure
            // message never appears.
            server = ShopServer.start(port);
        }
        // The retry succeeds with the picture picked before the failure still attached, in
        // image_1.
        assertTrue(submit(first, 2).get("image_1").getAsString().endsWith(".png"));
        ReturnActivity second = startReturn(detail, "Printed Cotton Kurti", "Faded", "Colour ran", "A/c 42");
        JsonObject filed = submit(second, 3);
        assertEquals("2 ", filed.get("order_prod_id").getAsString() + " " + filed.get("image_1").getAsString());
    }
}
