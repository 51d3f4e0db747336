/*
 * Mirrors NewsFeedListenerWithAD method for method, but the two are separate types, so one can't
 * be passed where the other is expected.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.view.View;

import com.dalsalia.huyusdk.base.IADListener;

/** The app's news-feed listener: it receives the ad to render. */
public interface NewsFeedADListener extends IADListener {

    void onFeedADLoaded(INewsFeedAD ad);

    void onADCreativeClick(View view, INewsFeedAD ad);

    void onADShow(INewsFeedAD ad);
}
