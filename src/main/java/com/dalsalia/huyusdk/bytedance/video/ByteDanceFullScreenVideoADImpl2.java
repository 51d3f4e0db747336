/*
 * Wraps a loaded full-screen video for the video interface. setVideoADListener installs the SDK
 * callbacks and showVideoAD plays the video, so the listener must be set first or the video plays
 * with no events reported.
 */
package com.dalsalia.huyusdk.bytedance.video;

import android.app.Activity;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;

/**
 * 全屏视频 in the video waterfall: played by the SDK, it reports show, end and close to the
 * video listener, and the end as a reward of (false, 100, "") as the other full-screen videos do.
 */
public class ByteDanceFullScreenVideoADImpl2 extends BaseAD implements IVideoAD {
    private TTFullVideoObject mFullVideoOb;

    public ByteDanceFullScreenVideoADImpl2(TTFullVideoObject ad) {
        mFullVideoOb = ad;
    }

    @Override
    public void setVideoADListener(final IVideoADListenerWithAD listener) {
        // The listener is captured here and called without a null check, so it must not be null.
        mFullVideoOb.setFullScreenVideoVsInteractionListener(new TTFullVideoObject.FullScreenVideoVsInteractionListener() {
            @Override
            public void onShow() {
                listener.onAdShow(ByteDanceFullScreenVideoADImpl2.this);
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete(ByteDanceFullScreenVideoADImpl2.this);
                // Every completed play also reports a reward right after onVideoComplete. A video
                // closed early reaches onAdClose with no reward.
                listener.onRewardVerify(ByteDanceFullScreenVideoADImpl2.this, false, 100, "");
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }

    @Override
    public void showVideoAD(Activity activity) {
        mFullVideoOb.showFullVideoVs(activity);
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

    /**
     * Returning false leaves back handling to the caller. The lifecycle methods above do nothing,
     * so forwarding them here has no effect.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
