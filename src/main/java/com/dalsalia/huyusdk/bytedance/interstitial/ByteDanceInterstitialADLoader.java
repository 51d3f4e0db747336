package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;

import com.bykv.vk.openvk.TTInteractionVi;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.Map;

public class ByteDanceInterstitialADLoader implements IInterstitialADLoader {
    @Override
    public void loadInterstitialAD(final Activity activity, final ADSlot slot, final IADLoaderCallback loaderCallback) {
        SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String appId = slot.getAppId();
        String appName = slot.getAppId();

        ByteDanceADManager.getTTAdManager(activity, appId, appName)
                .createVfNative(activity)
                .loadInteractionVi(AdSlotConvert.convert(slot),
                        new TTVfNative.InteractionViListener() {
                            @Override
                            public void onError(int code, String message) {
                                loaderCallback.loadFailed(slot.getAppId() + "|||" + slot.getCodeId(), message);
                            }

                            @Override
                            public void onInteractionViLoad(TTInteractionVi ttInteractionVi) {
                                IAD insertAD = new ByteDanceInterstitialADImpl(ttInteractionVi);
                                SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                                loaderCallback.loadFinish(slot.getAppId() + "|||" + slot.getCodeId(), insertAD, slot.isInterstitialPreload());

                                Map<String, Object> extra = insertAD.getExtra();
                                if (extra != null) {
                                    extra.put("title", ByteDanceUtils.getTitle(activity, ttInteractionVi, 0));
                                    extra.put("desc", ByteDanceUtils.getDesc(activity, ttInteractionVi, 0));
                                    extra.put("image_url", ByteDanceUtils.getImageUrl(activity, ttInteractionVi, 0));
                                    extra.put("download_url", ByteDanceUtils.getDownLoadUrl(activity, ttInteractionVi, 0));
                                    insertAD.setExtra(extra);
                                }

                                if (ttInteractionVi.getInteractionType() == 4) {
                                    ByteDanceUtils.getPackageName(activity, ttInteractionVi, insertAD);
                                }
                            }
                        });
    }
}
