// Stand-in for the publisher SDK's game-side log helper (not served by any registry): writes to logcat.
package com.dornebex.util;

import android.util.Log;

public class GLog {
    private static final String TAG = "GLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
