/*
 * Requests a native splash ad through the ad SDK, wraps it as ByteDanceSplashADImpl and passes it
 * to the loader callback. SDK errors and the SDK's own timeout both become loadFailed. No local
 * timer or request timestamp is kept, and display is left to the wrapper's render and
 * showSplashAD.
 */
package com.dalsalia.huyusdk.bytedance.splash;

import android.app.Activity;

import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.splash.ISplashADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.nativ.ByteDanceSplashADImpl;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;

public class RealSplashADLoader implements ISplashADLoader {

    @Override
    public void loadSplashAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {
        LogUtil.d("加载真的头条开屏广告");
        String adAppID = adSlot.getAppId();
        TTVfNative mVfNative = ByteDanceADManager.getTTAdManager(activity, adAppID, activity.getPackageName()).createVfNative(activity);
        // The slot is built by AdSlotConvert, and loadSphVs is called without a timeout argument.
        VfSlot vfSlot = AdSlotConvert.convert(adSlot);
        TTVfNative.SphVfListener listener = new TTVfNative.SphVfListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("RealSplashADLoader onError " + code + message);
                // The failure key is appId + "|||" + codeId, with the SDK's message as the reason.
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message);
            }

            @Override
            public void onTimeout() {
                LogUtil.e("RealSplashADLoader onTimeout ");
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "onTimeout");
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                LogUtil.e("RealSplashADLoader onSplashVfLoad " + ad);

                ByteDanceSplashADImpl ttFeedAD = new ByteDanceSplashADImpl(ad);
                // The wrapper is delivered before the interaction-type check, so any package-name
                // lookup happens after the callback already holds it.
                callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), ttFeedAD, true);
                if (ad.getInteractionType() == 4) {
                    ByteDanceUtils.getPackageName(activity, ad, ttFeedAD);
                }
            }
        };
        mVfNative.loadSphVs(vfSlot, listener);
    }
}
