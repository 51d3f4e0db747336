package com.dalsalia.huyusdk.bytedance.nativ;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTSphObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;

public class ByteDanceLandSplashADImpl extends BaseAD implements IFeedAD {

    private TTSphObject ttSplashVf;
    private long mStartTime;

    public ByteDanceLandSplashADImpl(TTSphObject ad) {
        this.ttSplashVf = ad;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Object getAdData() {
        return null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public View getAdView(boolean b, boolean b1) {
        return null;
    }

    @Override
    public void render(ViewGroup container, SplashADListenerWithAD ad) {

    }

    @Override
    public void showSplashAD(final Activity activity, final ViewGroup container, final SplashADListenerWithAD splashADListener, boolean showJumpLayout, long tickMs) {
        container.removeAllViews();
        container.addView(ttSplashVf.getSplashView());
        ttSplashVf.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
            @Override
            public void onClicked(View view, int i) {
                if (splashADListener != null) {
                    splashADListener.onADClicked(ByteDanceLandSplashADImpl.this);
                }
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onShow(View view, int i) {
                if (splashADListener != null) {
                    splashADListener.onADLoaded(ByteDanceLandSplashADImpl.this, "" + (System.currentTimeMillis() - mStartTime));
                }
                if (splashADListener != null) {
                    splashADListener.onADPresent(ByteDanceLandSplashADImpl.this);
                }
            }

            @Override
            public void onSkip() {
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onTimeOver() {
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        });

    }

}
