// Stand-in for the Xiaomi ad SDK, which is not packaged here: only the members the adapter uses.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public final class MimoSdk {
    private MimoSdk() {
    }

    /**
     * Succeeds when an appId is given. Called on the main thread it answers at once, so a caller
     * waiting there for the answer sees it; from another thread the answer is posted to the main looper.
     */
    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        Runnable answer = () -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onSdkInitFailed();
            } else {
                listener.onSdkInitSuccess();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    /** Debug logging has no counterpart here. */
    public static void setDebug(boolean debug) {
    }

    /** There is no staging server here. */
    public static void setStaging(boolean staging) {
    }
}
