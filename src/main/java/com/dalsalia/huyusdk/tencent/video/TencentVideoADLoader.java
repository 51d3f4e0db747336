/*
 * Loads a Tencent reward video ad for one ad slot and relays the SDK's lifecycle events to the
 * caller's loader callback and video listener. loadVideoAD records the request time, starts a
 * preload timeout for slots that are not online video, builds a RewardVideoAD with an anonymous
 * listener, then starts the load. An online slot counts as loaded at onADLoad if that arrives
 * within the wait time, and any other slot counts as loaded at onVideoCached, which cancels the
 * timeout. The timeout runnable and the listener callbacks share isTimeOut and mIsGetUrl, which
 * gate later events, and tencentVideoAD is the wrapper handed to listeners.
 */
package com.dalsalia.huyusdk.tencent.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.tencent.ClazzUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

public class TencentVideoADLoader implements IVideoADLoader {
    private RewardVideoAD rewardVideoAD = null;
    private TencentVideoADImpl tencentVideoAD = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the timeout runnable and not reset anywhere in this class, so after a timeout
     * the later onVideoCached and onError callbacks return early.
     */
    private boolean isTimeOut = false;
    /**
     * Held in seconds and compared against milliseconds times 1000: a wait time of 5 allows 5000
     * ms, so a load taking 6200 ms is reported as failed.
     */
    private long videoWaitTime;
    /**
     * Starts false, so onVideoCached ignores the cache until onADLoad has accepted the load and
     * set this to true.
     */
    private boolean mIsGetUrl;

    @Override
    public void loadVideoAD(Activity act, ADSlot adSlot, IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        // The key joins the code id, the sid and ":lastRequestTime"; the same key is rewritten at
        // onADLoad and onVideoCached.
        SpUtils.put(act, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        LogUtil.e("gdt 激励视频 loadVideoAD " + this);

        final long startTime = System.currentTimeMillis();
        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        videoWaitTime = adSlot.getVideoWaitTime();
        long preloadVideoTimeout = adSlot.getPreloadVideoTimeout();
        // 预加载超时后按失败处理
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Setting the flag before reporting failure makes the later cache and error
                // callbacks return early instead of reporting a second outcome.
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        // Online slots get no timer here; their time limit is checked instead against
        // videoWaitTime inside onADLoad.
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, preloadVideoTimeout);
        }
        rewardVideoAD = new RewardVideoAD(act.getApplicationContext(), appId, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                long endTime = System.currentTimeMillis();
                long deltaT = endTime - startTime;
                // Elapsed time since the request started; a non-online slot never fails here,
                // whatever the delay.
                if (adSlot.isOnlineVideo() && deltaT > videoWaitTime * 1000) {
                    mIsGetUrl = false;
                    if (null != videoADListener) {
                        videoADListener.onNoAD(new ADError("在waittime时间内没获取到播放的url"));
                    }
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "在waittime时间内没获取到播放的url");
                } else {
                    mIsGetUrl = true;
                }

                if (!mIsGetUrl) {
                    return;
                }

                LogUtil.e("gdt 激励视频 onADLoad ");
                LogUtil.e("gdt 激励视频 onADLoad loadFinish");
                SpUtils.put(act, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

                // This runs for both kinds of slot whenever the callback also implements
                // IVideoADLoaderCallback.
                if (callback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback) callback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());
                }

                // Only online slots finish loading here, with the cached flag false; other slots
                // finish in onVideoCached through loadFinish with the flag true.
                if (adSlot.isOnlineVideo() && null != videoADListener && null != rewardVideoAD) {
                    tencentVideoAD = new TencentVideoADImpl(rewardVideoAD);
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), tencentVideoAD, false);
                    videoADListener.onADLoaded(tencentVideoAD);
                }
            }

            @Override
            public void onVideoCached() {
                if (!mIsGetUrl || isTimeOut) {
                    return;
                }
                LogUtil.e("gdt 激励视频 onVideoCached ");
                // Online slots have already finished in onADLoad, so for them this only refreshes
                // the stored request time.
                if (!adSlot.isOnlineVideo()) {//在线视频以onADLoad为准
                    LogUtil.e("gdt 激励视频 onVideoCached loadFinish");
                    // Cancelling the timer stops a timeout failure from being reported after this
                    // success.
                    mHandler.removeCallbacks(runnable);
                    loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), callback);
                }
                SpUtils.put(act, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
            }

            @Override
            public void onADShow() {
                LogUtil.e("gdt 激励视频 onADShow " + Thread.currentThread());
            }

            @Override
            public void onADExpose() {
                LogUtil.e("gdt 激励视频 onADExpose ");
                // tencentVideoAD stays null until a load completes, so show, reward and completion
                // events before that are not forwarded.
                if (null != videoADListener && null != tencentVideoAD) {
                    videoADListener.onAdShow(tencentVideoAD);
                }
            }

            @Override
            public void onReward() {
                ClazzUtil.getListener(rewardVideoAD);
                LogUtil.e("gdt 激励视频 onReward ");
                if (null != videoADListener && null != tencentVideoAD) {
                    // The reward is always reported as verified, with the fixed amount 300 and the
                    // name "tencent".
                    videoADListener.onRewardVerify(tencentVideoAD, true, 300, "tencent");
                }
            }

            @Override
            public void onADClick() {
                ClazzUtil.getListener(rewardVideoAD);
                LogUtil.e("gdt 激励视频 onADClick ");
                // Unlike the show and reward events, a click is forwarded even while
                // tencentVideoAD is still null.
                if (null != videoADListener) {
                    videoADListener.onAdVideoBarClick(tencentVideoAD);
                }
            }

            @Override
            public void onVideoComplete() {
                ClazzUtil.getListener(rewardVideoAD);
                LogUtil.e("gdt 激励视频 onVideoComplete ");
                if (null != videoADListener && null != tencentVideoAD) {
                    videoADListener.onVideoComplete(tencentVideoAD);
                }
            }

            @Override
            public void onADClose() {
                ClazzUtil.getListener(rewardVideoAD);
                LogUtil.e("gdt 激励视频 onADClose ");
                if (null != videoADListener) {
                    videoADListener.onAdClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                ClazzUtil.getListener(rewardVideoAD);
                // Once the timeout has fired, failure has already been reported, so a later error
                // is dropped.
                if (isTimeOut) {
                    return;
                }
                LogUtil.e("gdt 激励视频 onError " + adError.getErrorMsg());
                if (LogUtil.isLogOn()) {
                    LogUtil.d("腾讯激励视频 load onError " + adError.getErrorMsg());
                }
                // Removing the timer stops it from reporting a second failure after this error.
                mHandler.removeCallbacks(runnable);
                LogUtil.e("adStat4-0:" + adSlot.getAppId() + "|||" + adSlot.getCodeId());
                videoADListener.onNoAD(new ADError(adError.getErrorMsg()));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), adError.getErrorMsg());
            }
        });
        // Starts the request; the outcome arrives only through the listener callbacks above.
        rewardVideoAD.loadAD();
    }

    /**
     * Wraps the loaded ad, keeps it for the event callbacks and reports it as cached; it does
     * nothing if the callback or the ad is null.
     */
    private void loadFinish(String adKey, IADLoaderCallback callback) {
        if (callback != null && rewardVideoAD != null) {
            tencentVideoAD = new TencentVideoADImpl(rewardVideoAD);
            callback.loadFinish(adKey, tencentVideoAD, true);
        }
    }
}
