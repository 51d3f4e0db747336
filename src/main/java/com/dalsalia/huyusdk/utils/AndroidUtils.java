/*
 * Holds device and app information for the SDK in process-wide static state. setApplicationContext
 * stores the context that getAPPINFO and getADINFO read and that other helpers fetch through
 * getApplicationContext, so it must be called before them. Called too early, those two getters
 * fall back to empty parts instead of throwing. getUserAgent needs no context.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidUtils {

    /**
     * Null until setApplicationContext runs.
     */
    private static Context sContext;

    public static String APPINFO;
    public static String ADINFO;
    public static String UINFO;
    public static String USERAGENT;
    public static String XLDeviceId;
    public static String gameAppId;
    public static String gameUserId;

    /**
     * Extra request headers; values are Strings.
     */
    public static Map<String, String> headMap = new ConcurrentHashMap<>();

    public static void setApplicationContext(Context context) {
        // The application context is preferred so this static field does not keep an Activity
        // alive; the passed context is kept only when it has none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * package|versionName|gameAppId
     */
    public static String getAPPINFO() {
        String pkg = "";
        String version = "";
        try {
            pkg = sContext.getPackageName();
            version = sContext.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (Exception e) {
            // no context yet, or no package info: the empty parts stay
        }
        // Null parts become empty, e.g. package "com.a", version "1.2" and no gameAppId give
        // "com.a|1.2|".
        return pkg + "|" + (version == null ? "" : version) + "|" + (gameAppId == null ? "" : gameAppId);
    }

    /**
     * The device's ANDROID_ID, or "".
     */
    public static String getADINFO() {
        String id = null;
        try {
            id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no context yet
        }
        return id == null ? "" : id;
    }

    public static String getUINFO() {
        return gameUserId == null ? "" : gameUserId;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            // When the http.agent property is empty or unset, this builds an agent in the same
            // shape from the OS release and the device model.
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return agent;
    }
}
