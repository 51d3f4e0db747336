/*
 * Writes error and debug logs under one tag while the public logOn flag is true. String.valueOf
 * turns a null message into "null" instead of failing.
 */
package com.dalsalia.huyusdk.base.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "huyusdk";
    public static boolean logOn = true;

    public static boolean isLogOn() {
        return logOn;
    }

    public static void e(String msg) {
        if (logOn) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (logOn) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
