/*
 * Runs on the main looper. start posts the ticker at once when a countdown is wanted, and always
 * posts a 2 s check that dismisses unless shown() was called first. Each run shows the whole
 * seconds left, tells the listener, and reposts itself a second later until the time runs out.
 * dismiss is guarded by mDismissed, so skip, close, click, timeout and the check can all call it
 * safely; only the first call acts.
 */
package com.dalsalia.huyusdk.tencent.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;

/**
 * The end of a Tencent splash: its countdown ("Ns" each second, then dismissed), and the single
 * dismissal every way out goes through (skip, close, click, no picture on screen within 2 s).
 */
final class SplashTicker implements Runnable {
    /**
     * A main-thread handler, so run can set the tick text directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final SplashADListenerWithAD mListener;
    private final TextView mTick;
    private long mLeft;
    private boolean mShown;
    private boolean mDismissed;

    SplashTicker(Activity activity, SplashADListenerWithAD listener, TextView tick, long tickMs) {
        mActivity = activity;
        mListener = listener;
        mTick = tick;
        mLeft = tickMs;
    }

    /** Starts the countdown (when asked), and the 2 s wait for the ad to be on screen. */
    void start(boolean countdown) {
        if (countdown) {
            mHandler.post(this);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the countdown off, this check is the only automatic end: a picture not on
                // screen within 2 s closes the splash.
                if (!mShown) {
                    dismiss();
                }
            }
        }, 2000);
    }

    /** The ad is on screen. */
    void shown() {
        mShown = true;
    }

    @Override
    public void run() {
        // Integer division: 2500 ms shows "2s".
        mTick.setText((mLeft / 1000) + "s");
        if (mListener != null) {
            mListener.onADTick(mLeft);
        }
        // With tickMs 3000 the runs show 3s, 2s, 1s and 0s a second apart, then dismiss; with 2500
        // they show 2s, 1s, 0s and a last 0s with onADTick(-500) before dismissing.
        if (mLeft > 0) {
            mLeft -= 1000;
            mHandler.postDelayed(this, 1000);
        } else {
            dismiss();
        }
    }

    /** The listener hears onADDismissed once, and the splash activity finishes. */
    void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Stops further ticks; the 2 s check stays posted, but mDismissed makes it do nothing.
        mHandler.removeCallbacks(this);
        if (mListener != null) {
            mListener.onADDismissed();
        }
        // Skipped when the activity is already finishing, so finish is not called twice.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
