/*
 * Thin wrapper: showAD and destroy pass straight to the UnifiedInterstitialAD.
 * mInterstitialListener is package-private so the loader in this package can forward the ad's
 * events to it.
 */
package com.dalsalia.huyusdk.tencent.interstitial;

import android.app.Activity;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * A loaded Tencent interstitial 2.0. Its loader forwards the ad's events to mInterstitialListener.
 */
public class TencentInterstitialUnifiedADImpl2 extends BaseAD implements IInterstitialAD {
    private UnifiedInterstitialAD mAD;
    InterstitialListenerWithAD mInterstitialListener;

    public TencentInterstitialUnifiedADImpl2(UnifiedInterstitialAD ad) {
        mAD = ad;
    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD listener) {
        mInterstitialListener = listener;
    }

    @Override
    public void showAD(Activity activity) {
        // No listener is set here; events reach mInterstitialListener only through the loader.
        mAD.show(activity);
    }

    @Override
    public void destroy() {
        mAD.destroy();
    }
}
