/*
 * Adds a per-key onADLoaded notice to the loader callback for video loads.
 */
package com.dalsalia.huyusdk.base;

public interface IVideoADLoaderCallback extends IADLoaderCallback {

    void onADLoaded(String key);
}
