// Stand-in for the Tencent ad SDK, which is not packaged here: an express ad's view, with only the members the adapter uses.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;

public class NativeExpressADView extends FrameLayout {
    private final StandIn.Ad ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, StandIn.Ad ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
    }

    public StandIn.Ad getBoundData() {
        return ad;
    }

    /** Only video ads report to it; the stand-in makes none. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    /** Draws the ad (picture, title, description, close button); it is exposed once in a window. */
    public void render() {
        // Rendering always succeeds here and never calls onRenderFail, while the public SDK
        // reports a template it cannot draw through that callback.
        StandIn.post(() -> {
            StandIn.fillView(this, ad, true, true,
                    () -> listener.onADExposure(this), () -> listener.onADClicked(this), () -> listener.onADClosed(this));
            listener.onRenderSuccess(this);
        });
    }

    /** Empties the view: it shows nothing and reports nothing more. */
    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
    }
}
