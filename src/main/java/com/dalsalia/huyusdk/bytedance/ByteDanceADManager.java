/*
 * Gives callers the ad SDK's manager, starting the SDK once per process.
 */
package com.dalsalia.huyusdk.bytedance;

import android.content.Context;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;

/**
 * Starts the ad SDK on first use, with the first caller's app id and name, and hands out its
 * manager. Later calls do not start it again, whatever name they pass.
 */
public class ByteDanceADManager {
    private static boolean sInited = false;

    public static TTVfManager getTTAdManager(Context context, String appId, String appName) {
        if (!sInited) {
            sInited = true;
            // Only the application context is handed to the SDK, whatever context the caller
            // passes.
            TTVfSdk.init(context.getApplicationContext(), new TTVfConfig.Builder().appId(appId).appName(appName).build());
        }
        return TTVfSdk.getVfManager();
    }
}
