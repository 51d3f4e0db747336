/*
 * Adapts a Kuaishou reward video to IVideoAD. showVideoAD plays it when the SDK still allows, and
 * setVideoADListener maps the SDK's interaction callbacks onto the listener, passing this wrapper
 * along so the listener knows which ad fired. The lifecycle hooks do nothing, and back presses are
 * never consumed.
 */
package com.dalsalia.huyusdk.ks.video;

import android.app.Activity;

import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;

/**
 * 快手 激励视频
 */
public class KSVideoAdImpl extends BaseAD implements IVideoAD {
    private final KsRewardVideoAd mAd;
    private final Activity mActivity;

    public KSVideoAdImpl(KsRewardVideoAd ad, Activity activity) {
        this.mAd = ad;
        this.mActivity = activity;
    }

    @Override
    public void showVideoAD(Activity activity) {
        // When the ad is no longer enabled the call does nothing and no error reaches the
        // listener.
        if (mAd.isAdEnable()) {
            // Falls back to the activity given at construction when the caller passes none.
            mAd.showRewardVideoAd(activity != null ? activity : mActivity, null);
        }
    }

    @Override
    public void setVideoADListener(final IVideoADListenerWithAD listener) {
        // A null listener leaves whatever SDK listener was set before in place.
        if (listener == null) {
            return;
        }
        mAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdVideoBarClick(KSVideoAdImpl.this);
            }

            @Override
            public void onPageDismiss() {
                listener.onAdClose();
            }

            @Override
            public void onVideoPlayEnd() {
                listener.onVideoComplete(KSVideoAdImpl.this);
            }

            @Override
            public void onVideoPlayStart() {
                // The start of playback counts as the show event.
                listener.onAdShow(KSVideoAdImpl.this);
            }

            @Override
            public void onRewardVerify() {
                // The SDK callback carries no amount or name, so a verified reward of 1 with an
                // empty name is reported every time.
                listener.onRewardVerify(KSVideoAdImpl.this, true, 1, "");
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setShowDownLoadBar(boolean showDownLoadBar) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
