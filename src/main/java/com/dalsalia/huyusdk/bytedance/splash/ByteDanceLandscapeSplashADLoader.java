/*
 * Requests one splash ad from the ad SDK, sized to the current display, and passes it to the
 * loader callback wrapped as ByteDanceLandSplashADImpl. The SDK enforces the slot timeout itself
 * through loadSphVs, and its error and timeout callbacks both become loadFailed. Before a loaded
 * ad is delivered, the host activity is checked by reflection for a boolean field mZhiKeIsShowing.
 * When that field is true the ad is discarded and no callback fires. The last wrapper created is
 * kept in a field of the loader.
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
import com.dalsalia.huyusdk.bytedance.nativ.ByteDanceLandSplashADImpl;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.lang.reflect.Field;

public class ByteDanceLandscapeSplashADLoader implements ISplashADLoader {
    @Override
    public void loadSplashAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        final long startTime = System.currentTimeMillis();
        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        // Narrowing cast: a timeout above Integer.MAX_VALUE ms would wrap around.
        int mTimeout = (int) adSlot.getTimeout();
        // Display size in pixels at request time, read through the deprecated Display getters.
        int width = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();

        LogUtil.e("BDPSL timeout " + mTimeout + " width " + width + " height " + height);

        // The activity's package name is passed as the third argument here.
        TTVfNative ttAdNative = ByteDanceADManager.getTTAdManager(activity, appId, activity.getPackageName()).createVfNative(activity);

        VfSlot.Builder builder = new VfSlot.Builder();
        // The short side is used as width and the long side as height, so a 1920x1080 screen and a
        // 1080x1920 screen both request 1080x1920; only one ad is asked for.
        VfSlot vfSlot = builder
                .setAdCount(1)
                .setCodeId(codeId)
                .setImageAcceptedSize(Math.min(width, height), Math.max(height, width))
                .build();
        TTVfNative.SphVfListener listener = new TTVfNative.SphVfListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // The failure key is appId + "|||" + codeId, and the SDK's message is passed
                    // through as the reason.
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message);
                }
                LogUtil.e("toutiao onError " + message + " " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "onTimeOut");
                }
                LogUtil.e("toutiao onTimeout  " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                LogUtil.e("RealSplashADLoader onSplashVfLoad " + ad);
                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                // The host activity may expose this flag; while it is set the splash is dropped
                boolean mZhiKeIsShowing = false;
                try {
                    // A missing field throws NoSuchFieldException, which is caught below; the flag
                    // then stays false and the ad is delivered.
                    Field zhiKeIsShowingField = activity.getClass().getDeclaredField("mZhiKeIsShowing");
                    zhiKeIsShowingField.setAccessible(true);
                    mZhiKeIsShowing = zhiKeIsShowingField.getBoolean(activity);
                    LogUtil.d("mZhiKeIsShowing:" + mZhiKeIsShowing);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mZhiKeIsShowing) {
                    // Returns without notifying the callback, so this request gets neither
                    // loadFinish nor loadFailed.
                    return;
                }
                if (callback != null) {
                    // Replaces any earlier wrapper; a wrapper is created only when a callback
                    // exists.
                    byteDanceLandSplashAD = new ByteDanceLandSplashADImpl(ad);
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), byteDanceLandSplashAD, false);
                }
            }
        };
        // The SDK receives the timeout directly, so this loader keeps no local timer.
        ttAdNative.loadSphVs(vfSlot, listener, mTimeout);
    }

    /**
     * Holds the most recently delivered wrapper.
     */
    private ByteDanceLandSplashADImpl byteDanceLandSplashAD;
}
