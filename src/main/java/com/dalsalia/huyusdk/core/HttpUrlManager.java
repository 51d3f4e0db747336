/*
 * Holds the server base URL and derives each endpoint from it.
 */
package com.dalsalia.huyusdk.core;

/**
 * The SDK server's base URL is a setting: the app sets it before HuyuSDK.init.
 */
public class HttpUrlManager {

    private static volatile String sBaseUrl;

    public static void setBaseUrl(String baseUrl) {
        // Appends a missing slash, so "api" becomes "api/" and getConfigUrl then gives
        // "api/config". A null argument throws at endsWith.
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static String getConfigUrl() {
        return sBaseUrl + "config";
    }

    public static String getStatUrl() {
        return sBaseUrl + "stat";
    }

    public static String getZhiKeUrl() {
        return sBaseUrl + "zhike/ad";
    }
}
