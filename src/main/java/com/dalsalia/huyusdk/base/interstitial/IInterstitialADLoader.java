/*
 * Loads an interstitial for a slot and reports the ad or a failure message through the callback.
 */
package com.dalsalia.huyusdk.base.interstitial;

import android.app.Activity;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface IInterstitialADLoader {

    void loadInterstitialAD(Activity activity, ADSlot adSlot, IADLoaderCallback callback);
}
