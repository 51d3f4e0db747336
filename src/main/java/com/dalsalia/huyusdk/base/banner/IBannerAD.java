/*
 * A loaded banner that reports its events to a listener and is placed into a container by show.
 */
package com.dalsalia.huyusdk.base.banner;

import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.IAD;

public interface IBannerAD extends IAD {

    void setBannerListener(BannerListenerWithAD listener);

    void show(ViewGroup container);
}
