// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk.nativead;

import android.util.Log;

import com.kwad.sdk.export.i.KsNativeAd;

/** Play reports go to the ad server in the real SDK; here they are only logged. */
public final class KsNativeAdReporter {
    private KsNativeAdReporter() {
    }

    public static void reportAdVideoPlayStart(KsNativeAd ad) {
        Log.d("KsAdSDK", "video play start: " + ad.getAppName());
    }

    public static void reportAdVideoPlayEnd(KsNativeAd ad) {
        Log.d("KsAdSDK", "video play end: " + ad.getAppName());
    }
}
