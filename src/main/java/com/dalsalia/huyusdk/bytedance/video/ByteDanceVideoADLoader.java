/*
 * Loads a ByteDance rewarded video ad for one ADSlot and reports the result to the loader callback
 * and the video listener under the id "appId|||codeId". Non-online slots arm a main-thread timeout
 * and are delivered by loadFinish from onRdVideoCached, which needs the object stored by
 * onRdVideoVrLoad. Either onError or the cache event cancels the timeout, and once the timeout
 * fires, both are ignored. Online slots are delivered from onRdVideoVrLoad when it arrives within
 * videoWaitTime seconds, and otherwise are reported as failed.
 */
package com.dalsalia.huyusdk.bytedance.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

/**
 * 穿山甲激励视频广告
 */
public class ByteDanceVideoADLoader implements IVideoADLoader {
    /**
     * Main-looper Handler that both posts and removes the timeout runnable, so the runnable fires
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long videoWaitTime;//在有网络情况下，视频等待的时间 单位:秒,当超过这个时间，即使拿到url也无法播放
    private boolean mIsGetUrl;//超过videoWaitTime时间是否已经拿到url

    /**
     * Only the timeout runnable sets this. Once it is true, a later onError or onRdVideoCached is
     * ignored, so the caller hears only the timeout.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());//记录广告位活动每次请求开始加载视频的时间
        videoWaitTime = adSlot.getVideoWaitTime();
        // Read after the SpUtils write, so the elapsed time in onRdVideoVrLoad is measured from
        // just after that write.
        final long startTime = System.currentTimeMillis();
        final String appid = adSlot.getAppId();
        String appName = adSlot.getAppId();
        // Used as milliseconds by postDelayed, and armed only for slots that are not online video.
        final long timeout = adSlot.getPreloadVideoTimeout();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set first, so a later onError or onRdVideoCached returns without making a second
                // report.
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, timeout);
        }

        TTVfNative ttAdNative = ByteDanceADManager.getTTAdManager(activity, appid, appName).createVfNative(activity);
        LogUtil.e( "激励视频 -- 加载头条视频");
        ttAdNative.loadRdVideoVr(AdSlotConvert.convert(adSlot), new TTVfNative.RdVideoVfListener() {

            // Kept between callbacks: written in onRdVideoVrLoad and read by loadFinish once the
            // video is cached.
            private TTRdVideoObject mTTRewardVideoVf;

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject rewardVideoVf) {
                long endTime = System.currentTimeMillis();
                // Example: videoWaitTime 3 gives a 3000 ms limit, so a load 3500 ms after
                // startTime reports the wait-time failure and stops, while one at 2000 ms goes on.
                if (adSlot.isOnlineVideo()) {//在线视频
                    //超time时间就不再播放了。
                    if (endTime - startTime > (videoWaitTime * 1000)) {//在有网络的情况下拿到了视频链接，但是超时了，不再播放并且上报超时。
                        mIsGetUrl = false;
                        if (videoADListener != null) {
                            videoADListener.onNoAD(new ADError("在waittime时间内没获取到播放的url"));
                        }
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "在waittime时间内没获取到播放的url");
                    } else {//没超time时间
                        mIsGetUrl = true;
                    }
                } else {//缓存
                    mIsGetUrl = true;
                }
                // Returns after the late online failure, so the success callbacks below never
                // follow loadFailed.
                if (!mIsGetUrl) return;

                if (LogUtil.isLogOn()) {
                    LogUtil.e("激励视频 onRewardVideoVfLoad " + rewardVideoVf.getClass().getName());
                }
                if (callback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback) callback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());//视频素材加载成功
                }
                SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                // Stored on both paths; for cached slots it waits here until onRdVideoCached calls
                // loadFinish.
                mTTRewardVideoVf = rewardVideoVf;
                if (adSlot.isOnlineVideo()){//在线视频加载回来后直接展示
                    ByteDanceVideoADImpl videoADImpl = new ByteDanceVideoADImpl(mTTRewardVideoVf);
                    videoADImpl.setActivity(activity);
                    videoADImpl.setObSlot(adSlot);
                    videoADImpl.setCallback(callback);
                    videoADImpl.setVideoADListener(videoADListener);
                    // Online ads are handed over at once with false for not cached; loadFinish,
                    // which serves cached slots, does not call the listener's onADLoaded.
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), videoADImpl, false);
                    videoADListener.onADLoaded(videoADImpl);
                }


            }

            @Override
            public void onRdVideoCached() {
                if (LogUtil.isLogOn()) {
                    LogUtil.d("激励视频 onRewardVideoCached");
                }
                // Refreshes the per-slot time even for online slots or after the timeout has
                // fired, because this write comes before the check.
                SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                if (!adSlot.isOnlineVideo() && !isTimeOut) {//视频缓存
                    // Removing the timeout before loadFinish keeps the runnable from reporting a
                    // failure after the success.
                    mHandler.removeCallbacks(runnable);//移除超时计时
                    loadFinish();
                }
            }

            @Override
            public void onError(int i, String message) {
                if (isTimeOut) {
                    return;
                }
                if (LogUtil.isLogOn()) {
                    LogUtil.d("激励视频 load onError " + i + " " + message);
                }
                // Cancelling the timeout here makes the error the only outcome reported.
                mHandler.removeCallbacks(runnable);
                videoADListener.onNoAD(new ADError(message));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message);
            }


            private void loadFinish() {
                // Builds the wrapper only when a callback exists and onRdVideoVrLoad has stored
                // the ad; otherwise it returns without reporting anything.
                if (callback != null && mTTRewardVideoVf != null) {
                    ByteDanceVideoADImpl videoADImpl = new ByteDanceVideoADImpl(mTTRewardVideoVf);
                    videoADImpl.setActivity(activity);
                    videoADImpl.setObSlot(adSlot);
                    videoADImpl.setCallback(callback);
                    videoADImpl.setVideoADListener(videoADListener);
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), videoADImpl, true);
                    // Also writes a key with no codeId or sid prefix, so this time is not tied to
                    // one slot.
                    SpUtils.put(activity, "lastRequestTime", System.currentTimeMillis());//记录最后一次请求的时间
                }
            }

        });
    }

}
