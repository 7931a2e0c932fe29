// Stand-in for the Alipay SDK's PayTask H5 pay interceptor (the real Alipay SDK is not available
// here). It takes only Alipay addresses and answers an unpaid outcome computed from the address,
// unless a test's own call has set it to pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

import java.net.URI;
import java.net.URISyntaxException;

public class PayTask {

    private static final String TAG = "PayTask";

    private static volatile boolean paysForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: true makes a well-formed pay address answer 9000 (paid) instead of 6001. */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    /**
     * Takes over an Alipay H5 pay address. Returns false, and does nothing, for any address that
     * is not Alipay's (one without "alipay" in it). Otherwise returns true and answers the
     * callback on a background thread: "4000" (failed) when the address carries no order (no
     * query), else "6001" (the player cancelled), or "9000" when a test has set it to pay. No
     * loading view is shown, whatever isShowPayLoading says.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        if (url == null || !url.contains("alipay")) {
            return false;
        }
        final String resultCode = hasOrder(url) ? (paysForTest ? "9000" : "6001") : "4000";
        Log.i(TAG, "H5 pay " + url + " for " + activity + " -> " + resultCode);
        Thread answer = new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPayResult(new H5PayResultModel(resultCode));
                }
            }
        }, "alipay-h5pay");
        answer.setDaemon(true);
        answer.start();
        return true;
    }

    private static boolean hasOrder(String url) {
        try {
            String query = new URI(url).getRawQuery();
            return query != null && query.length() > 0;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
