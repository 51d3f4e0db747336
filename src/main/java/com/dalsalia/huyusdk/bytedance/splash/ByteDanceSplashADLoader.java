/*
 * Fills a splash slot with a feed-type ad. It requests a feed list through the ad SDK, wraps the
 * first entry accepted by ByteDanceFeedADImpl.isValid, and hands it to the loader callback. A
 * main-thread runnable posted for the slot timeout reports failure if the SDK answers too slowly.
 * The shared isTimeOut flag then makes the SDK callbacks return early, and an SDK answer that
 * arrives first removes the runnable instead. A null or empty list, or a list with no valid entry,
 * is reported as a no-data failure.
 */
package com.dalsalia.huyusdk.bytedance.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.splash.ISplashADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.nativ.ByteDanceFeedADImpl;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;
import java.util.Map;

public class ByteDanceSplashADLoader implements ISplashADLoader {
    /**
     * Bound to the main looper, so the timeout runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the timeout runnable and read by both SDK callbacks so that late answers are dropped.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadSplashAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        if (LogUtil.isLogOn()) {
            callback.toString();
            LogUtil.d("加载Feed头条开屏广告");
        }
        String adAppID = adSlot.getAppId();
        // This loader uses the slot's general timeout, where the news-feed loader uses the
        // preload-video timeout.
        long waitTime = adSlot.getTimeout();

        // Reports a failure if the SDK does not answer within the slot timeout
        final Runnable mLoadTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        // A 3000 ms timeout posts the runnable 3 s ahead; an SDK reply within that time removes
        // it.
        mHandler.postDelayed(mLoadTimeOutRunnable, waitTime);

        final TTVfNative mVfNative = ByteDanceADManager.getTTAdManager(activity, adAppID, activity.getPackageName()).createVfNative(activity);
        // AdSlotConvert builds the SDK slot from the ADSlot, instead of from the display size.
        VfSlot ttVfSlot = AdSlotConvert.convert(adSlot);
        mVfNative.loadVfList(ttVfSlot, new TTVfNative.VfListListener() {
            @Override
            public void onError(int code, String message) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(mLoadTimeOutRunnable);
                if (LogUtil.isLogOn()) {
                    LogUtil.e("头条开屏广告 onError " + code + " " + message);
                }
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), message);
            }

            @Override
            public void onVfListLoad(List<TTVfObject> list) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(mLoadTimeOutRunnable);
                if (LogUtil.isLogOn()) {
                    LogUtil.d("头条开屏广告 onFeedVfLoad ");
                }
                // This check runs before the request timestamp is refreshed, so an empty answer
                // leaves the original request time in place.
                if (list == null || list.size() == 0) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "头条开屏广告 没有符合的数据");
                    return;
                }
                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                if (LogUtil.isLogOn()) {
                    LogUtil.d("头条开屏广告 onFeedVfLoad " + list.size());
                }
                // Only the first valid ad is delivered
                boolean found = false;
                // Invalid entries are skipped and the loop stops at the first valid one, so a list
                // of [invalid, valid, valid] delivers only the second entry.
                for (TTVfObject fAd : list) {
                    if (!ByteDanceFeedADImpl.isValid(fAd)) {
                        continue;
                    }
                    LogUtil.d("头条开屏广告 onFeedVfLoad isValid");
                    ByteDanceFeedADImpl ttFeedAD = new ByteDanceFeedADImpl(fAd);
                    // loadFinish runs before the extra map is filled, so the callback receives the
                    // wrapper before title, desc and image_url are written.
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), ttFeedAD, true);
                    Map<String, Object> extra = ttFeedAD.getExtra();
                    if (extra != null) {
                        extra.put("title", ttFeedAD.getTitle());
                        extra.put("desc", ttFeedAD.getDescription());
                        extra.put("image_url", ttFeedAD.getImageUrl());
                        // On this path download_url is always set to an empty string.
                        extra.put("download_url", "");
                        ttFeedAD.setExtra(extra);
                    }
                    // For interaction type 4, the package-name lookup runs on the SDK ad and the
                    // new wrapper.
                    if (fAd.getInteractionType() == 4) {
                        ByteDanceUtils.getPackageName(activity, fAd, ttFeedAD);
                    }
                    found = true;
                    break;
                }
                // Reached when the list was non-empty but every entry failed isValid.
                if (!found) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "头条开屏广告 没有符合的数据");
                }
            }
        });
    }
}
