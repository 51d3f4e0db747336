// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A feed ad the app draws itself; registerViewForInteraction counts its show and clicks. */
public interface TTVfObject extends TTNtObject {
    int getImageMode();

    int getInteractionType();

    String getDescription();

    String getSource();

    List<TTImage> getImageList();

    TTImage getIcon();

    String getButtonText();

    /** A ready view of the ad's image. */
    View getAdView();

    void setActivityForDownloadApp(Activity activity);

    /** onShow once container is on a window; onClicked on each click of clickView. */
    void registerViewForInteraction(ViewGroup container, View clickView, TTNtObject.VfInteractionListener listener);
}
