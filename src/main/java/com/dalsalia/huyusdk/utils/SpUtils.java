/*
 * Stores and reads long values in the "hys_sp" preferences.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences sp(Context context) {
        // A null context, as from a listener without an activity, falls back to the stored
        // application context.
        Context c = context != null ? context : AndroidUtils.getApplicationContext();
        return c.getSharedPreferences("hys_sp", Context.MODE_PRIVATE);
    }

    /**
     * The callers store times: value is a Long.
     */
    public static void put(Context context, String key, Object value) {
        // Any other value type throws ClassCastException, and a null value throws
        // NullPointerException on unboxing.
        sp(context).edit().putLong(key, (Long) value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }
}
