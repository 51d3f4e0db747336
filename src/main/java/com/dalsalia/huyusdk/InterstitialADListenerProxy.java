/*
 * Adapts the SDK's interstitial events to the app's listener and drops the IAD arguments. The
 * finished flag is set by the first onNoAD or by onADPresent; after that, onNoAD is ignored.
 * Click, dismiss and video-complete events are always forwarded.
 */
package com.dalsalia.huyusdk;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListener;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;

/**
 * Hands an interstitial's events to the app's listener, and only its first result: a no-ad that
 * comes after the ad showed (or after an earlier no-ad) is dropped.
 */
public class InterstitialADListenerProxy implements InterstitialListenerWithAD {

    private final InterstitialListener mListener;
    private final String mid;
    private boolean finished;

    public InterstitialADListenerProxy(InterstitialListener listener, String mid) {
        mListener = listener;
        this.mid = mid;
    }

    @Override
    public void onNoAD(ADError error) {
        // With a null listener, finished stays false, but nothing could be forwarded anyway.
        if (finished || mListener == null) {
            return;
        }
        finished = true;
        mListener.onNoAD(error);
    }

    @Override
    public void onADPresent(IAD iad) {
        // finished is set before the null check, so once the ad shows, a late no-ad is dropped.
        finished = true;
        if (mListener != null) {
            mListener.onADPresent();
        }
    }

    @Override
    public void onADClicked(IAD iad) {
        if (mListener != null) {
            mListener.onADClicked();
        }
    }

    @Override
    public void onADDismissed() {
        if (mListener != null) {
            mListener.onADDismissed();
        }
    }

    @Override
    public void onVideoComplete(IAD iad) {
        if (mListener != null) {
            mListener.onVideoComplete();
        }
    }
}
