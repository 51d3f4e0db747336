/*
 * SDK-side splash events carrying the ad, except dismissal and tick. TransparentActivity finishes
 * on onADDismissed and ignores onADTick.
 */
package com.dalsalia.huyusdk.base.splash;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;

public interface SplashADListenerWithAD extends IADListener {

    /** ms: the load time in milliseconds, as text. */
    void onADLoaded(IAD ad, String ms);

    void onADPresent(IAD ad);

    void onADClicked(IAD ad);

    void onADDismissed();

    void onADTick(long millisUntilFinished);
}
