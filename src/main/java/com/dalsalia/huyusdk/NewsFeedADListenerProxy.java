/*
 * Adapts the SDK's news-feed events to the app's listener. The first onNoAD or an onFeedADLoaded
 * sets finished, and any onNoAD after that is dropped. Clicks and shows always pass through.
 */
package com.dalsalia.huyusdk;

import android.view.View;

import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;

/**
 * Hands a news-feed load's events to the app's listener, and only its first result: a no-ad that
 * comes after the ad (or after an earlier no-ad) is dropped.
 */
public class NewsFeedADListenerProxy implements NewsFeedListenerWithAD {

    private final NewsFeedADListener mListener;
    private final String mid;
    private boolean finished;

    public NewsFeedADListenerProxy(NewsFeedADListener listener, String mid) {
        mListener = listener;
        this.mid = mid;
    }

    @Override
    public void onNoAD(ADError error) {
        // Only the first no-ad reaches the app, and only if no ad has loaded before it.
        if (finished || mListener == null) {
            return;
        }
        finished = true;
        mListener.onNoAD(error);
    }

    @Override
    public void onFeedADLoaded(INewsFeedAD ad) {
        // Set even with no listener, so a no-ad that comes after a loaded ad is always dropped.
        finished = true;
        if (mListener != null) {
            mListener.onFeedADLoaded(ad);
        }
    }

    @Override
    public void onADCreativeClick(View view, INewsFeedAD ad) {
        if (mListener != null) {
            mListener.onADCreativeClick(view, ad);
        }
    }

    @Override
    public void onADShow(INewsFeedAD ad) {
        if (mListener != null) {
            mListener.onADShow(ad);
        }
    }
}
