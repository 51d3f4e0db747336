// Stand-in for the Tencent ad SDK, which is not packaged here: the splash ad, with only the members the adapter uses.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** How long the splash shows, in milliseconds. */
    private static final long SHOW_MS = 5000;
    private final Activity activity;
    private final View skip;
    private final String posId;
    private final SplashADListener listener;
    private long left = SHOW_MS;
    private boolean dismissed;

    /** The fill is local and immediate, so fetchDelayMs never runs out. */
    public SplashAD(Activity activity, View skip, String appId, String posId, SplashADListener listener, int fetchDelayMs) {
        this.activity = activity;
        this.skip = skip;
        this.posId = posId;
        this.listener = listener;
    }

    /** Fetches an ad and shows it in the container for five seconds, ticking each second; the skip view ends it early. */
    public void fetchAndShowIn(final ViewGroup container) {
        final long start = System.currentTimeMillis();
        StandIn.post(() -> {
            AdError error = StandIn.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            StandIn.Ad ad = StandIn.fill(activity, posId, 1, 360, 640).get(0);
            // Passes how long the fetch took, in milliseconds, unlike the Tencent SDK, whose
            // onADLoaded carries the time the ad expires.
            listener.onADLoaded(System.currentTimeMillis() - start);
            ImageView iv = StandIn.image(activity, ad);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(v -> listener.onADClicked());
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (skip != null) {
                skip.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick();
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        StandIn.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
