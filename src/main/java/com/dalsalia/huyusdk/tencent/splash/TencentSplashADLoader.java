/*
 * Loads legacy Tencent native ads for a splash template and picks the first entry that
 * TencentFeedADImpl.isValid accepts and that has an image URL. It prefetches that entry's image
 * with Picasso and reports it as a TencentFeedADImpl whose extra map carries the title,
 * description and image URL. A no-ad result, a per-ad error, a list with no acceptable entry, or a
 * failed image download each go to callback.loadFailed under the key appId + "|||" + codeId. There
 * is no local timeout, so results arrive only through the SDK listener, and debug logging is
 * guarded by LogUtil.isLogOn.
 */
package com.dalsalia.huyusdk.tencent.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.splash.ISplashADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.squareup.picasso.Callback;
import com.dalsalia.huyusdk.tencent.nativ.TencentFeedADImpl;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;
import java.util.Map;

public class TencentSplashADLoader implements ISplashADLoader {

    /**
     * 腾讯 原生 开屏模板
     */
    @Override
    public void loadSplashAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {
        //记录请求时间
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

        if (LogUtil.isLogOn()) {
            LogUtil.d(callback.toString());
        }
        String appId = adSlot.getAppId();
        String placementId = adSlot.getCodeId();
        // An ad count of 0 is treated as unset and falls back to 5; for example, 3 requests three
        // ads and 0 requests five.
        int loadAdCount = adSlot.getAdCount() == 0 ? 5 : adSlot.getAdCount();
        NativeAD nativeAD = new NativeAD(activity, appId, placementId,
                new NativeAD.NativeAdListener() {
                    @Override
                    public void onADLoaded(List<NativeADDataRef> list) {
                        if (LogUtil.isLogOn()) {
                            LogUtil.d("腾讯开屏广告加载成功");
                        }
                        // A null or empty list returns here without calling the callback at all.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        if (LogUtil.isLogOn()) {
                            LogUtil.d("加载到了 " + list.size() + " 条腾讯开屏广告");
                        }
                        boolean isValid = false;
                        // The loop breaks right after starting one image fetch, so at most one
                        // candidate is tried and only that fetch can end the request on this path.
                        for (NativeADDataRef finalAD : list) {
                            if (TencentFeedADImpl.isValid(finalAD) && !TextUtils.isEmpty(finalAD.getImgUrl())) {
                                //记录请求时间
                                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

                                if (LogUtil.isLogOn()) {
                                    LogUtil.d("腾讯开屏广告 isValid");
                                }
                                // This is set before the asynchronous fetch finishes, so the
                                // "没有符合的数据" failure below covers only the case where no entry
                                // passed the checks; image download errors report through onError
                                // instead.
                                isValid = true;
                                PicassoUtils.load(finalAD.getImgUrl()).fetch(new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        TencentFeedADImpl feedAD = new TencentFeedADImpl(finalAD);
                                        Map<String, Object> extra = feedAD.getExtra();
                                        // The extra fields are filled only when getExtra returns a
                                        // map; download_url is always set to an empty string, and
                                        // the map is written back to the ad.
                                        if (extra != null) {
                                            extra.put("title", feedAD.getTitle());
                                            extra.put("desc", feedAD.getDescription());
                                            extra.put("image_url", feedAD.getImageUrl());
                                            extra.put("download_url", "");
                                            feedAD.setExtra(extra);
                                        }

                                        callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), feedAD, true);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "腾讯开屏广告 图片下载失败");
                                    }
                                });
                                break;
                            }
                        }
                        if (!isValid) {
                            callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "腾讯开屏广告 没有符合的数据");
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (LogUtil.isLogOn()) {
                            LogUtil.e("腾讯开屏广告  onNoAD " + adError.getErrorMsg());
                        }
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                        if (LogUtil.isLogOn()) {
                            LogUtil.e("腾讯开屏广告  onADError " + adError.toString());
                        }
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                    }
                });

        nativeAD.loadAD(loadAdCount);
    }
}
