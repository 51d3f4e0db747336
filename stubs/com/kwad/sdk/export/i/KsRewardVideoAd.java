// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk.export.i;

import android.app.Activity;

/** A rewarded video ad made from its position id; it can be shown once, and watching it to the end earns the reward. */
public class KsRewardVideoAd {
    private final long posId;
    private final int index;
    private boolean shown;
    private RewardAdInteractionListener listener;

    public KsRewardVideoAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** playConfig (play options) is not used here. */
    public void showRewardVideoAd(Activity activity, Object playConfig) {
        shown = true;
        VideoPlayback.play(activity, "Kuaishou reward video " + posId + " #" + index,
                () -> { if (listener != null) listener.onVideoPlayStart(); },
                () -> { if (listener != null) listener.onAdClicked(); },
                () -> {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onRewardVerify();
                    }
                },
                () -> { if (listener != null) listener.onPageDismiss(); });
    }
}
