/*
 * Wraps a loaded SDK banner so it can be shown through IBannerAD. show wires the SDK's click and
 * show callbacks to whatever banner listener is set at the moment each event fires.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTBnObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;

/**
 * A banner: shown in the container, it reports its show and clicks to the banner listener.
 */
public class ByteDanceBannerADImpl extends BaseAD implements IBannerAD {
    private TTBnObject mTTBnObject;
    private BannerListenerWithAD mBannerListener;

    public ByteDanceBannerADImpl(TTBnObject ad) {
        mTTBnObject = ad;
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        mBannerListener = listener;
    }

    @Override
    public void show(ViewGroup container) {
        // The listener field is read when each event fires, not when show runs. A listener set
        // after show therefore still hears later events, and with none set the events are dropped.
        mTTBnObject.setBannerInteractionListener(new TTBnObject.BnInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(ByteDanceBannerADImpl.this);
                }
            }

            @Override
            public void onShow(View view, int type) {
                if (mBannerListener != null) {
                    mBannerListener.onADPresent(ByteDanceBannerADImpl.this);
                }
            }
        });
        // Clearing first leaves the banner as the container's only child, so a second show
        // replaces the earlier view.
        container.removeAllViews();
        container.addView(mTTBnObject.getBannerView());
    }
}
