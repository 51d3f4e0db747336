/*
 * Stores one string per mid in the private hys_ad_config preferences, using the mid itself as the
 * key.
 */
package com.dalsalia.huyusdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.huyusdk.utils.AndroidUtils;

/**
 * Each mid's config: the JSON of its List<ADGroup>, as the start stored it.
 */
public class AdConfigPreferenceHelper {

    private static SharedPreferences sp() {
        return AndroidUtils.getApplicationContext().getSharedPreferences("hys_ad_config", Context.MODE_PRIVATE);
    }

    public static String getAdConfig(String mid) {
        // Null when nothing has been stored for the mid.
        return sp().getString(mid, null);
    }

    public static void setAdConfig(String mid, String groupsJson) {
        // apply writes to disk in the background, but getAdConfig sees the new value at once.
        sp().edit().putString(mid, groupsJson).apply();
    }
}
