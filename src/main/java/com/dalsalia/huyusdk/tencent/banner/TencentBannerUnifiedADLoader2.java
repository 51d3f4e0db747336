/*
 * Loads a banner 2.0 view and bridges its events to the wrapper the callback received. The wrapper
 * is created in onADReceive and kept in a field; click, exposure and close events reach its
 * mBannerListener only after that and only if that listener is set. A close calls onADDismissed
 * and then destroys the view. The last-request time is stored at the start and overwritten on
 * receive.
 */
package com.dalsalia.huyusdk.tencent.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

public class TencentBannerUnifiedADLoader2 implements IBannerADLoader {

    /**
     * The listener reads this field when the SDK calls back, so it refers to the view created on
     * the most recent call.
     */
    private UnifiedBannerView mUnifiedBannerView;
    /**
     * Null until onADReceive runs with a non-null callback; with a null callback it stays null and
     * no events are forwarded.
     */
    private TencentBannerUnifiedADImpl2 mTencentBannerUnifiedADImpl2;

    @Override
    public void loadBannerAD(final Activity activity, ViewGroup container, final ADSlot adSlot, final IADLoaderCallback callback) {

        //广告开始时间保存到本地
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        mUnifiedBannerView = new UnifiedBannerView(activity, appId, codeId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil.e("加载腾讯banner2.0 -- onNoAD " + adError.getErrorMsg());
                if (null != callback) {
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯banner2.0失败" + adError.getErrorMsg());
                }
            }

            @Override
            public void onADClicked() {
                LogUtil.e("加载腾讯banner -- onADClicked");
                // A click is forwarded as onADClicked with the wrapper as argument.
                if (mTencentBannerUnifiedADImpl2 != null && mTencentBannerUnifiedADImpl2.mBannerListener != null){
                    mTencentBannerUnifiedADImpl2.mBannerListener.onADClicked(mTencentBannerUnifiedADImpl2);
                }
            }
            @Override
            public void onADOpenOverlay() {
                LogUtil.e("加载腾讯banner2.0 -- onADOpenOverlay");

            }
            @Override
            public void onADExposure() {
                LogUtil.e("加载腾讯banner2.0 -- onADExposure");
                // Exposure is forwarded as onADPresent with the wrapper as argument.
                if (mTencentBannerUnifiedADImpl2 != null && mTencentBannerUnifiedADImpl2.mBannerListener != null){
                    mTencentBannerUnifiedADImpl2.mBannerListener.onADPresent(mTencentBannerUnifiedADImpl2);
                }
            }
            @Override
            public void onADCloseOverlay() {
                LogUtil.e("加载腾讯banner2.0 -- onADCloseOverlay");

            }
            @Override
            public void onADClosed() {
                LogUtil.e("加载腾讯banner2.0 -- onADClosed");
                // The listener is told first, then the view is destroyed, so onADDismissed runs
                // while the view still exists.
                if (mTencentBannerUnifiedADImpl2 != null && mTencentBannerUnifiedADImpl2.mBannerListener != null){
                    mTencentBannerUnifiedADImpl2.mBannerListener.onADDismissed();
                }
                mUnifiedBannerView.destroy();
            }
            @Override
            public void onADLeftApplication() {
                LogUtil.e("加载腾讯banner2.0 -- onADLeftApplication");
            }
            @Override
            public void onADReceive() {
                LogUtil.e("加载腾讯banner2.0 -- onADReceiv");
                if (null != callback) {
                    // A fresh wrapper replaces any earlier one, so later events route to the
                    // latest result.
                    mTencentBannerUnifiedADImpl2 = new TencentBannerUnifiedADImpl2(mUnifiedBannerView);
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), mTencentBannerUnifiedADImpl2, true);
                }

                //广告结束时间保存到本地
                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

            }

        });

        // 刷新间隔设为0，不自动轮播
        mUnifiedBannerView.loadAD();
        // Refresh 0 is applied to this view after the load request; per the comment above, it
        // turns off rotation.
        mUnifiedBannerView.setRefresh(0);

    }

}
