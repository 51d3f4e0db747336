// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.view.View;

/** A splash: onShow once getSplashView() is on a window, onTimeOver some seconds later. */
public interface TTSphObject {
    int getInteractionType();

    View getSplashView();

    void setSplashInteractionListener(VfInteractionListener listener);

    interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }
}
