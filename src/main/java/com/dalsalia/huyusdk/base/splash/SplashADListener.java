/*
 * Same events as SplashADListenerWithAD but without the ad argument; onADLoaded gets the load time
 * as text.
 */
package com.dalsalia.huyusdk.base.splash;

import com.dalsalia.huyusdk.base.IADListener;

/** The app's splash listener. */
public interface SplashADListener extends IADListener {

    void onADLoaded(String ms);

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onADTick(long millisUntilFinished);
}
