// Stand-in for the Xiaomi ad SDK, which is not packaged here: only the members the adapter uses.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdFailed(String msg);

    void onAdDismissed();

    void onAdPresent();

    void onAdClick();

    void onAdLoaded(int count);

    void onStimulateSuccess();
}
