// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.app.Activity;

/** A rewarded video: showing plays it through: onShow, onVideoComplete, onRdVerify, onClose. */
public interface TTRdVideoObject {
    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void showRdVideoVr(Activity activity);

    interface RdVrInteractionListener {
        void onShow();

        void onVideoComplete();

        void onRdVerify(boolean verify, int amount, String name);

        void onClose();
    }
}
