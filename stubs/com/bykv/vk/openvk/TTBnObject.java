// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.view.View;

/** A banner: onShow once getBannerView() is on a window, onClicked on a click of it. */
public interface TTBnObject {
    int getInteractionType();

    View getBannerView();

    void setBannerInteractionListener(BnInteractionListener listener);

    interface BnInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);
    }
}
