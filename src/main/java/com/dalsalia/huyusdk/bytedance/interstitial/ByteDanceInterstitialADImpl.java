/*
 * Wraps a loaded SDK interstitial. showAD hooks the SDK's click, show and dismiss callbacks to the
 * interstitial listener before asking the SDK to display the ad over the given activity.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;

import com.bykv.vk.openvk.TTInteractionVi;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;

/**
 * An interstitial the SDK shows over the activity; its show, clicks and close go to the
 * interstitial listener.
 */
public class ByteDanceInterstitialADImpl extends BaseAD implements IInterstitialAD {
    private TTInteractionVi mInteractionVi;
    private InterstitialListenerWithAD mListener;

    public ByteDanceInterstitialADImpl(TTInteractionVi ad) {
        mInteractionVi = ad;
    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD listener) {
        mListener = listener;
    }

    @Override
    public void showAD(Activity activity) {
        // The listener is set before showInteractionVi, so the show event of this display is
        // already heard. Each call replaces the earlier listener.
        mInteractionVi.setVfInteractionListener(new TTInteractionVi.VfInteractionListener() {
            @Override
            public void onClicked() {
                if (mListener != null) {
                    mListener.onADClicked(ByteDanceInterstitialADImpl.this);
                }
            }

            @Override
            public void onShow() {
                if (mListener != null) {
                    mListener.onADPresent(ByteDanceInterstitialADImpl.this);
                }
            }

            @Override
            public void onDismiss() {
                // Dismiss carries no ad reference, unlike the click and show events.
                if (mListener != null) {
                    mListener.onADDismissed();
                }
            }
        });
        // The activity goes to the SDK unchanged; unlike the express interstitial, there is no
        // stored fallback.
        mInteractionVi.showInteractionVi(activity);
    }

    /**
     * The SDK's interstitial holds nothing to release.
     */
    @Override
    public void destroy() {
    }
}
