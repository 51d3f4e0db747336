/*
 * Keeps each setting in the "hys_cloud" preferences under name + "_" + sid, e.g. the timeout for
 * sid "s1" is stored under "timeout_s1". setSidValue writes or removes a key, and each getter
 * reads it through get with its own default. The singleton holds no state of its own, so every
 * call reads the stored application context afresh.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-sid values from the server's config (stored by the start); a value the config leaves out
 * takes its default. All are milliseconds.
 */
public class CloudController {

    public static final String TIMEOUT = "timeout";
    public static final String EXPIRE_TIME = "expireTime";
    public static final String NEWS_EXPIRE_TIME = "newsExpireTime";
    public static final String NEWS_PRELOAD_TIMEOUT = "newsPreloadTimeout";
    public static final String INTERVAL = "interval";

    /**
     * Every setting name, for callers that walk all the settings of a sid.
     */
    public static final String[] NAMES = {TIMEOUT, EXPIRE_TIME, NEWS_EXPIRE_TIME, NEWS_PRELOAD_TIMEOUT, INTERVAL};

    private static final CloudController sInstance = new CloudController();

    public static CloudController getCloudController() {
        return sInstance;
    }

    private SharedPreferences sp() {
        // Needs setApplicationContext to have run; with no context stored, this call throws.
        return AndroidUtils.getApplicationContext().getSharedPreferences("hys_cloud", Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the stored one, so the default applies again.
     */
    public void setSidValue(String sid, String name, Long value) {
        if (value == null) {
            // apply writes to disk later, but the in-memory preferences change at once, so a
            // following get already sees the removal.
            sp().edit().remove(name + "_" + sid).apply();
        } else {
            sp().edit().putLong(name + "_" + sid, value).apply();
        }
    }

    private long get(String sid, String name, long defValue) {
        return sp().getLong(name + "_" + sid, defValue);
    }

    public long getSidTimeout(String sid) {
        return get(sid, TIMEOUT, 5000);
    }

    public long getExpireTime(String sid) {
        // 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes; the L keeps the product a long.
        return get(sid, EXPIRE_TIME, 30 * 60 * 1000L);
    }

    public long getNewsExpireTime(String sid) {
        return get(sid, NEWS_EXPIRE_TIME, 30 * 60 * 1000L);
    }

    public long getNewsSidPreloadTimeout(String sid) {
        // 5000 ms, which is 5 seconds.
        return get(sid, NEWS_PRELOAD_TIMEOUT, 5000);
    }

    public long getSidIntervalTime(String sid) {
        // 0 when the config sets no interval.
        return get(sid, INTERVAL, 0);
    }
}
