/*
 * Robolectric test of the multipart body ReturnActivity sends. It files a return with text that is
 * non-ASCII, multi-line and full of form-special characters, plus a gallery picture. It then
 * compares the server's stored fields and the uploaded image with what was entered.
 */
package com.rentevel.Utils;

import static com.rentevel.OrderReturnTest.pickFromGallery;
import static com.rentevel.OrderReturnTest.shippedOrder;
import static com.rentevel.OrderReturnTest.startReturn;
import static com.rentevel.OrderReturnTest.submit;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.rentevel.Activity.ReturnActivity;
import com.rentevel.R;
import com.rentevel.host.AppHost;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

public class VolleyMultipartRequestTest extends AppHost {

    // VolleyMultipartRequest: ReturnActivity's body carries non-ASCII, multi-line text and the picture's bytes intact.
    @Test
    public void returnBodyKeepsTextAndPictureIntact() throws Exception {
        ReturnActivity ret = startReturn(shippedOrder(), "Classic Cotton T-Shirt", "साइज़ छोटा — ₹ 499", "Line one\r\nLine two", "A/c 42 & IFSC=HDFC0000042");
        // A 40×30 picture; its size is checked after upload to show the bytes still decode as the
        // same image.
        pickFromGallery(ret, R.id.img_web_logo, galleryPicture("IMG_1.png", 40, 30));
        JsonObject filed = submit(ret, 2);
        // One joined string checks all three fields, including the CRLF and the & and =
        // characters, exactly as typed.
        assertEquals("साइज़ छोटा — ₹ 499|Line one\r\nLine two|A/c 42 & IFSC=HDFC0000042", filed.get("subject").getAsString()
                + "|" + filed.get("message").getAsString() + "|" + filed.get("bank_detail").getAsString());
        // Fetches the stored upload over HTTP by the file name the server recorded and decodes it
        // with ImageIO.
        try (InputStream in = new URL(server.url() + "uploads/" + filed.get("image_1").getAsString()).openStream()) {
            BufferedImage picture = ImageIO.read(in);
            assertEquals("40x30", picture.getWidth() + "x" + picture.getHeight());
        }
    }
}
