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
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentevel.Activity.ReturnActivity;
import com.rentevel.Activity.ViewOrderActivity;
import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

@Config(shadows = OrderReturnTest.DeviceMedia.class)
public class OrderReturnTest extends AppHost {

    /** MediaStore's bitmap reader as on a device: a Uri that resolves to nothing throws. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            if (url.getScheme() == null) throw new FileNotFoundException("No content provider: " + url);
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    public static Uri galleryImage(String name, int width, int height) throws IOException {
        ContentResolver resolver = context().getContentResolver();
        Uri uri = Uri.parse("content://com.example.gallery/picture/" + Math.abs(name.hashCode()));
        byte[] bytes = png(width, height);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{name}});
        shadowOf(resolver).setCursor(uri, cursor);
        return uri;
    }

    static Intent chooseFor(ReturnActivity ret, int slot, int option) {
        waitUntil(() -> true);
        ret.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        return shadowOf(ret).getNextStartedActivityForResult().intent;
    }

    public static void pickFromGallery(ReturnActivity ret, int slot, Uri picture) {
        shadowOf(ret).receiveResult(chooseFor(ret, slot, 1), Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** A camera app, and public Pictures under the external storage root, as on a device. */
    static void installCamera() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    public static ReturnActivity startReturn(ViewOrderActivity detail, String product, String subject, String message, String bank) {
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
        waitUntil(() -> table("returns").size() == returns);
        waitUntil(() -> lastMessage().contains("Return request submited successfully..!"));
        return table("returns").get(returns - 1).getAsJsonObject();
    }

    public static ViewOrderActivity shippedOrder() {
        OrderTest.returnsAllowed();
        return openDetail(openOrders(), "1001");
    }

    // Return: subject, comment, bank details and pictures from the gallery and the camera go in one request; the return then shows on the order.
    @Test
    public void returnWithPicturesShowsOnTheOrder() throws IOException {
        ViewOrderActivity detail = shippedOrder();
        assertTrue(shown(productRow(detail, "Classic Cotton T-Shirt"), R.id.layReturn));
        ReturnActivity ret = startReturn(detail, "Classic Cotton T-Shirt", "Wrong size", "Too tight at the chest", "A/c 42, IFSC HDFC0000042");
        pickFromGallery(ret, R.id.img_app_logo, galleryImage("IMG_2.png", 40, 30));
        assertEquals("IMG_2.png", ((TextView) ret.findViewById(R.id.txt_app_logo)).getText().toString());
        installCamera();
        Intent capture = chooseFor(ret, R.id.img_image_3, 0);
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), photo.getPath().replace("/external_files/", "")).toPath(), png(32, 24));
        shadowOf(ret).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(((TextView) ret.findViewById(R.id.txt_image_3)).getText().toString().endsWith(".jpg"));
        JsonObject filed = submit(ret, 2);
        assertEquals("1001 1 Wrong size Too tight at the chest A/c 42, IFSC HDFC0000042", filed.get("o_id").getAsString() + " "
                + filed.get("order_prod_id").getAsString() + " " + filed.get("subject").getAsString() + " "
                + filed.get("message").getAsString() + " " + filed.get("bank_detail").getAsString());
        assertEquals("", filed.get("image_1").getAsString());
        assertTrue(filed.get("image_2").getAsString().endsWith(".png") && filed.get("image_3").getAsString().endsWith(".png"));
        android.view.View shirt = productRow(openDetail(openOrders(), "1001"), "Classic Cotton T-Shirt");
        assertTrue(!shown(shirt, R.id.layReturn) && shown(shirt, R.id.btn_inq_new));
        shirt.findViewById(R.id.btn_inq_new).performClick();
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        waitUntil(() -> ((TextView) info.findViewById(R.id.txtstatus)).getText().toString().equals("Return requested"));
        assertEquals("Wrong size", ((TextView) info.findViewById(R.id.txtSubject)).getText().toString());
    }

    // Return: bank details are required, and a second return starts without the first one's pictures.
    @Test
    public void secondReturnStartsWithoutPictures() throws IOException {
        ViewOrderActivity detail = shippedOrder();
        ReturnActivity first = startReturn(detail, "Classic Cotton T-Shirt", "Wrong size", "Too tight", "");
        pickFromGallery(first, R.id.img_web_logo, galleryImage("IMG_1.png", 40, 30));
        waitUntil(() -> true);
        first.findViewById(R.id.btnSubmitRate).performClick();
        assertEquals("Please enter bank details!", ((android.support.design.widget.TextInputLayout) first.findViewById(R.id.input_bank)).getError());
        ((EditText) first.findViewById(R.id.edt_bank)).setText("A/c 42");
        assertTrue(submit(first, 2).get("image_1").getAsString().endsWith(".png"));
        ReturnActivity second = startReturn(detail, "Printed Cotton Kurti", "Faded", "Colour ran", "A/c 42");
        JsonObject filed = submit(second, 3);
        assertEquals("2 ", filed.get("order_prod_id").getAsString() + " " + filed.get("image_1").getAsString());
    }
}
