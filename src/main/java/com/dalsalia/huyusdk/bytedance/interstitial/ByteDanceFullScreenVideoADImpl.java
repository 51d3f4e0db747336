/*
 * Wraps a loaded full-screen video for the interstitial interface. showAD sets the SDK listener,
 * mapping show, video end and close to the interstitial listener, then plays the video over the
 * given activity.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;

/**
 * A full-screen video shown as an interstitial: its show, end and close go to the interstitial
 * listener.
 */
public class ByteDanceFullScreenVideoADImpl extends BaseAD implements IInterstitialAD {
    private TTFullVideoObject mFullVideoOb;
    private InterstitialListenerWithAD mListener;

    public ByteDanceFullScreenVideoADImpl(TTFullVideoObject ad) {
        mFullVideoOb = ad;
    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD listener) {
        mListener = listener;
    }

    @Override
    public void showAD(Activity activity) {
        // A new SDK listener is installed on every showAD call, replacing the one before. Events
        // that arrive while no interstitial listener is set are dropped.
        mFullVideoOb.setFullScreenVideoVsInteractionListener(new TTFullVideoObject.FullScreenVideoVsInteractionListener() {
            @Override
            public void onShow() {
                if (mListener != null) {
                    mListener.onADPresent(ByteDanceFullScreenVideoADImpl.this);
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onVideoComplete(ByteDanceFullScreenVideoADImpl.this);
                }
            }

            @Override
            public void onClose() {
                if (mListener != null) {
                    mListener.onADDismissed();
                }
            }
        });
        // The activity is passed on as given, with no fallback, so the caller must supply the one
        // to play over.
        mFullVideoOb.showFullVideoVs(activity);
    }

    /**
     * The SDK's video holds nothing to release.
     */
    @Override
    public void destroy() {
    }
}
