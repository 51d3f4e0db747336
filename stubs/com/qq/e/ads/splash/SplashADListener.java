// Stand-in for the Tencent ad SDK, which is not packaged here: the splash listener the adapter implements.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    /** Milliseconds left until the splash ends. */
    void onADTick(long millisLeft);

    void onADExposure();

    /** Milliseconds the fetch took. */
    void onADLoaded(long fetchMillis);
}
