/*
 * Loaders report either the loaded ad or a failure message through this one callback type.
 */
package com.dalsalia.huyusdk.base;

/** A loader's result; key is "appId|||codeId". */
public interface IADLoaderCallback {

    void loadFinish(String key, IAD ad, boolean flag);

    void loadFailed(String key, String msg);
}
