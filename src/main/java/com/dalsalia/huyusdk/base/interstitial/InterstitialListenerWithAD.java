/*
 * SDK-side interstitial events carrying the serving ad, so the receiver can tell sources apart;
 * only dismissal comes without an ad.
 */
package com.dalsalia.huyusdk.base.interstitial;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;

public interface InterstitialListenerWithAD extends IADListener {

    void onADPresent(IAD ad);

    void onADClicked(IAD ad);

    void onADDismissed();

    void onVideoComplete(IAD ad);
}
