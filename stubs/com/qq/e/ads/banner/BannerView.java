// Stand-in for the Tencent ad SDK, which is not packaged here: the banner view, with only the members the adapter uses.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final ADSize size;
    private final String posId;
    private boolean showClose;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        this.posId = posId;
    }

    /** The stand-in never rotates its banner, whatever the interval. */
    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /** The listener that hears the events from now on. */
    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            StandIn.Ad ad = StandIn.fill(getContext(), posId, 1, size.width, size.height).get(0);
            StandIn.fillView(this, ad, false, showClose,
                    () -> listener.onADExposure(), () -> listener.onADClicked(), () -> listener.onADClosed());
            listener.onADReceiv();
        });
    }
}
