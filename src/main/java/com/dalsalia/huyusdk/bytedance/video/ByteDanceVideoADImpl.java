/*
 * Wraps a loaded rewarded video. The listener and a fallback activity are stored first;
 * showVideoAD then installs the SDK callbacks and plays the video, forwarding show, end, reward
 * and close to that listener.
 */
package com.dalsalia.huyusdk.bytedance.video;

import android.app.Activity;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;

/**
 * 激励视频: played by the SDK, it reports show, end, reward and close to the video listener.
 */
public class ByteDanceVideoADImpl extends BaseAD implements IVideoAD {
    private TTRdVideoObject mTTRdVideoOb;
    private Activity mActivity;
    /**
     * Read inside the SDK callbacks without a null check, so setVideoADListener must be called
     * before showVideoAD.
     */
    private IVideoADListenerWithAD mListener;

    public ByteDanceVideoADImpl(TTRdVideoObject ad) {
        mTTRdVideoOb = ad;
    }

    /**
     * The activity that plays the video when showVideoAD is given none.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Handed over by the loader; nothing is reported through the slot or callback after the load.
     */
    public void setObSlot(ADSlot adSlot) {
    }

    public void setCallback(IADLoaderCallback callback) {
    }

    @Override
    public void setVideoADListener(IVideoADListenerWithAD listener) {
        mListener = listener;
    }

    @Override
    public void showVideoAD(Activity activity) {
        mTTRdVideoOb.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
            @Override
            public void onShow() {
                mListener.onAdShow(ByteDanceVideoADImpl.this);
            }

            @Override
            public void onVideoComplete() {
                mListener.onVideoComplete(ByteDanceVideoADImpl.this);
            }

            @Override
            public void onRdVerify(boolean verify, int amount, String name) {
                // The SDK's verify flag, amount and name are passed on unchanged.
                mListener.onRewardVerify(ByteDanceVideoADImpl.this, verify, amount, name);
            }

            @Override
            public void onClose() {
                mListener.onAdClose();
            }
        });
        // A null activity falls back to the one from setActivity. The listener is installed just
        // before playing, so a second show replaces it.
        mTTRdVideoOb.showRdVideoVr(activity != null ? activity : mActivity);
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
     * Back presses are never consumed here, and the lifecycle hooks above do nothing, so
     * forwarding them has no effect.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
