/*
 * Loads a splash for a slot with no container given; the ad comes back through the callback for
 * later display.
 */
package com.dalsalia.huyusdk.base.splash;

import android.app.Activity;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface ISplashADLoader {

    void loadSplashAD(Activity activity, ADSlot adSlot, IADLoaderCallback callback);
}
