// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

/** An interstitial: shown in a dialog over the activity; closing the dialog is the dismiss. */
public interface TTInteractionVi {
    int getInteractionType();

    void setVfInteractionListener(VfInteractionListener listener);

    void showInteractionVi(android.app.Activity activity);

    interface VfInteractionListener {
        void onClicked();

        void onShow();

        void onDismiss();
    }
}
