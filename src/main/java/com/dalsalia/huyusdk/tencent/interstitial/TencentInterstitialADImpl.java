/*
 * Wraps a Tencent InterstitialAD. showAD first swaps in a listener that forwards exposure, click
 * and close to mInterstitialListener, ignoring the load-time events, then shows the ad on the
 * activity. destroy releases the SDK ad.
 */
package com.dalsalia.huyusdk.tencent.interstitial;

import android.app.Activity;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

/**
 * A loaded Tencent interstitial. Showing it takes over the ad's events, which the loader only used
 * for the load, and forwards them to the interstitial listener.
 */
public class TencentInterstitialADImpl extends BaseAD implements IInterstitialAD {
    private InterstitialAD mIAD;
    private InterstitialListenerWithAD mInterstitialListener;

    public TencentInterstitialADImpl(InterstitialAD iad) {
        mIAD = iad;
    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD listener) {
        mInterstitialListener = listener;
    }

    @Override
    public void showAD(Activity activity) {
        // Set before show, so the exposure event cannot fire while the loader's listener is still
        // attached.
        mIAD.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                // Null-checked when the event fires, so the listener may be set after showAD.
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADPresent(TencentInterstitialADImpl.this);
                }
            }

            @Override
            public void onADClicked() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADClicked(TencentInterstitialADImpl.this);
                }
            }

            @Override
            public void onADClosed() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADDismissed();
                }
            }
        });
        mIAD.show(activity);
    }

    @Override
    public void destroy() {
        mIAD.destroy();
    }
}
