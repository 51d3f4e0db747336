/*
 * Loads a rewarded video through the shared vlion VideoManager, optionally with a main-thread
 * timeout, and relays playback events to the caller's video listener. loadVideoAD records a
 * request timestamp, initialises the SDK, sets orientation and scaling, schedules the timeout
 * unless the slot is an online video, then requests the video. The timeout runnable, onLoadVideo
 * and onRequestFailed each report a load result; a result removes the pending runnable, and the
 * isTimeOut flag makes later SDK results return early after a timeout. On success the manager is
 * wrapped in a RuiShiVideoADImpl, which every later playback event hands to the listener.
 */
package com.dalsalia.huyusdk.rs.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.vlion.ad.moudle.video.VideoManager;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.rs.RuiShiManage;
import com.dalsalia.huyusdk.utils.SpUtils;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

public class RuiShiVideoADLoader implements IVideoADLoader {
    /**
     * Assigned from VideoManager.getInstance() and reconfigured on every load.
     */
    private VideoManager videoManager;
    /**
     * Null until the first onLoadVideo; each success replaces it.
     */
    private RuiShiVideoADImpl ruiShiVideoAD;

    private long videoWaitTime;

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset at the start of each load and set only by the timeout runnable.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadVideoAD(Activity activity, ADSlot mAdSlot, IADLoaderCallback iadLoaderCallback, IVideoADListenerWithAD mVideoListener) {
        SpUtils.put(activity, mAdSlot.getCodeId() + mAdSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        final String appId = mAdSlot.getAppId();
        final String adPlaceId = mAdSlot.getCodeId();
        RuiShiManage.initRuiShi(activity, appId);
        int orientation = mAdSlot.getOrientation();

        videoManager = VideoManager.getInstance();
        // Orientation 2 selects video orientation 1 with scaling 4097; any other value, including
        // 0, selects 0 and 4100.
        if (orientation == 2) {
            videoManager.setVideoOrientation(1);
            videoManager.setAdScalingModel(4097);
        } else {
            videoManager.setVideoOrientation(0);
            videoManager.setAdScalingModel(4100);
        }

        videoWaitTime = mAdSlot.getVideoWaitTime();

        // Used as the postDelayed delay, so it is in milliseconds.
        long preloadVideoTimeout = mAdSlot.getPreloadVideoTimeout();
        isTimeOut = false;

        // Reports a timeout failure if a preloaded video has not arrived in time
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is set before reporting, so a later onLoadVideo or onRequestFailed of
                // this load returns early instead of sending a second result.
                isTimeOut = true;
                if (mVideoListener != null) {
                    mVideoListener.onNoAD(new ADError("超时"));
                }
                iadLoaderCallback.loadFailed(mAdSlot.getAppId() + "|||" + mAdSlot.getCodeId(), "超时");
            }
        };
        // Online-video slots get no timeout; their result comes only from the SDK callbacks.
        if (!mAdSlot.isOnlineVideo())
            mHandler.postDelayed(runnable, preloadVideoTimeout);
        videoManager.getVLionVideoView(activity, adPlaceId, new VideoViewListener() {
            @Override
            public void onLoadVideo(String code) {
                if (isTimeOut) {
                    return;
                }
                // Cancels the pending timeout so it cannot report a failure after this success.
                mHandler.removeCallbacks(runnable);
                // Only callbacks that implement IVideoADLoaderCallback receive onADLoaded, and it
                // comes before loadFinish.
                if (iadLoaderCallback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback) iadLoaderCallback).onADLoaded(mAdSlot.getAppId() + "|||" + mAdSlot.getCodeId());
                }

                ruiShiVideoAD = new RuiShiVideoADImpl(videoManager);
                // True as the third argument, where the banner loader passes false.
                iadLoaderCallback.loadFinish(mAdSlot.getAppId() + "|||" + mAdSlot.getCodeId(), ruiShiVideoAD, true);
                SpUtils.put(activity, mAdSlot.getCodeId() + mAdSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
            }

            @Override
            public void onVideoPlayStart(String code) {
                if (mVideoListener != null) {
                    // Passes null if playback starts before any onLoadVideo.
                    mVideoListener.onAdShow(ruiShiVideoAD);
                }
            }

            @Override
            public void onVideoClosed(String code) {
                if (mVideoListener != null) {
                    mVideoListener.onAdClose();
                }
            }

            @Override
            public void onVideoClicked(String code) {
                if (mVideoListener != null) {
                    mVideoListener.onAdVideoBarClick(ruiShiVideoAD);
                }
            }

            @Override
            public void onVideoFinish(String code) {
                if (mVideoListener != null) {
                    mVideoListener.onVideoComplete(ruiShiVideoAD);
                }
            }

            @Override
            public void onRewardVerify(String code) {//激励视频
                if (mVideoListener != null) {
                    // The reward is reported as verified with amount 5 and name "ruishi", whatever
                    // code the SDK passes.
                    mVideoListener.onRewardVerify(ruiShiVideoAD, true, 5, "ruishi");
                }
            }

            @Override
            public void onVideoPlayFailed(String code, int errorCode, String errorMsg) {

            }

            @Override
            public void onRequestFailed(String code, int errorCode, String errorMsg) {
                if (isTimeOut) {
                    return;
                }
                LogUtil.e("rs 激励视频 onError " + code + " " + errorCode + " " + errorMsg);
                // Stops the timeout from sending a second failure.
                mHandler.removeCallbacks(runnable);
                if (mVideoListener != null) {
                    mVideoListener.onNoAD(new ADError(code + " " + errorCode + " " + errorMsg));
                }
                // The reason joins code, errorCode and errorMsg with spaces, so "p1", 1001 and "no
                // fill" give "p1 1001 no fill"; the same text goes to onNoAD.
                iadLoaderCallback.loadFailed(mAdSlot.getAppId() + "|||" + mAdSlot.getCodeId(), code + " " + errorCode + " " + errorMsg);

            }
        });
    }

}
