/*
 * Adapts the SDK's splash events to the app's listener and drops the IAD arguments. finished is
 * set by the first onNoAD, by onADPresent or by onADDismissed; after that, onNoAD is ignored.
 */
package com.dalsalia.huyusdk;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;

/**
 * Hands a splash's events to the app's listener, and only its first result: a no-ad that comes
 * after the ad showed (or after an earlier no-ad) is dropped. The ad may be null (the portrait
 * flow's broadcasts carry none).
 */
public class SplashADListenerProxy implements SplashADListenerWithAD {

    private final SplashADListener mListener;
    private final String mid;
    private boolean finished;

    public SplashADListenerProxy(SplashADListener listener, String mid) {
        mListener = listener;
        this.mid = mid;
    }

    @Override
    public void onNoAD(ADError error) {
        if (finished || mListener == null) {
            return;
        }
        finished = true;
        mListener.onNoAD(error);
    }

    @Override
    public void onADLoaded(IAD iad, String ms) {
        if (mListener != null) {
            mListener.onADLoaded(ms);
        }
    }

    @Override
    public void onADPresent(IAD iad) {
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
        // A dismiss also ends the result, so a no-ad after it is dropped.
        finished = true;
        if (mListener != null) {
            mListener.onADDismissed();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (mListener != null) {
            mListener.onADTick(millisUntilFinished);
        }
    }
}
