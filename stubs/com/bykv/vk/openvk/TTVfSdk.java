// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;

/** Started once by the app; afterwards hands out the one manager. */
public final class TTVfSdk {
    private static TTVfManager sManager;

    private TTVfSdk() {
    }

    /**
     * The context is not used and nothing is set up beyond the one manager; the real ad SDK
     * initialises itself from the context.
     */
    public static synchronized void init(Context context, TTVfConfig config) {
        if (sManager == null) {
            Log.d("TTVfSdk", "init appId " + config.appId + " appName " + config.appName);
            sManager = new TTVfManager();
        }
    }

    /** Null until init has run. */
    public static synchronized TTVfManager getVfManager() {
        return sManager;
    }
}
