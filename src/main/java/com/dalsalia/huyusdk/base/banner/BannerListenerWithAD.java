/*
 * SDK-side banner events, each passing the ad itself so the handler knows which source fired.
 */
package com.dalsalia.huyusdk.base.banner;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;

public interface BannerListenerWithAD extends IADListener {

    void onADPresent(IAD ad);

    void onADClicked(IAD ad);

    void onADDismissed();
}
