/*
 * Loads one news-feed ad through the ad SDK and reports the outcome to both the news-feed listener
 * and the loader callback. A main-thread timeout runnable races the SDK request, and whichever
 * side fires first wins. The timeout sets isTimeOut, after which the SDK callbacks return early;
 * an SDK answer that arrives first removes the pending runnable instead. On success only the first
 * list entry is wrapped as ByteDanceNewsFeedADImpl and handed to loadFinish, while a null or empty
 * list is reported as a no-data failure.
 */
package com.dalsalia.huyusdk.bytedance.newsfeed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class ByteDanceNewsFeedADLoader implements INewsFeedADLoader {

    /**
     * Bound to the main looper, so the timeout runs on the UI thread whatever thread the load
     * starts from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the timeout runnable and read by both SDK callbacks so that late answers are ignored.
     */
    private boolean isTimeOut = false;
    private long waitTime;

    @Override
    public void loadNewsFeedAD(Activity activity, ViewGroup adContainer, final ADSlot adSlot, final IADLoaderCallback loaderCallback, final NewsFeedListenerWithAD listenerWithAD) {
        // Records the request time under codeId + sid + ":lastRequestTime"; the same key is
        // refreshed when ads arrive.
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        String adAppID = adSlot.getAppId();

        // Reports a failure if the SDK does not answer within the preload timeout
        final Runnable mLoadTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                listenerWithAD.onNoAD(new ADError("超时"));
                // The failure key is appId + "|||" + codeId, so appId "A" with codeId "C" gives
                // "A|||C"; every callback in this method uses that format.
                loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        waitTime = adSlot.getPreloadVideoTimeout();
        // The wait comes from the slot's preload-video timeout, not from getTimeout.
        mHandler.postDelayed(mLoadTimeOutRunnable, waitTime);
        final TTVfNative mVfNative = ByteDanceADManager.getTTAdManager(activity,adAppID,adSlot.getAppId()).createVfNative(activity);
        VfSlot ttVfSlot = AdSlotConvert.convert(adSlot);
        mVfNative.loadVfList(ttVfSlot, new TTVfNative.VfListListener() {
            @Override
            public void onError(int code, String message) {
                if (isTimeOut) {
                    return;
                }
                // Cancels the pending timeout so that a second failure is not reported.
                mHandler.removeCallbacks(mLoadTimeOutRunnable);
                listenerWithAD.onNoAD(new ADError(message));
                loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message);
            }

            @Override
            public void onVfListLoad(List<TTVfObject> list) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(mLoadTimeOutRunnable);
                if (list != null && list.size() != 0) {
                    SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                    TTVfObject ad = list.get(0);
                    ByteDanceNewsFeedADImpl iad = new ByteDanceNewsFeedADImpl(ad, activity);
                    // Only callbacks that implement the news-feed variant get the extra onADLoaded
                    // notice, and it comes before loadFinish.
                    if (loaderCallback instanceof INewsFeedADLoaderCallback) {
                        ((INewsFeedADLoaderCallback) loaderCallback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());
                    }
                    loaderCallback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), iad, false);
                } else {
                    listenerWithAD.onNoAD(new ADError("xl-服务无数据"));
                    loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "xl-服务无数据");
                }
            }
        });
    }
}
