/*
 * Loads an interstitial 2.0 ad and bridges its lifecycle to the wrapper handed to the callback.
 * onADReceive builds the wrapper and stores it in a field; exposure, click and close then reach
 * its mInterstitialListener as onADPresent, onADClicked and onADDismissed. On close the ad object
 * is destroyed before the listener is told. The last-request time is written at the start and
 * overwritten on receive, even when no callback was given.
 */
package com.dalsalia.huyusdk.tencent.interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

public class TencentInterstitialUnifiedADLoader2 implements IInterstitialADLoader {

    /**
     * Assigned before loadAD is called, and the listener reads this field at call time, so
     * onADReceive sees the current ad.
     */
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    /**
     * Null until onADReceive runs with a non-null callback; no events are forwarded before then.
     */
    private  TencentInterstitialUnifiedADImpl2 mTencentInterstitialUnifiedADImpl2;

    @Override
    public void loadInterstitialAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {

        //广告开始时间保存到本地
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(activity, appId, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {

                LogUtil.e("加载腾讯interstitial2.0 -- onNoAD " + adError.getErrorMsg());
                if (null != callback) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯interstitial2.0失败" + adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                LogUtil.e("加载腾讯interstitial2.0--onADReceive");
                // With a null callback no wrapper is made, so later exposure, click and close
                // events reach no listener.
                if(null != callback && mUnifiedInterstitialAD != null){
                    mTencentInterstitialUnifiedADImpl2 = new TencentInterstitialUnifiedADImpl2( mUnifiedInterstitialAD);
                    callback.loadFinish(adSlot.getAppId()  + "|||" + adSlot.getCodeId(), mTencentInterstitialUnifiedADImpl2,adSlot.isInterstitialPreload());
                }
                //广告结束时间保存到本地
                SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());
            }

            // Video caching is ignored; success is reported on onADReceive alone.
            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADOpened() {
                LogUtil.e("腾讯插屏广告2.0--onADOpened");
            }

            @Override
            public void onADExposure() {
                // Exposure is forwarded as onADPresent with the wrapper as argument.
                if(mTencentInterstitialUnifiedADImpl2 != null && mTencentInterstitialUnifiedADImpl2.mInterstitialListener != null ){
                    mTencentInterstitialUnifiedADImpl2.mInterstitialListener.onADPresent(mTencentInterstitialUnifiedADImpl2);
                }
                LogUtil.e("腾讯插屏广告2.0--onADExposure");
            }

            @Override
            public void onADClicked() {
                LogUtil.e("腾讯插屏广告2.0--onADClicked");
                if(mTencentInterstitialUnifiedADImpl2 != null && mTencentInterstitialUnifiedADImpl2.mInterstitialListener != null ){
                    mTencentInterstitialUnifiedADImpl2.mInterstitialListener.onADClicked(mTencentInterstitialUnifiedADImpl2);
                }
            }

            @Override
            public void onADLeftApplication() {
                LogUtil.e("腾讯插屏广告2.0--onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                LogUtil.e("腾讯插屏广告2.0--onADClosed");
                // Destroy runs before onADDismissed, so the listener is told after the ad object
                // has been destroyed.
                if(mUnifiedInterstitialAD != null){
                    mUnifiedInterstitialAD.destroy();//销毁弹窗广告
                }
                if(mTencentInterstitialUnifiedADImpl2 != null && mTencentInterstitialUnifiedADImpl2.mInterstitialListener != null ){
                    mTencentInterstitialUnifiedADImpl2.mInterstitialListener.onADDismissed();
                }
            }
        });
        // Results arrive only through the listener passed to the constructor above.
        mUnifiedInterstitialAD.loadAD();
    }
}
