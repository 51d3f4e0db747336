// Stand-in for the Tencent ad SDK, which is not packaged here: the interstitial, with only the members the adapter uses.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Context context;
    private final String posId;
    private AbstractInterstitialADListener listener;
    private StandIn.Ad ad;
    private Dialog dialog;
    private boolean destroyed;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.context = activity.getApplicationContext();
        this.posId = posId;
    }

    /** The listener that hears the events from now on. */
    public void setADListener(AbstractInterstitialADListener listener) {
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
        StandIn.post(() -> listener.onADExposure());
    }

    /** Takes the ad down without a close event. */
    public void destroy() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
