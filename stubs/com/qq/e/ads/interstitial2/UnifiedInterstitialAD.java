// Stand-in for the Tencent ad SDK, which is not packaged here: the unified interstitial, with only the members the adapter uses.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Context context;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private StandIn.Ad ad;
    private Dialog dialog;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.context = activity.getApplicationContext();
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
            ad = StandIn.fill(context, posId, 1, 600, 500).get(0);
            listener.onADReceive();
        });
    }

    /** Shows the loaded ad once, in a dialog over the activity. */
    public void show(Activity activity) {
        if (ad == null || dialog != null || destroyed) {
            return;
        }
        dialog = StandIn.dialog(activity, ad, null, v -> listener.onADClicked(), () -> {
            if (!destroyed) {
                listener.onADClosed();
            }
        });
        dialog.show();
        StandIn.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    /** Takes the ad down without a close event. */
    public void destroy() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
