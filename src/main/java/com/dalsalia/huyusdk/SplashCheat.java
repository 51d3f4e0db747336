/*
 * Both gates are static: autoClose is true for every mid, and canMock returns NewsFeedAD.canMock()
 * whatever pid and context it gets.
 */
package com.dalsalia.huyusdk;

import android.content.Context;

/**
 * The splash's mock gate. It follows the news feed's: closed unless the server turns mocking on,
 * and nothing in the SDK does.
 */
public class SplashCheat {

    public static boolean autoClose(String mid) {
        return true;
    }

    public static boolean canMock(int pid, Context context) {
        return NewsFeedAD.canMock();
    }
}
