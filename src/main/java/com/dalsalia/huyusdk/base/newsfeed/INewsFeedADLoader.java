/*
 * Loads a news-feed ad: the load result goes to the callback and ad events go to the listener,
 * both supplied per call.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface INewsFeedADLoader {

    void loadNewsFeedAD(Activity activity, ViewGroup container, ADSlot adSlot, IADLoaderCallback callback, NewsFeedListenerWithAD listener);
}
