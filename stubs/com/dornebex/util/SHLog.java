// Stand-in for the publisher SDK's channel-side log helper (not served by any registry): writes to logcat.
package com.dornebex.util;

import android.util.Log;

public class SHLog {
    private static final String TAG = "SHLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
