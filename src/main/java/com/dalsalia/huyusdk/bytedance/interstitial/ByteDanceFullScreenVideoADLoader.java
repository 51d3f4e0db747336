package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;
import android.util.Log;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

public class ByteDanceFullScreenVideoADLoader implements IInterstitialADLoader {

    @Override
    public void loadInterstitialAD(final Activity activity, final ADSlot slot, final IADLoaderCallback callback) {

        SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String appId = slot.getAppId();
        String appName = slot.getAppId();

        ByteDanceADManager.getTTAdManager(activity, appId, appName).createVfNative(activity).loadFullVideoVs(AdSlotConvert.convert(slot), new TTVfNative.FullScreenVideoAdListener() {
            private TTFullVideoObject ttFullScreenVideoVf;

            @Override
            public void onError(int code, String message) {
                callback.loadFailed(slot.getAppId() + "|||" + slot.getCodeId(), "" + message);
            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject ad) {
                ttFullScreenVideoVf = ad;
                SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                if (!slot.isInterstitialPreload()) {
                    ByteDanceFullScreenVideoADImpl insertAD = new ByteDanceFullScreenVideoADImpl(ad);
                    callback.loadFinish(slot.getAppId() + "|||" + slot.getCodeId(), insertAD, false);

                    if (ad.getInteractionType() == 4) {
                        ByteDanceUtils.getPackageName(activity, ttFullScreenVideoVf, insertAD);
                    }
                }
            }

            @Override
            public void onFullVideoCached() {
                Log.d("jiangbinfull", "onCached");
                SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                if (slot.isInterstitialPreload()) {
                    ByteDanceFullScreenVideoADImpl insertAD = new ByteDanceFullScreenVideoADImpl(ttFullScreenVideoVf);
                    callback.loadFinish(slot.getAppId() + "|||" + slot.getCodeId(), insertAD, true);
                    if (ttFullScreenVideoVf.getInteractionType() == 4) {
                        ByteDanceUtils.getPackageName(activity, ttFullScreenVideoVf, insertAD);
                    }
                }
            }
        });
    }
}
