package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class ByteDanceExpressInterstitialADLoader implements IInterstitialADLoader {
    @Override
    public void loadInterstitialAD(final Activity activity, final ADSlot slot, final IADLoaderCallback loaderCallback) {
        SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String appId = slot.getAppId();
        String appName = slot.getAppId();

        ByteDanceADManager.getTTAdManager(activity, appId, appName)
                .createVfNative(activity)
                .loadItExpressVi(AdSlotConvert.convert(slot), new TTVfNative.NtExpressVfListener() {
                    @Override
                    public void onError(int code, String message) {
                        loaderCallback.loadFailed(slot.getAppId() + "|||" + slot.getCodeId(), message);
                    }

                    @Override
                    public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
                        if (list == null || list.size() == 0) {
                            loaderCallback.loadFailed(slot.getAppId() + "|||" + slot.getCodeId(), "noadloaded");
                            return;
                        }
                        SpUtils.put(activity, slot.getCodeId() + slot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                        TTNtExpressObject expressVfView  = list.get(0);
                        expressVfView.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
                            @Override
                            public void onClicked(View view, int type) {
                            }

                            @Override
                            public void onShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                loaderCallback.loadFailed(appId + "|||" + slot.getCodeId(), msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                ByteDanceExpressedInterstitialADImpl insertAD = new ByteDanceExpressedInterstitialADImpl(expressVfView, activity);

                                loaderCallback.loadFinish(appId + "|||" + slot.getCodeId(), insertAD, slot.isInterstitialPreload());
                            }
                        });
                        expressVfView.render();

                    }
                });


    }
}
