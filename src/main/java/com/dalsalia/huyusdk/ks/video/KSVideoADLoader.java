/*
 * Runs the same outline as the feed loader: it records the request time, initializes the SDK if
 * needed, parses codeId, and reports to both IADLoaderCallback and IVideoADListenerWithAD. The
 * timeout is armed only for slots that are not online video. When a non-empty list arrives, the
 * first ad is stored in mKsRewardVideoAd and onADLoaded fires. Only for non-online slots whose ad
 * reports isAdEnable is the ad wrapped in KSVideoAdImpl, given the listener and passed to
 * loadFinish.
 */
package com.dalsalia.huyusdk.ks.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.ks.KSManager;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

/**
 * Loads one reward video per call. isTimeOut is cleared by each load, and once set it drops the
 * rest of that load's results.
 */
public class KSVideoADLoader implements IVideoADLoader {
    private KsRewardVideoAd mKsRewardVideoAd;
    private KSVideoAdImpl mKSVideoAd;
    private boolean mIsLoaded = false;
    private boolean mIsLoadTimeOut = false;
    private Handler mHandler;
    private boolean isTimeOut = false;

    public KSVideoADLoader() {
        // The handler uses the main looper, so the timeout runs on the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback,
                            final IVideoADListenerWithAD videoADListener) {
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        String packageName = activity.getPackageName();
        if (!KSManager.isKuaiShouInit) {
            KSManager.initSDK(activity, appId, packageName);
        }
        // A local here, unlike the feed loader's waitTime field.
        long waitTime = adSlot.getPreloadVideoTimeout();
        isTimeOut = false;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        // Online-video slots get no timeout, so for them only onError or a load result ends the
        // request.
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, waitTime);
        }
        long codeIdL = 0;
        // A null or empty codeId keeps scene id 0. On a parse failure this path calls loadFailed
        // before onNoAD, which is the reverse of the order in onError.
        if (codeId != null && !codeId.equals("")) {
            try {
                codeIdL = Long.valueOf(codeId);
            } catch (Exception e) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), e.getMessage());
                videoADListener.onNoAD(new ADError(e.getMessage()));
                return;
            }

        }
        // Cleared before each request, so between the request and its result the field holds no ad
        // from an earlier load.
        mKsRewardVideoAd = null;

        final AdScene adScene = new AdScene(codeIdL);
        // Asks the SDK for a single ad, and only list.get(0) is used below.
        adScene.adNum = 1;
        KsAdSDK.getAdManager().loadRewardVideoAd(adScene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                // Unlike the feed loader, the error text is passed without the numeric code i.
                videoADListener.onNoAD(new ADError(s));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), s);
                LogUtil.e("快手激励视频加载失败:"+s);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (isTimeOut) {
                    return;
                }
                // A null or empty list reports nothing and leaves the timeout armed. For
                // non-online slots, the timeout later reports the failure.
                if (list != null && list.size() > 0) {
                    SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                    mKsRewardVideoAd = list.get(0);
                    if(callback instanceof IVideoADLoaderCallback) {
                        ((IVideoADLoaderCallback)callback).onADLoaded(adSlot.getAppId() + "|||" +
                                adSlot.getCodeId());
                    }
                    // For online slots the ad is stored and onADLoaded fires, but loadFinish is
                    // not called here. For non-online slots, an ad that is not enabled leaves the
                    // timeout armed, and the timeout then reports failure.
                    if (!adSlot.isOnlineVideo()) {
                        if (mKsRewardVideoAd.isAdEnable()) {
                            mHandler.removeCallbacks(runnable);
                            mIsLoaded = true;
                            // mKSVideoAd is replaced on each successful load and keeps the
                            // listener from that call.
                            mKSVideoAd = new KSVideoAdImpl(mKsRewardVideoAd, activity);
                            mKSVideoAd.setVideoADListener(videoADListener);
                            callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), mKSVideoAd, true);
                        }
                    }

                    // Logged whenever the list is non-empty, even when loadFinish was not called.
                    LogUtil.e("快手激励视频加载成功");
                }
            }
        });
    }
}
