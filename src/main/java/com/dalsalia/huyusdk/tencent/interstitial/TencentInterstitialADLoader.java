/*
 * Loads a classic interstitial ad and reports it to the loader callback wrapped in a
 * TencentInterstitialADImpl. Unlike the banner loaders, the finish call passes the slot's
 * interstitial-preload flag, and the last-request time is written only at the start. Click and
 * close callbacks only defer to the base listener.
 */
package com.dalsalia.huyusdk.tencent.interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

public class TencentInterstitialADLoader implements IInterstitialADLoader {

    @Override
    public void loadInterstitialAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback loaderCallback) {

        //广告开始时间保存到本地
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());


        final String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();

        final InterstitialAD iad = new InterstitialAD(activity, appId, codeId);

        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e("腾讯插屏广告--onNoAD");
                if(null != loaderCallback){
                    // The key joins app and code id, e.g. "A|||C"; the message appends the SDK
                    // error text.
                    loaderCallback.loadFailed(adSlot.getAppId()  + "|||" + adSlot.getCodeId(), "没有腾讯插屏广告 " + error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                LogUtil.e("腾讯插屏广告--onADReceive");
                if(null != loaderCallback && iad != null){
                    // The third argument comes from the slot instead of the constant true used by
                    // the banner loaders.
                    loaderCallback.loadFinish(adSlot.getAppId()  + "|||" + adSlot.getCodeId(), new TencentInterstitialADImpl(iad),adSlot.isInterstitialPreload());
                }
            }

            // Both overrides only call super, so clicks and closes are not forwarded anywhere from
            // here.
            @Override
            public void onADClicked() {
                super.onADClicked();
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
            }
        });

        // Results arrive only through the listener set above.
        iad.loadAD();
    }
}
