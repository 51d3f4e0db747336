/*
 * Loads up to five self-rendered native ads, picks the first one with a non-empty image URL, and
 * reports success only after Picasso has fetched that image. The slot's accepted image width and
 * height are kept in fields and passed to the wrapper when the fetch succeeds. The last-request
 * time is stored at the start and overwritten once a usable ad is found, before the image download
 * begins. A null or image-less list, a no-ad error and a failed image fetch all end in loadFailed.
 */
package com.dalsalia.huyusdk.tencent.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.squareup.picasso.Callback;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class TencentBannerUnifiedADLoader implements IBannerADLoader {

    /**
     * Replaced on each call to loadBannerAD.
     */
    private NativeUnifiedAD mNativeUnifiedAD;
    /**
     * Width and height are read from these fields inside the fetch callback, not captured, so a
     * second call on the same instance before that callback fires changes the size the earlier
     * result gets.
     */
    private int mBannerWidth;
    private int mBannerHeight;

    @Override
    public void loadBannerAD(final Activity activity, ViewGroup container, final ADSlot adSlot, final IADLoaderCallback callback) {

        //广告开始时间保存到本地
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        mBannerWidth = adSlot.getImgAcceptedWidth();
        mBannerHeight = adSlot.getImgAcceptedHeight();

        mNativeUnifiedAD = new NativeUnifiedAD(activity, appId, codeId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The first ad with an image URL wins; e.g. for a list of [no URL, url1, url2] the
                // second entry is used and the rest are dropped.
                NativeUnifiedADData adData = null;
                if (null != list) {
                    for (NativeUnifiedADData ad : list) {
                        if (!TextUtils.isEmpty(ad.getImgUrl())) {
                            adData = ad;
                            break;
                        }
                    }
                }
                // Reached for a null list, an empty list, or a list where no ad has an image URL.
                if (adData == null) {
                    if (null != callback) {
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染banner失败，没有合适的数据");
                    }
                    return;
                }

                //广告结束时间保存到本地
                SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());

                // With no callback nothing further happens, not even the image fetch.
                if (null != callback) {
                    try {
                        // A final copy is needed because adData is reassigned above and the
                        // anonymous callback can capture only effectively final locals.
                        final NativeUnifiedADData finalADData = adData;
                        // fetch downloads the image into Picasso's cache without a target view;
                        // the wrapper is built only once that succeeds.
                        PicassoUtils.load(adData.getImgUrl()).fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), new TencentBannerUnifiedADImpl(finalADData, mBannerWidth, mBannerHeight), true);
                            }

                            @Override
                            public void onError(Exception e) {
                                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染banner失败，图片下载失败");
                            }
                        });
                    } catch (Exception e) {
                        // An exception thrown while starting the fetch is only printed, so the
                        // callback hears nothing in that case.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e("加载腾讯自渲染banner -- onNoAD " + error.getErrorMsg());
                if (null != callback) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯自渲染banner失败" + error.getErrorMsg());
                }
            }
        });

        // 一次拉取的广告数量
        int adCount = 5;
        // Up to five ads are requested in one pull; the image filter in onADLoaded picks among
        // whatever list arrives.
        mNativeUnifiedAD.loadData(adCount);
    }
}
