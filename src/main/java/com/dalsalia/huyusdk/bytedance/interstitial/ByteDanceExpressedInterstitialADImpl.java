/*
 * Wraps a rendered express interstitial. showAD installs callbacks that route the SDK's click,
 * show and dismiss events to the interstitial listener, then asks the SDK to show the ad over an
 * activity. destroy hands release over to the express object.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;

/**
 * A rendered express interstitial the SDK shows over the activity; its show, clicks and close go
 * to the interstitial listener, and destroy closes it.
 */
public class ByteDanceExpressedInterstitialADImpl extends BaseAD implements IInterstitialAD {
    private TTNtExpressObject mExpressOb;
    /**
     * Fallback activity from construction, used when showAD is given null.
     */
    private Activity mActivity;
    private InterstitialListenerWithAD mListener;

    public ByteDanceExpressedInterstitialADImpl(TTNtExpressObject ad, Activity activity) {
        mExpressOb = ad;
        mActivity = activity;
    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD listener) {
        mListener = listener;
    }

    @Override
    public void showAD(Activity activity) {
        // Replaces the loader's listener, which hears no dismiss.
        mExpressOb.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                if (mListener != null) {
                    mListener.onADClicked(ByteDanceExpressedInterstitialADImpl.this);
                }
            }

            @Override
            public void onShow(View view, int type) {
                if (mListener != null) {
                    mListener.onADPresent(ByteDanceExpressedInterstitialADImpl.this);
                }
            }

            // The ad was rendered before it was wrapped, so render callbacks carry nothing to
            // report.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onADDismissed();
                }
            }
        });
        // A null argument falls back to the activity given at construction, so showAD(null) still
        // shows the ad over that activity.
        mExpressOb.showInteractionExpressVi(activity != null ? activity : mActivity);
    }

    @Override
    public void destroy() {
        // Releases the SDK's express object; the wrapper holds no other resources.
        mExpressOb.destroy();
    }
}
