// Stand-in for the Tencent ad SDK, which is not packaged here: the reward video, with only the members the adapter uses.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    /** How long the stand-in's "video" plays, in seconds: its picture with a countdown. */
    private static final int PLAY_SECONDS = 5;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private StandIn.Ad ad;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.noFill(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            ad = StandIn.fill(context, posId, 1, 360, 640).get(0);
            listener.onADLoad();
            StandIn.post(listener::onVideoCached);
        });
    }

    /**
     * Plays the loaded ad once over the activity. Played to the end it completes, rewards and
     * closes; the close button stops it early with no reward.
     */
    public void show(Activity activity) {
        if (ad == null || shown) {
            return;
        }
        shown = true;
        final TextView countdown = new TextView(activity);
        final Dialog dialog = StandIn.dialog(activity, ad, countdown, v -> listener.onADClick(), listener::onADClose);
        dialog.show();
        StandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        StandIn.post(new Runnable() {
            private int left = PLAY_SECONDS;

            @Override
            public void run() {
                if (!dialog.isShowing()) {
                    return;
                }
                if (left > 0) {
                    countdown.setText(left-- + "s");
                    StandIn.postDelayed(this, 1000);
                    return;
                }
                listener.onVideoComplete();
                listener.onReward();
                dialog.dismiss();
            }
        });
    }
}
