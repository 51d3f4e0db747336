/*
 * Loads one unified native feed ad from the Tencent SDK and wraps it in TencentNewsFeedADImpl2,
 * which builds its own view. It uses the same race as TencentNewsFeedADLoader: a main-thread task
 * posted with the slot's preload timeout reports failure and sets isTimeOut, after which SDK
 * answers are ignored, and an SDK answer that arrives first cancels the task. Success and failure
 * go both to the loader callback, keyed by appId + "|||" + codeId, and to the slot's listener.
 */
package com.dalsalia.huyusdk.tencent.newsfeed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class TencentNewsFeedADLoader2 implements INewsFeedADLoader {
    private NativeUnifiedAD mAdManager;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long waitTime;

    private boolean isTimeOut = false;

    @Override
    public void loadNewsFeedAD(final Activity activity, ViewGroup container, final ADSlot adSlot, final IADLoaderCallback loaderCallback, final NewsFeedListenerWithAD listenerWithAD) {
        // The container argument is not used, since the wrapper builds its own view; the request
        // time is stamped now and again when an ad arrives.
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String posId = adSlot.getCodeId();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                listenerWithAD.onNoAD(new ADError("超时"));
                loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),"超时");
            }
        };
        waitTime = adSlot.getPreloadVideoTimeout();
        mHandler.postDelayed(runnable, waitTime);
        mAdManager = new NativeUnifiedAD(activity, appId, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);

                if (list != null && list.size() != 0) {
                    SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                    NativeUnifiedADData data = list.get(0);


                    // Only the first ad is used; building the wrapper inflates its layout and
                    // starts its image loads before either callback is told.
                    TencentNewsFeedADImpl2 tencentNewsFeedAD = new TencentNewsFeedADImpl2(activity, data);
                    if (loaderCallback instanceof INewsFeedADLoaderCallback) {
                        ((INewsFeedADLoaderCallback) loaderCallback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());
                    }
                    loaderCallback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), tencentNewsFeedAD,false);

                } else {
                    // A null or empty list is reported to both receivers with the same fixed
                    // message.
                    listenerWithAD.onNoAD(new ADError("xl-服务无数据"));
                    loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),"xl-服务无数据");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                listenerWithAD.onNoAD(new ADError(adError.getErrorMsg()));
                loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),adError.getErrorMsg());
            }
        });
        // The request starts only after the timeout is posted, so the timeout covers the whole
        // load.
        mAdManager.loadData(1);
    }


}
