/*
 * Wraps a loaded reward video so it can be shown through the common video interface. showVideoAD
 * hands the activity to the SDK object, which plays the video. The lifecycle, back-press and
 * download-bar hooks are empty, so showing is the only call that reaches the SDK object.
 */
package com.dalsalia.huyusdk.tencent.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * A loaded Tencent reward video. Its loader forwards the video's events, so the listener set here
 * is not needed (as XmVideoADImpl).
 */
public class TencentVideoADImpl extends BaseAD implements IVideoAD {
    private RewardVideoAD mRewardVideoAD;

    public TencentVideoADImpl(RewardVideoAD rewardVideoAD) {
        mRewardVideoAD = rewardVideoAD;
    }

    @Override
    public void showVideoAD(Activity activity) {
        mRewardVideoAD.show(activity);
    }

    @Override
    public void setVideoADListener(IVideoADListenerWithAD listener) {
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
