/*
 * Loads and shows a portrait splash into the container with the given skip view.
 * TransparentActivity passes the source's PortraitSplashAD as iad and moves to the next source on
 * onNoAD.
 */
package com.dalsalia.huyusdk.base.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;

public interface IPortraitSplashADLoader {

    void loadSplashAD(Activity activity, ViewGroup container, View skipView, ADSlot adSlot, SplashADListenerWithAD listener, IAD iad);
}
