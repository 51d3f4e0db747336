// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk.export.i;

import android.app.Activity;

/** A full-screen video ad made from its position id; it can be shown once. */
public class KsFullScreenVideoAd {
    private final long posId;
    private final int index;
    private boolean shown;
    private FullScreenVideoAdInteractionListener listener;

    public KsFullScreenVideoAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** playConfig (play options) is not used here. */
    public void showFullScreenVideoAd(Activity activity, Object playConfig) {
        shown = true;
        VideoPlayback.play(activity, "Kuaishou full-screen video " + posId + " #" + index,
                () -> { if (listener != null) listener.onVideoPlayStart(); },
                () -> { if (listener != null) listener.onAdClicked(); },
                () -> { if (listener != null) listener.onVideoPlayEnd(); },
                () -> { if (listener != null) listener.onPageDismiss(); });
    }
}
