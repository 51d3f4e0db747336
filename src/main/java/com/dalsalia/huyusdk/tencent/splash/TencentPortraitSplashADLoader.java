/*
 * Fetches a Tencent splash ad and lets the SDK render it straight into adContainer, with
 * skipContainer as the skip control. The SDK listener forwards dismiss, no-ad, present and click
 * events to the SplashADListenerWithAD, passing along the supplied IAD, and keeps the skip label's
 * countdown in step with the ad's ticks. Time elapsed since the call is measured from startTime,
 * both for logging and for the loaded event.
 */
package com.dalsalia.huyusdk.tencent.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

public class TencentPortraitSplashADLoader implements IPortraitSplashADLoader {

    @Override
    public void loadSplashAD(final Activity activity, ViewGroup adContainer, final View skipContainer,
                             final ADSlot adSlot, final SplashADListenerWithAD splashADListenerWithAD, final IAD iad) {
        //记录请求时间
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

        final long startTime = System.currentTimeMillis();
        String appId = adSlot.getAppId();
        String placementId = adSlot.getCodeId();
        // Narrowed to int because the SplashAD constructor takes the fetch timeout as an int.
        int timeout = (int) adSlot.getTimeout();
        LogUtil.e("realSplashADLoader timeout " + timeout);
        SplashAD splashAD = new SplashAD(activity, skipContainer, appId, placementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onADDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onNoAD(new ADError(adError.getErrorMsg()));
                }
                LogUtil.e("onNoAD cost " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onADPresent() {
                if (splashADListenerWithAD != null) {
                    // Loaded and present are both reported here, at display time, since the SDK's
                    // own onADLoaded is left empty; the loaded event carries elapsed milliseconds
                    // as a string, e.g. 850 ms gives "850".
                    splashADListenerWithAD.onADLoaded(iad, System.currentTimeMillis() - startTime + "");
                    splashADListenerWithAD.onADPresent(iad);
                }
                // The skip control is shown only once the ad is on screen, and the display time
                // then overwrites the same SpUtils key used for the request time.
                skipContainer.setVisibility(View.VISIBLE);
                //记录展示时间
                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
            }

            @Override
            public void onADClicked() {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onADClicked(iad);
                }
            }

            @Override
            public void onADTick(long l) {
                // l is divided by 1000 and rounded to whole seconds, so 4600 becomes
                // Math.round(4.6f) = 5 and the label reads "点击跳过 5"; the label is updated only
                // when the skip view is a TextView.
                if (skipContainer instanceof TextView) {
                    ((TextView) skipContainer).setText("点击跳过 " + Math.round(l / 1000f));
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long l) {
            }
        }, timeout);
        // Fetch and display happen in this one call; no separate show step follows.
        splashAD.fetchAndShowIn(adContainer);
    }
}
