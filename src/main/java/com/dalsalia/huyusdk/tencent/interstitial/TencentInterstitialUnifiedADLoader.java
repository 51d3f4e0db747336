/*
 * Loads interstitials the same way as the native banner loader: it requests five native ads, takes
 * the first with an image URL, prefetches that image with Picasso and only then reports success
 * with the slot's interstitial-preload flag. A no-ad error, an image-less list or a failed
 * download reports loadFailed. The last-request time is written only when the load starts.
 */
package com.dalsalia.huyusdk.tencent.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.squareup.picasso.Callback;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class TencentInterstitialUnifiedADLoader implements IInterstitialADLoader {

    /**
     * Replaced on each call to loadInterstitialAD.
     */
    private NativeUnifiedAD mNativeUnifiedAD;

    @Override
    public void loadInterstitialAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback) {

        //广告开始时间保存到本地
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();

        mNativeUnifiedAD = new NativeUnifiedAD(activity, appId, codeId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                NativeUnifiedADData adData = null;
                // The first entry with a non-empty image URL is chosen; e.g. with image URLs
                // [empty, u1] the second ad is used.
                for (NativeUnifiedADData ad : list) {
                    if (!TextUtils.isEmpty(ad.getImgUrl())) {
                        adData = ad;
                        break;
                    }
                }
                // A result list with no image ad counts as a failure.
                if (adData == null) {
                    if (null != callback) {
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染插屏失败，没有合适的数据");
                    }
                    return;
                }
                // With no callback the image is not fetched.
                if (null != callback) {
                    // A final copy is needed because adData is reassigned and the anonymous
                    // callback can capture only effectively final locals.
                    final NativeUnifiedADData finalADData = adData;
                    // Success is reported only after Picasso has fetched the image into its cache.
                    PicassoUtils.load(adData.getImgUrl()).fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), new TencentInterstitialUnifiedADImpl(finalADData),adSlot.isInterstitialPreload());
                        }

                        @Override
                        public void onError(Exception e) {
                            callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染插屏失败，图片下载失败");
                        }
                    });
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e("加载腾讯自渲染插屏失败 -- onNoAD " + error.getErrorMsg());
                if (null != callback) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染插屏失败" + error.getErrorMsg());
                }
            }
        });
        // Five ads per request; at most one of them is used.
        int adCount = 5;
        mNativeUnifiedAD.loadData(adCount);

    }
}
