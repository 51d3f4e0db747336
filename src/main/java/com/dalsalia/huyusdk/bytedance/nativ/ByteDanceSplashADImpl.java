/*
 * Wraps a loaded SDK splash object so it can be passed through the feed-ad interface. Most feed
 * fields return fixed placeholders, while the view and interaction type come from the wrapped
 * object. render attaches an interaction listener that turns SDK show, click, skip and time-over
 * events into SplashADListenerWithAD calls. showSplashAD only adds the splash view to a container.
 * The creation time recorded in the constructor is what onShow later reports as load latency.
 */
package com.dalsalia.huyusdk.bytedance.nativ;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTSphObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.LogUtil;

public class ByteDanceSplashADImpl extends BaseAD implements IFeedAD {

    /**
     * Wrapped SDK splash object; every delegating method dereferences it directly.
     */
    private TTSphObject mTTFeedOb;
    private long mStartTime;

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    public ByteDanceSplashADImpl(TTSphObject tTFeedOb) {
        mTTFeedOb = tTFeedOb;
        // Start of the latency reported in onShow: an object created at t=1000 ms and shown at
        // t=1350 ms reports "350".
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public int getInteractionType() {
        return mTTFeedOb.getInteractionType();
    }

    @Override
    public Object getAdData() {
        return null;
    }

    @Override
    public String getTitle() {
        return "realSplash";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public View getAdView(boolean isRiseUp, boolean isForScene) {
        // Both flags are ignored, so every call returns the same SDK splash view.
        return mTTFeedOb.getSplashView();
    }

    @Override
    public void render(final ViewGroup containerView, final SplashADListenerWithAD listener) {
        // A null listener still installs the handler, and every event is then dropped.
        mTTFeedOb.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
            @Override
            public void onShow(View view, int type) {
                if (LogUtil.isLogOn()) {
                    LogUtil.d("展示头条开屏广告 真开屏");
                }
                if (listener != null) {
                    // Loaded and present are both reported at show time, loaded first, with the
                    // milliseconds since construction passed as a string.
                    listener.onADLoaded(ByteDanceSplashADImpl.this, (System.currentTimeMillis() - mStartTime) + "");
                    listener.onADPresent(ByteDanceSplashADImpl.this);
                }
            }

            @Override
            public void onClicked(View view, int type) {
                if (LogUtil.isLogOn()) {
                    LogUtil.d("byteDanceFeedAD onObClicked realSplash");
                }
                if (listener != null) {
                    listener.onADClicked(ByteDanceSplashADImpl.this);
                }
            }

            @Override
            public void onSkip() {
                // Skip and natural time-over end the splash the same way, as a dismissal.
                if (listener != null) {
                    listener.onADDismissed();
                }
            }

            @Override
            public void onTimeOver() {
                if (listener != null) {
                    listener.onADDismissed();
                }
            }
        });
    }

    @Override
    public boolean isValid() {
        // getImageMode always returns 3, so this check always passes.
        return getImageMode() == 3;
    }

    @Override
    public void showSplashAD(Activity activity, ViewGroup splashContainerView, SplashADListenerWithAD splashADListener, boolean showJumpLayout, long tickMs) {
        // Only attaches the view; events reach a listener only through the one installed by
        // render.
        splashContainerView.addView(getAdView(false, false));
    }

    @Override
    public String toString() {
        return "ByteDanceFeedAD " + " priority " + getPriority() + " title " + getTitle() + " image " + getImageUrl();
    }

    public static boolean isValid(TTSphObject obj) {
        // Accepts any object, including null.
        return true;
    }
}
