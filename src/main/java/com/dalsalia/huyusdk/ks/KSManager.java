/*
 * Starts the Kuaishou SDK with an app id and records in a static flag whether KsAdSDK.init
 * succeeded; the package name is only logged.
 */
package com.dalsalia.huyusdk.ks;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;
import com.dalsalia.huyusdk.base.util.LogUtil;

/**
 * Starts the Kuaishou SDK; the loaders call initSDK on their first load.
 */
public class KSManager {
    public static boolean isKuaiShouInit = false;

    public static void initSDK(Context context, String appId, String packageName) {
        isKuaiShouInit = KsAdSDK.init(context, appId);
        LogUtil.d("快手初始化 " + appId + " " + packageName + ": " + isKuaiShouInit);
    }
}
