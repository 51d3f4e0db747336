/*
 * Wraps a draw video ad for the banner interface. show puts the SDK's ad view in the container,
 * then registers the container and that view so the SDK reports clicks and the show through the
 * banner listener.
 */
package com.dalsalia.huyusdk.bytedance.feed;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTDrawVfObject;
import com.bykv.vk.openvk.TTNtObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;

/**
 * A draw video ad shown as a banner: its view goes into the container, which then reports the
 * show and clicks to the banner listener.
 */
public class ByteDanceFeedVideoADImpl extends BaseAD implements IBannerAD {
    private TTDrawVfObject mTTDrawOb;
    private BannerListenerWithAD mBannerListener;

    public ByteDanceFeedVideoADImpl(TTDrawVfObject ad) {
        mTTDrawOb = ad;
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        mBannerListener = listener;
    }

    @Override
    public void show(ViewGroup container) {
        // The view is added before registration, so the registered view is already inside the
        // container when interaction is wired.
        View adView = mTTDrawOb.getAdView();
        container.removeAllViews();
        container.addView(adView);
        mTTDrawOb.registerViewForInteraction(container, adView, new TTNtObject.VfInteractionListener() {
            @Override
            public void onClicked(View view, TTNtObject ad) {
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(ByteDanceFeedVideoADImpl.this);
                }
            }

            // Both click kinds map to onADClicked, so the listener cannot tell a creative click
            // from a plain one.
            @Override
            public void onCreativeClick(View view, TTNtObject ad) {
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(ByteDanceFeedVideoADImpl.this);
                }
            }

            @Override
            public void onShow(TTNtObject ad) {
                if (mBannerListener != null) {
                    mBannerListener.onADPresent(ByteDanceFeedVideoADImpl.this);
                }
            }
        });
    }
}
