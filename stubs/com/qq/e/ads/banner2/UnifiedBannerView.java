// Stand-in for the Tencent ad SDK, which is not packaged here: the unified banner view, with only the members the adapter uses.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            StandIn.Ad ad = StandIn.fill(getContext(), posId, 1, 640, 100).get(0);
            StandIn.fillView(this, ad, false, true, listener::onADExposure, listener::onADClicked, listener::onADClosed);
            listener.onADReceive();
        });
    }

    /** The stand-in never rotates its banner, whatever the interval. */
    public void setRefresh(int seconds) {
    }

    /** Empties the view: it shows nothing and reports nothing more. */
    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
    }
}
