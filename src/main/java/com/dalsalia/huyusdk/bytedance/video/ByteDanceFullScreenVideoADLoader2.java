/*
 * Loads a ByteDance full-screen video ad for one ADSlot and reports the result to both the loader
 * callback and the video listener, always under the id "appId|||codeId". For slots that are not
 * online video, a main-thread timeout is armed. The ad is handed over only from onFullVideoCached,
 * after onFullVideoVsLoad has stored the ad object, and either an error or the cache event cancels
 * the timeout. For online video, onFullVideoVsLoad hands the ad over at once if it arrived within
 * videoWaitTime seconds of the request, and otherwise reports failure.
 */
package com.dalsalia.huyusdk.bytedance.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

/**
 * 穿山甲全屏视频广告2
 */
public class ByteDanceFullScreenVideoADLoader2 implements IVideoADLoader {

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread; the same Handler
     * both posts it and removes it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    private long videoWaitTime;//在有网络情况下，视频等待的时间 单位:秒,当超过这个时间，即使拿到url也无法播放
    private boolean mIsGetUrl;//超过videoWaitTime时间是否已经拿到url

    /**
     * Only the timeout runnable sets this. Once it is true, a later onError or onFullVideoCached is
     * ignored, so the caller hears only the timeout.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        // Taken before the request starts; onFullVideoVsLoad subtracts it from its own clock to
        // get the elapsed load time in milliseconds.
        final long startTime = System.currentTimeMillis();
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", startTime);//记录广告位每次请求开始加载视频的时间
        videoWaitTime = adSlot.getVideoWaitTime();
        final String appid = adSlot.getAppId();
        String appName = adSlot.getAppId();
        // Passed straight to postDelayed, so it is read as milliseconds, and it is used only when
        // the slot is not online video.
        final long timeout = adSlot.getPreloadVideoTimeout();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set before reporting, so an onError or onFullVideoCached that arrives afterwards
                // returns early instead of reporting a second outcome.
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        if (!adSlot.isOnlineVideo()) {//不是在线视频，才开启定时任务来监控视频缓存是否超时
            mHandler.postDelayed(runnable, timeout);
        }
        TTVfNative ttVfNative = ByteDanceADManager.getTTAdManager(activity, appid, appName).createVfNative(activity);
        ttVfNative.loadFullVideoVs(AdSlotConvert.convert(adSlot), new TTVfNative.FullScreenVideoAdListener() {
            // Filled by onFullVideoVsLoad and wrapped by onFullVideoCached, so the cached path
            // depends on the load callback having run first.
            private TTFullVideoObject ttFullScreenVideoVf;

            @Override
            public void onError(int code, String message) {
                if (isTimeOut) {
                    return;
                }
                // Cancels the pending timeout so the failure is reported once and not followed by
                // a timeout report.
                mHandler.removeCallbacks(runnable);
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message + "");
                if (videoADListener != null) {
                    videoADListener.onNoAD(new ADError(message + ""));

                }
            }

            @Override
            public void onFullVideoCached() {

                Log.d("fullvideo_dbg", "onCached");


                if (!adSlot.isOnlineVideo() && !isTimeOut) {//视频缓存
                    mHandler.removeCallbacks(runnable);//移除超时计时
                    ByteDanceFullScreenVideoADImpl2 fullScreenVideoADImpl = new ByteDanceFullScreenVideoADImpl2(ttFullScreenVideoVf);
                    fullScreenVideoADImpl.setVideoADListener(videoADListener);
                    // The final true marks this as the cached hand-over; the online path passes
                    // false instead.
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), fullScreenVideoADImpl, true);

                    if (ttFullScreenVideoVf.getInteractionType() == 4){//下载类广告
                        ByteDanceUtils.getPackageName(activity,ttFullScreenVideoVf,fullScreenVideoADImpl);
                    }
                }

            }

            @Override
            public void onFullVideoVsLoad(final TTFullVideoObject ttFullScreenVideoVf) {
                long endTime = System.currentTimeMillis();
                // Worked example: with videoWaitTime 5 the limit is 5000 ms, so a load arriving
                // 6200 ms after startTime fails with the wait-time message, while one at 4800 ms
                // sets mIsGetUrl and continues.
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

                // Stops here after the late online failure, so no success is reported after
                // loadFailed.
                if (!mIsGetUrl) return;

                if (callback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback) callback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());//视频素材加载成功
                }
                // Rewrites the per-slot last-request time with the load time, replacing the value
                // stored at request start.
                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                // Stored on the cached path as well, because onFullVideoCached later wraps this
                // object.
                this.ttFullScreenVideoVf = ttFullScreenVideoVf;
                if (adSlot.isOnlineVideo()) {//在线视频加载回来后直接展示
                    ByteDanceFullScreenVideoADImpl2 fullScreenVideoADImpl = new ByteDanceFullScreenVideoADImpl2(ttFullScreenVideoVf);
                    fullScreenVideoADImpl.setVideoADListener(videoADListener);
                    // The listener receives the ad before the callback's loadFinish, which gets
                    // false because the video is not cached.
                    videoADListener.onADLoaded(fullScreenVideoADImpl);
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), fullScreenVideoADImpl, false);
                    if (ttFullScreenVideoVf.getInteractionType() == 4){//下载类广告
                        ByteDanceUtils.getPackageName(activity,ttFullScreenVideoVf,fullScreenVideoADImpl);
                    }
                }
                ttFullScreenVideoVf.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                    }

                    @Override
                    public void onInstalled(String s, String s1) {
                    }
                });
            }
        });
    }
}
