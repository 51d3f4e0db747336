/*
 * Exposes a feed-style ad's content (validity, title, description, source, image and image mode)
 * along with the hooks that show it as a splash.
 */
package com.dalsalia.huyusdk.base.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;

/** A landscape splash ad: shown by showSplashAD, then bound to its container by render. */
public interface IFeedAD extends IAD {

    boolean isValid();

    /**
     * Returns the source's raw ad object typed as Object, so callers must cast it to the source's
     * own type.
     */
    Object getAdData();

    /** 4 = download. */
    int getInteractionType();

    int getImageMode();

    String getTitle();

    String getDescription();

    String getSource();

    String getImageUrl();

    void setActivityForDownloadApp(Activity activity);

    View getAdView(boolean autoDownloadInWifi, boolean imageLoadOnlyInWifi);

    void render(ViewGroup container, SplashADListenerWithAD listener);

    /**
     * The container passed here is the one that render binds afterwards, so both calls should use
     * the same view.
     */
    void showSplashAD(Activity activity, ViewGroup container, SplashADListenerWithAD listener, boolean showJump, long tickMs);
}
