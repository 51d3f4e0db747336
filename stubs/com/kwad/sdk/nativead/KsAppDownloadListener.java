// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {
    void onProgressUpdate(int progress);

    void onIdle();

    void onDownloadFinished();

    void onInstalled();

    void onDownloadFailed();
}
