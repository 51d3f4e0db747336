/*
 * Adds a per-key onADLoaded notice to the generic loader result callbacks.
 */
package com.dalsalia.huyusdk.base;

public interface INewsFeedADLoaderCallback extends IADLoaderCallback {

    void onADLoaded(String key);
}
