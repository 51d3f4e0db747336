/*
 * Same events as InterstitialListenerWithAD but without the ad argument, so the app never sees
 * which source served.
 */
package com.dalsalia.huyusdk.base.interstitial;

import com.dalsalia.huyusdk.base.IADListener;

/** The app's interstitial listener. */
public interface InterstitialListener extends IADListener {

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onVideoComplete();
}
