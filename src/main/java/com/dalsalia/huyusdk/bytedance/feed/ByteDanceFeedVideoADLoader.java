/*
 * Loads one draw-style video ad through loadDrawVfList and reports it to the IADLoaderCallback
 * under appId|||codeId. Unlike the banner loaders, it builds its own VfSlot instead of converting
 * the ADSlot. It also keeps the native loader and the resulting ByteDanceFeedVideoADImpl in
 * fields, so each call replaces the values from the previous one. The container argument is never
 * used.
 */
package com.dalsalia.huyusdk.bytedance.feed;

import android.app.Activity;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTDrawVfObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class ByteDanceFeedVideoADLoader implements IBannerADLoader {


    /**
     * Both fields are overwritten on every call; if an earlier request's callback arrives late, it
     * still writes mByteDanceFeedVideoAD.
     */
    private TTVfNative mTtVfNative;
    private ByteDanceFeedVideoADImpl mByteDanceFeedVideoAD;

    @Override
    public void loadBannerAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final IADLoaderCallback callback) {
        SpUtils.put(activity, adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        // Only the code id comes from the ADSlot, so any other settings it carries are not applied
        // here; the request asks for one ad with 640x360 images and deep links.
        VfSlot vSlot = new VfSlot.Builder().setCodeId(adSlot.getCodeId()).setSupportDeepLink(true)
                .setImageAcceptedSize(640, 360)
                .setAdCount(1)
                .build();
        // The third argument here is the app's package name, whereas the banner loaders pass the
        // app id again.
        mTtVfNative = ByteDanceADManager.getTTAdManager(activity,
                adSlot.getAppId(), activity.getPackageName()).createVfNative(activity);

        mTtVfNative.loadDrawVfList(vSlot, new TTVfNative.DrawVfListListener() {
            @Override
            public void onError(int code, String message) {
                // The error code is prefixed into the message: code 5 and message err become
                // 没有广告5err.
                message = "没有广告" + code + message;
                if (LogUtil.isLogOn()) {
                    LogUtil.d(message);
                }
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawVfObject> ads) {
                if (ads == null || ads.size() == 0) {
                    if (LogUtil.isLogOn()) {
                        LogUtil.d("没有加载到广告");
                    }
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "没有加载到广告");
                    return;
                }
                SpUtils.put(activity, adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                TTDrawVfObject ttDrawAd = ads.get(0);
                // If the first element is null, neither loadFinish nor loadFailed is called, so
                // the caller receives no result.
                if (ttDrawAd != null) {
                    mByteDanceFeedVideoAD = new ByteDanceFeedVideoADImpl(ttDrawAd);
                    // False is passed as the third argument, where both banner loaders pass true.
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), mByteDanceFeedVideoAD, false);
                    // interaction type 4: download ad
                    if (ttDrawAd.getInteractionType() == 4) {
                        ByteDanceUtils.getPackageName(activity, ttDrawAd, mByteDanceFeedVideoAD);
                    }
                }

            }

        });
    }

}
