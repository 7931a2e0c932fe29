// Stand-in for the sign-in/billing SDK's log helper (the real SDK is not available here).
package com.wanda.msdk.util;

import android.util.Log;

public class WDLogUtils {

    private static final String TAG = "MSDK";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
