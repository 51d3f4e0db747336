/*
 * Describes a news-feed ad: getters for its content, click registration on caller views, resume
 * and destroy for the lifecycle, and start and end reports for video playback.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.IAD;

import java.util.List;

public interface INewsFeedAD extends IAD {

    View getAdView();

    String getIcon();

    String getTitle();

    String getDescription();

    String getVideoUrl();

    String getVideoCoverImageUrl();

    List<String> getImageList();

    String getAdSource();

    String getAdActionDescription();

    int getInteractionType();

    int getImageMode();

    String source();

    /**
     * Registers the caller's views in container as the ad's click targets; the list is supplied by
     * the caller rather than taken from getAdView.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews);

    void setActivityForDownloadApp(Activity activity);

    void resume();

    void destroy();

    boolean sdkRender();

    boolean isTemplate();

    void reportAdVideoPlayEnd();

    void reportAdVideoPlayStart();

    void setNewsFeedListener(NewsFeedListenerWithAD listener);

    /** The forced-click gates read by NewsFeedAD.canMock. */
    class Inner {
        /**
         * Mutable static flags shared across the whole process. They are neither volatile nor
         * synchronized, so a reader on another thread may see a stale value.
         */
        public static boolean serverMock;
        public static boolean clientMock;
    }
}
