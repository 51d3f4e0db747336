/*
 * Loads one native feed ad for an ADSlot and reports the result to both the IADLoaderCallback and
 * the NewsFeedListenerWithAD. It records the request time, initializes the SDK if it is not yet
 * initialized, and arms a main-looper timeout. It then parses codeId and issues the request. The
 * first of these to finish does the reporting: the timeout, a codeId parse failure, an SDK error
 * or a load result. The isTimeOut flag and removeCallbacks stop the others from reporting as well.
 * On success the first ad is wrapped in KSNewsFeedADImpl and passed to loadFinish.
 */
package com.dalsalia.huyusdk.ks.newsfeed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.ks.KSManager;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

/**
 * Timeout state lives on the instance and is cleared by each load, so two overlapping loads on one
 * instance would share isTimeOut and the handler.
 */
public class KSNewsFeedADLoader implements INewsFeedADLoader {
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whatever thread
     * loadNewsFeedAD is called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isTimeOut = false;
    private long waitTime;

    @Override
    public void loadNewsFeedAD(final Activity activity, final ViewGroup container,
                               final ADSlot adslot, final IADLoaderCallback callback, final NewsFeedListenerWithAD listenerWithAD) {
        // The key is codeId + sid + ":lastRequestTime". For example, codeId "123" with sid "a"
        // gives "123a:lastRequestTime". The same key is written again after a successful load.
        SpUtils.put(activity, adslot.getCodeId() + adslot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String codeId = adslot.getCodeId();
        String appId = adslot.getAppId();
        String packageName = activity.getPackageName();
        // The SDK is initialized with this slot's app id only while KSManager still reports it as
        // uninitialized.
        if (!KSManager.isKuaiShouInit) {
            KSManager.initSDK(activity, appId, packageName);
        }
        // Cleared so that a timeout from an earlier load does not suppress this load's callbacks.
        isTimeOut = false;
        // Runs on the main looper after the slot's preload timeout. Once isTimeOut is set, every
        // later SDK callback of this load returns early.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                listenerWithAD.onNoAD(new ADError("超时"));
                callback.loadFailed(adslot.getAppId() + "|||" + adslot.getCodeId(), "超时");
            }
        };
        // The slot's preload timeout goes to postDelayed, which takes milliseconds, and bounds the
        // whole load.
        waitTime = adslot.getPreloadVideoTimeout();
        mHandler.postDelayed(runnable, waitTime);
        // A null or empty codeId leaves 0 as the scene id. A non-numeric value such as "12a"
        // throws and ends the load as a failure.
        long codeIdL = 0;
        if (!TextUtils.isEmpty(codeId)) {
            try {
                codeIdL = Long.valueOf(codeId);
            } catch (Exception e) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                listenerWithAD.onNoAD(new ADError(e.getMessage()));
                callback.loadFailed(adslot.getAppId() + "|||" + adslot.getCodeId(), e.getMessage());
                return;
            }
        }

        final AdScene adScene = new AdScene(codeIdL);
        KsAdSDK.getAdManager().loadNativeAd(adScene, new IAdRequestManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // Checked first so that a result arriving after the timeout does not report a
                // second outcome.
                if (KSNewsFeedADLoader.this.isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                listenerWithAD.onNoAD(new ADError(i + ":" + s));
                callback.loadFailed(adslot.getAppId() + "|||" + adslot.getCodeId(), i + ":" + s);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> dataList) {
                if (KSNewsFeedADLoader.this.isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                // Only video material (type 1) is accepted
                if (dataList == null || dataList.size() == 0 || dataList.get(0).getMaterialType() != 1) {
                    listenerWithAD.onNoAD(new ADError("xl-服务无数据"));
                    callback.loadFailed(adslot.getAppId() + "|||" + adslot.getCodeId(), "xl-服务无数据");
                } else {
                    SpUtils.put(activity, adslot.getCodeId() + adslot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                    KsNativeAd ksFeedAd = dataList.get(0);
                    KSNewsFeedADImpl mKSNewsFeedAD = new KSNewsFeedADImpl(ksFeedAd, activity);
                    // onADLoaded reaches only callbacks that also implement
                    // INewsFeedADLoaderCallback, and it always fires before loadFinish.
                    if (callback instanceof INewsFeedADLoaderCallback) {
                        ((INewsFeedADLoaderCallback) callback).onADLoaded(adslot.getAppId() + "|||" + adslot.getCodeId());
                    }
                    // The key joins the app id and code id with "|||", for example "app1|||123".
                    // The failure paths use the same key.
                    callback.loadFinish(adslot.getAppId() + "|||" +
                            adslot.getCodeId(), mKSNewsFeedAD, false);
                }

            }
        });

    }
}
