/*
 * Requests a banner for an ADSlot through TTVfNative.loadBnVb and reports the result to the
 * IADLoaderCallback, always under the key appId|||codeId. On success the returned object is
 * wrapped in ByteDanceBannerADImpl and handed over; for interaction type 4, ByteDanceUtils then
 * receives that same wrapper for package lookup.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTBnObject;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

public class ByteDanceBannerADLoader implements IBannerADLoader {


    @Override
    public void loadBannerAD(final Activity activity, ViewGroup container, final ADSlot adSlot, final IADLoaderCallback callback) {
        // The request time is stamped before loading and again on success, under a key of code id
        // followed directly by sid: code id 456 and sid 7 give 4567:lastRequestTime.
        SpUtils.put(activity, adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        LogUtil.d("加载头条Banner广告");
        // Example: app id 123 and code id 456 give 123|||456.
        final String adNameAndID = adSlot.getAppId()+"|||"+ adSlot.getCodeId();
        TTVfNative ttAdNative = ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createVfNative(activity);
        ttAdNative.loadBnVb(AdSlotConvert.convert(adSlot), new TTVfNative.BnVfListener() {
            @Override
            public void onError(int i, String s) {
                if(LogUtil.isLogOn()){
                    LogUtil.e("头条Banner广告 onError "+i+" "+s);
                }
                // Only the message reaches the callback; the error code i is logged and then
                // dropped.
                callback.loadFailed(adNameAndID, s);
            }

            @Override
            public void onBnVbLoad(TTBnObject ad) {
                if(LogUtil.isLogOn()){
                    LogUtil.e("头条Banner广告 加载到了");
                }
                final ByteDanceBannerADImpl byteDanceBannerAD = new ByteDanceBannerADImpl(ad);
                callback.loadFinish(adNameAndID, byteDanceBannerAD, true);
                SpUtils.put(activity, adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                // interaction type 4: download ad
                if (ad.getInteractionType() == 4) {
                    // This runs after loadFinish, so the caller already holds the wrapper this
                    // call receives.
                    ByteDanceUtils.getPackageName(activity, ad, byteDanceBannerAD);
                }
            }

        });
    }
}
