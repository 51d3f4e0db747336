// Stand-in for the Tencent ad SDK, which is not packaged here: the native ad both native APIs hand out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandIn;

import java.util.Collections;
import java.util.List;

final class StandInADData implements NativeUnifiedADData, NativeADDataRef {
    private final StandIn.Ad ad;
    private NativeADEventListener listener;

    StandInADData(StandIn.Ad ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.title;
    }

    @Override
    public String getDesc() {
        return ad.desc;
    }

    @Override
    public String getIconUrl() {
        return ad.imgUrl;
    }

    @Override
    public String getImgUrl() {
        return ad.imgUrl;
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(ad.imgUrl);
    }

    @Override
    public int getPictureWidth() {
        return ad.width;
    }

    @Override
    public int getPictureHeight() {
        return ad.height;
    }

    @Override
    public int getAdPatternType() {
        return ad.getAdPatternType();
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        // logoParams is ignored and no ad logo is added, unlike the Tencent SDK, which places its
        // logo in the container by them.
        for (View v : clickViews) {
            if (v != null) {
                v.setOnClickListener(x -> {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
        StandIn.onShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads hold no video: the media view shows the picture, and the listener hears nothing. */
    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        mediaView.removeAllViews();
        mediaView.addView(StandIn.image(mediaView.getContext(), ad));
    }

    /** Nothing plays, so nothing resumes. */
    @Override
    public void resume() {
    }

    /** The ad reports nothing more. */
    @Override
    public void destroy() {
        listener = null;
    }
}
