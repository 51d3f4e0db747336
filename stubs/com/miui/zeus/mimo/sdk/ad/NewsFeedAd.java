// Stand-in for the Xiaomi ad SDK, which is not packaged here: only the members the adapter uses.
package com.miui.zeus.mimo.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;

/** A template feed ad: one ad per load, whose view updateAdView makes (in the parent's context, not added to it). */
public class NewsFeedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MimoAdListener listener;
    private String codeId;

    public NewsFeedAd(MimoAdListener listener) {
        this.listener = listener;
    }

    public void load(String codeId) {
        main.post(() -> {
            if (AdWorkerFactory.noFill(codeId, listener)) {
                return;
            }
            this.codeId = codeId;
            listener.onAdLoaded(1);
        });
    }

    /** Each view made is an impression: onAdPresent follows on the main looper. A click on it fires onAdClick. */
    public View updateAdView(ViewGroup parent, int index) {
        View view = AdWorkerFactory.adView(parent.getContext(), "Xiaomi feed ad " + codeId + " #" + (index + 1), listener);
        main.post(listener::onAdPresent);
        return view;
    }
}
