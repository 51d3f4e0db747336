/*
 * Wraps an express banner that was rendered before construction, together with the rendered view
 * passed in alongside it. show attaches that view and routes the SDK's click, show and dismiss
 * callbacks to the banner listener.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;

/**
 * An express banner whose view the SDK has rendered: shown in the container, it reports its show,
 * clicks and dismiss to the banner listener.
 */
public class ByteDanceExpressBannerADImpl extends BaseAD implements IBannerAD {
    private TTNtExpressObject mExpressOb;
    /**
     * The view to attach, used as passed in rather than fetched from the express object again.
     */
    private View mView;
    private BannerListenerWithAD mBannerListener;

    public ByteDanceExpressBannerADImpl(TTNtExpressObject ad, View view) {
        mExpressOb = ad;
        mView = view;
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        mBannerListener = listener;
    }

    @Override
    public void show(ViewGroup container) {
        // Replaces the loader's listener, which passes no event on.
        mExpressOb.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                // A null listener drops the event. The field is read on each event, so setting it
                // after show still takes effect.
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(ByteDanceExpressBannerADImpl.this);
                }
            }

            @Override
            public void onShow(View view, int type) {
                if (mBannerListener != null) {
                    mBannerListener.onADPresent(ByteDanceExpressBannerADImpl.this);
                }
            }

            // Rendering finished before this object was built, so render results arriving here are
            // ignored.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onDismiss() {
                // onADDismissed takes no ad argument, unlike the click and show events.
                if (mBannerListener != null) {
                    mBannerListener.onADDismissed();
                }
            }
        });
        // Clearing first leaves this banner as the container's only child.
        container.removeAllViews();
        container.addView(mView);
    }
}
