// Stand-in for the online payment gateway's hosted payment page (a billing service not rebuilt here): it never takes a payment.
package com.rentevel.stub;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.Map;

public class PaymentGateway {

    public interface Callback {
        void onTransactionResponse(Bundle response);
    }

    /**
     * Shows the gateway's page in the web view and answers for the transaction in params (ORDER_ID,
     * TXN_AMOUNT, CHECKSUMHASH...) the way the gateway reports a payment that was not made.
     */
    public static void startTransaction(WebView webView, Map<String, String> params, final Callback callback) {
        webView.loadData("<html><body>Online payment is not available.</body></html>", "text/html", "UTF-8");
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("TXNID", "");
        response.putString("BANKTXNID", "");
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "501");
        response.putString("RESPMSG", "Payment not completed");
        response.putString("CHECKSUMHASH", "");
        webView.post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
