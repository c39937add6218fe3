// Stand-in for the device camera and its QR decoder: it "sees" the code named by the system property rentevel.camera.code.
package com.rentevel.stub;

import android.view.View;

public class QrCamera {

    public interface OnCodeListener {
        void onCode(String code);
    }

    /** Reports the code in front of the camera, if any, once the preview is on screen. */
    public static void scan(View preview, final OnCodeListener listener) {
        final String code = System.getProperty("rentevel.camera.code");
        if (code != null && !code.isEmpty()) {
            preview.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCode(code);
                }
            });
        }
    }
}
