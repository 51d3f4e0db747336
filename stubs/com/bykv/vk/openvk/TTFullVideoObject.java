// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.app.Activity;

/** A full-screen video: showing plays it through: onShow, onVideoComplete, onClose. */
public interface TTFullVideoObject {
    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void setFullScreenVideoVsInteractionListener(FullScreenVideoVsInteractionListener listener);

    void showFullVideoVs(Activity activity);

    interface FullScreenVideoVsInteractionListener {
        void onShow();

        void onVideoComplete();

        void onClose();
    }
}
