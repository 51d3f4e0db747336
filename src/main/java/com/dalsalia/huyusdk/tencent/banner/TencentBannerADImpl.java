/*
 * Wraps a Tencent BannerView. show replaces the view's listener, clears the container and adds the
 * banner. Load-time events (no ad, received) are ignored, while exposure, click and close reach
 * mBannerListener, which is null-checked when each event fires, so the listener may be set before
 * or after show.
 */
package com.dalsalia.huyusdk.tencent.banner;

import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

/**
 * A loaded Tencent banner (BannerView). Showing it takes over the view's events, which the loader
 * only used for the load, and forwards them to the banner listener.
 */
public class TencentBannerADImpl extends BaseAD implements IBannerAD {
    private BannerView mBannerView;
    private BannerListenerWithAD mBannerListener;

    public TencentBannerADImpl(BannerView bannerView) {
        mBannerView = bannerView;
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        // Can be called after show; the callbacks read the field only when they fire.
        mBannerListener = listener;
    }

    @Override
    public void show(ViewGroup container) {
        mBannerView.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADExposure() {
                if (mBannerListener != null) {
                    mBannerListener.onADPresent(TencentBannerADImpl.this);
                }
            }

            @Override
            public void onADClicked() {
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(TencentBannerADImpl.this);
                }
            }

            @Override
            public void onADClosed() {
                if (mBannerListener != null) {
                    mBannerListener.onADDismissed();
                }
            }
        });
        // Everything in the container, an earlier banner included, is removed first; the banner
        // view must not be attached to another parent, or addView throws.
        container.removeAllViews();
        container.addView(mBannerView);
    }
}
