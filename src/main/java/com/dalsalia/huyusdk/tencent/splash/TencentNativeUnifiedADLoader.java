/*
 * Loads a Tencent native unified ad for a splash slot, keeps the first entry that has an image
 * URL, prefetches that image with Picasso, and only then passes the ad to the callback wrapped in
 * TencentNativeUnifiedADImpl. A delayed runnable on the main-thread handler reports a timeout
 * failure and sets isTimeOut, and from then on the SDK listener drops any late result. Every
 * outcome is reported under the key appId + "|||" + codeId, so appId "A" and codeId "B" give
 * "A|||B". The slot's last request time is written to SpUtils under codeId + sid +
 * ":lastRequestTime" before the request and again when a usable ad is found.
 */
package com.dalsalia.huyusdk.tencent.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.splash.ISplashADLoader;
import com.squareup.picasso.Callback;
import com.dalsalia.huyusdk.tencent.nativ.TencentNativeUnifiedADImpl;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class TencentNativeUnifiedADLoader implements ISplashADLoader {

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whichever thread
     * calls loadSplashAD.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * State shared by the timeout runnable and both listener methods; only the runnable sets it,
     * and nothing in this class clears it.
     */
    private boolean isTimeOut = false;

    /**
     * 腾讯 原生自渲染2.0 只加载开屏
     */
    @Override
    public void loadSplashAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {
        //记录请求时间
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String placementId = adSlot.getCodeId();
        String appId = adSlot.getAppId();
        long timeout = adSlot.getTimeout();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
            }
        };
        // postDelayed takes the slot timeout in milliseconds. Removing this runnable in onADLoaded
        // or onNoAD is what stops a second, timeout failure from following a real result.
        mHandler.postDelayed(runnable, timeout);

        NativeUnifiedAD nativeAD = new NativeUnifiedAD(activity, appId, placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                NativeUnifiedADData realAdData = null;
                if (adList != null) {
                    // Only the first ad with a non-empty image URL is kept, because the splash is
                    // drawn from that single image; later entries are not looked at.
                    for (NativeUnifiedADData ad : adList) {
                        if (!TextUtils.isEmpty(ad.getImgUrl())) {
                            realAdData = ad;
                            break;
                        }
                    }

                    if (realAdData == null) {
                        if (callback != null) {
                            callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染2.0开屏失败-没有合适的数据");
                        }
                        return;
                    }

                    //记录请求时间
                    SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());


                    if (callback != null) {
                        final NativeUnifiedADData finalADData = realAdData;
                        // The ad is reported only once its image is in Picasso's cache, so the
                        // splash can show it without waiting on the network; a download error
                        // becomes a load failure instead.
                        PicassoUtils.load(realAdData.getImgUrl()).fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), new TencentNativeUnifiedADImpl(finalADData), true);
                            }

                            @Override
                            public void onError(Exception e) {
                                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染2.0开屏失败-图片下载失败");
                            }
                        });
                    }
                } else if (callback != null) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染2.0开屏失败-没有合适的数据");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染2.0开屏失败-" + adError.getErrorMsg());
            }
        });
        // Asks the SDK for five ads, of which at most one is used.
        nativeAD.loadData(5);
    }
}
