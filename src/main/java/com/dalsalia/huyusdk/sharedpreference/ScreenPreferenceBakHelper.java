/*
 * Reads and writes a few ints and a long in the private hys_screen_bak preferences, using the
 * given context, or the application context when that is null. Each getter falls back to 0 when
 * its key was never stored.
 */
package com.dalsalia.huyusdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.huyusdk.utils.AndroidUtils;

public class ScreenPreferenceBakHelper {

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : AndroidUtils.getApplicationContext();
        return c.getSharedPreferences("hys_screen_bak", Context.MODE_PRIVATE);
    }

    /**
     * 2 = portrait.
     */
    public static int getMidScreen(String mid, Context context) {
        // Keyed by "screen_" plus the mid, matching setMidScreen; 0 when never set.
        return sp(context).getInt("screen_" + mid, 0);
    }

    public static void setMidScreen(String mid, int screen, Context context) {
        sp(context).edit().putInt("screen_" + mid, screen).apply();
    }

    public static long getLastMockTime(Context context) {
        // 0 when nothing is stored under lastMockTime.
        return sp(context).getLong("lastMockTime", 0);
    }

    public static int getLastProcessId(Context context) {
        return sp(context).getInt("lastProcessId", 0);
    }

    public static int getCurrentIndex(Context context) {
        // Starts at 0 until setCurrentIndex stores a value.
        return sp(context).getInt("currentIndex", 0);
    }

    public static void setCurrentIndex(int index, Context context) {
        sp(context).edit().putInt("currentIndex", index).apply();
    }
}
