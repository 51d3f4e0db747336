/*
 * Holds a UnifiedBannerView and shows it by replacing the container's content. mBannerListener is
 * package-private so the loader in this package can reach it when it forwards the view's events.
 */
package com.dalsalia.huyusdk.tencent.banner;

import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A loaded Tencent banner 2.0 (UnifiedBannerView). Its loader forwards the view's events to
 * mBannerListener.
 */
public class TencentBannerUnifiedADImpl2 extends BaseAD implements IBannerAD {
    private UnifiedBannerView mBannerView;
    BannerListenerWithAD mBannerListener;

    public TencentBannerUnifiedADImpl2(UnifiedBannerView bannerView) {
        mBannerView = bannerView;
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        mBannerListener = listener;
    }

    @Override
    public void show(ViewGroup container) {
        // The view must not already have another parent, or addView throws.
        container.removeAllViews();
        container.addView(mBannerView);
    }
}
