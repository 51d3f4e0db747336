// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.view.View;

/**
 * An ad that renders its own view: render() answers onRenderSuccess(view, w, h); onShow once that
 * view is on a window; onClicked on a click of it.
 */
public interface TTNtExpressObject {
    int getInteractionType();

    void render();

    /** A later call replaces the listener; an NtInteractionListener also hears onDismiss. */
    void setExpressInteractionListener(ExpressNtInteractionListener listener);

    void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback);

    /** Shows the rendered view in a dialog over activity; closing it is the dismiss. */
    void showInteractionExpressVi(Activity activity);

    void destroy();

    interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }
}
