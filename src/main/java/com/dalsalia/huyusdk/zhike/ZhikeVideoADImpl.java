/*
 * Shows a rewarded video through the shared API-video player. showVideoAD copies the ad's fields
 * into a NewApiResult the player reads, puts a RewardAdListener into the static
 * NewApiRewardVideoAD field, and starts ApiMediaPlayerActivity. That listener forwards every
 * player event, with this ad attached, to the listener from setVideoADListener. The static field
 * is shared, so only the most recently shown ad receives events.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;

import com.dalsalia.huyusdk.activity.ApiMediaPlayerActivity;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.bean.NewApiResult;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.fm.NewApiRewardVideoAD;
import com.dalsalia.huyusdk.fm.RewardAdListener;
import com.dalsalia.huyusdk.fm.ZhiKeRewardVideoAD;

import java.util.HashMap;

/**
 * A ZhiKe rewarded video, played by ApiMediaPlayerActivity: from the cache file
 * videoDir/md5hex(url).0 when the loader stored it there, else streamed from the URL.
 */
public class ZhikeVideoADImpl extends BaseAD implements IVideoAD {

    private final ZhiKeRewardVideoAD mAd;
    /**
     * Read when each event fires, not when the video is shown, so a listener set or replaced after
     * showVideoAD still hears later events; while it is null, events are dropped.
     */
    private IVideoADListenerWithAD mListener;
    private float key_weight;

    public ZhikeVideoADImpl(ZhiKeRewardVideoAD ad) {
        mAd = ad;
    }

    public void setKey_weight(float key_weight) {
        this.key_weight = key_weight;
    }

    @Override
    public void showVideoAD(Activity activity) {
        // The ad's zhiKeResult must be present before showing; a null one throws here.
        ZhiKeResult zhike = mAd.zhiKeResult;
        NewApiResult result = new NewApiResult();
        result.actionType = zhike.actionType;
        result.targetUrl = zhike.targetUrl;
        result.app = new NewApiResult.App();
        result.app.appName = zhike.appName;
        result.app.appPackageName = zhike.packageName;
        result.app.downLoadUrl = zhike.downloadUrl;
        // The app section gets an empty tracker map rather than none.
        result.app.trackers = new HashMap<>();
        result.motivationalVideo = new NewApiResult.MotivationalVideo();
        result.motivationalVideo.url = zhike.getVideoUrl();
        result.motivationalVideo.title = zhike.title;
        result.motivationalVideo.desc = zhike.desc;
        result.motivationalVideo.icon = zhike.icon;
        // The ad's image becomes the player's cover image.
        result.motivationalVideo.coverImageUrl = zhike.image;
        // Set before the activity starts so the player finds this listener from its first event; a
        // later showVideoAD of any ad replaces it.
        NewApiRewardVideoAD.rewardAdListener = new RewardAdListener() {
            @Override
            public void onAdShow() {
                if (mListener != null) {
                    mListener.onAdShow(ZhikeVideoADImpl.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (mListener != null) {
                    mListener.onAdVideoBarClick(ZhikeVideoADImpl.this);
                }
            }

            @Override
            public void onAdClose() {
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onVideoComplete(ZhikeVideoADImpl.this);
                }
            }

            @Override
            public void onVideoError() {
                if (mListener != null) {
                    // A playback failure reaches the listener as onNoAD with an ADError, not
                    // through a separate video-error call.
                    mListener.onNoAD(new ADError("视频播放失败"));
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (mListener != null) {
                    mListener.onRewardVerify(ZhikeVideoADImpl.this, rewardVerify, rewardAmount, rewardName);
                }
            }
        };
        // The player gets this ad only through the result passed here, and its events come back
        // only through the static listener set above.
        ApiMediaPlayerActivity.showActivity(activity, result);
    }

    @Override
    public void setVideoADListener(IVideoADListenerWithAD listener) {
        mListener = listener;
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
