/*
 * Every read and write goes through sp(), which compares today's date string with the one stored
 * under DAY and wipes the whole file when they differ. So a counter kept here reads as its default
 * on the first access of each new local day, with no separate reset step. Keys are plain strings
 * chosen by callers.
 */
package com.dalsalia.huyusdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.huyusdk.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values that last one day: the day is stored with them, and a new day starts them empty.
 */
public class DayPreferenceHelper {

    private static final String DAY = "hys_day";

    /**
     * Synchronized so two threads cannot both see a new day, with one clearing a value the other
     * has just written.
     */
    private static synchronized SharedPreferences sp() {
        SharedPreferences sp = AndroidUtils.getApplicationContext().getSharedPreferences("hys_day_preference", Context.MODE_PRIVATE);
        // The date in the device's time zone; Locale.US keeps the digits ASCII, so the string
        // compares the same under any locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(sp.getString(DAY, null))) {
            // commit rather than apply, so the wipe is on disk before the caller reads or writes;
            // clear also removes DAY, which is why DAY is put back in the same edit.
            sp.edit().clear().putString(DAY, today).commit();
        }
        return sp;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void setExpandClickSpan(String placementId, int span) {
        // Stored under placementId plus ":expandClickSpan", so like everything else here it resets
        // each day.
        setInt(placementId + ":expandClickSpan", span);
    }
}
