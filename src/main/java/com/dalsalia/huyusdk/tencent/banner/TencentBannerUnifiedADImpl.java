/*
 * Draws a Tencent unified native ad as a banner. show inflates hys_tencent_banner, whose root is a
 * NativeAdContainer, sizes and loads the picture, wires the close view, binds the ad so that only
 * the picture is clickable, registers the event listener, and then puts the layout in the
 * container. Exposure and click go to mBannerListener. Closing clears the container, destroys the
 * ad data and reports the dismissal.
 */
package com.dalsalia.huyusdk.tencent.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.tencent.R;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * A Tencent self-render (unified native) ad drawn as a banner: its picture at the accepted size,
 * with a close view.
 */
public class TencentBannerUnifiedADImpl extends BaseAD implements IBannerAD {
    private NativeUnifiedADData mData;
    private int mWidth;
    private int mHeight;
    private BannerListenerWithAD mBannerListener;

    public TencentBannerUnifiedADImpl(NativeUnifiedADData data, int width, int height) {
        mData = data;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        mBannerListener = listener;
    }

    @Override
    public void show(final ViewGroup container) {
        // Inflated against the container for its layout params but not attached, so binding is
        // done before the view goes on screen.
        NativeAdContainer layout = (NativeAdContainer) LayoutInflater.from(container.getContext()).inflate(R.layout.hys_tencent_banner, container, false);
        ImageView image = layout.findViewById(R.id.hys_banner_iv);
        // With no accepted size set, the picture keeps the layout's full width.
        if (mWidth > 0 && mHeight > 0) {
            // Sizes are in pixels, as layout params take them.
            image.getLayoutParams().width = mWidth;
            image.getLayoutParams().height = mHeight;
        }
        PicassoUtils.load(mData.getImgUrl()).into(image);
        layout.findViewById(R.id.hys_banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears everything in the container, not just this banner, before the data is
                // destroyed.
                container.removeAllViews();
                mData.destroy();
                if (mBannerListener != null) {
                    mBannerListener.onADDismissed();
                }
            }
        });
        // Only the picture is registered as clickable, so tapping the close view never counts as
        // an ad click.
        mData.bindAdToView(container.getContext(), layout, null, Collections.<View>singletonList(image));
        // Set after binding; errors and status changes are ignored, so a failed ad only shows an
        // empty picture.
        mData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (mBannerListener != null) {
                    mBannerListener.onADPresent(TencentBannerUnifiedADImpl.this);
                }
            }

            @Override
            public void onADClicked() {
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(TencentBannerUnifiedADImpl.this);
                }
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        container.removeAllViews();
        container.addView(layout);
    }
}
