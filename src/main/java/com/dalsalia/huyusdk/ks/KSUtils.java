/*
 * One static helper, which returns an empty string for any activity and ad.
 */
package com.dalsalia.huyusdk.ks;

import android.app.Activity;

import com.kwad.sdk.export.i.KsNativeAd;

public class KSUtils {

    /**
     * The Kuaishou ad exposes no download address, so the self-render extra gets "".
     */
    public static String getDownLoadUrl(Activity activity, KsNativeAd ad) {
        return "";
    }
}
