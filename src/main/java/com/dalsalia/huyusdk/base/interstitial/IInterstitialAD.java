/*
 * A loaded interstitial: it reports to a listener, is shown from an activity and is released with
 * destroy.
 */
package com.dalsalia.huyusdk.base.interstitial;

import android.app.Activity;

import com.dalsalia.huyusdk.base.IAD;

public interface IInterstitialAD extends IAD {

    void setInterstitialListener(InterstitialListenerWithAD listener);

    void showAD(Activity activity);

    void destroy();
}
