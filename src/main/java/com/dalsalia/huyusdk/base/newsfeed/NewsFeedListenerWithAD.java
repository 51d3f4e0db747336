/*
 * SDK-side news-feed events, each carrying the INewsFeedAD concerned; clicks also pass the clicked
 * view.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.view.View;

import com.dalsalia.huyusdk.base.IADListener;

public interface NewsFeedListenerWithAD extends IADListener {

    void onFeedADLoaded(INewsFeedAD ad);

    void onADCreativeClick(View view, INewsFeedAD ad);

    void onADShow(INewsFeedAD ad);
}
