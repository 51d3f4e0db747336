/*
 * Loads a splash ad through the ad SDK and shows it directly in a container the caller supplies.
 * Results go to SplashADListenerWithAD on behalf of an IAD object the caller already created. When
 * the ad arrives, the IAD's extra map is filled with the title, description, image URL and
 * download URL taken from the SDK ad. The host activity's mZhiKeIsShowing flag is then read by
 * reflection; unless it is set, the container is cleared, the skip view hidden and the SDK splash
 * view inserted. The interaction listener attached next forwards show, click, skip and time-over,
 * always passing the caller's iad. Errors and the SDK's own timeout become onNoAD.
 */
package com.dalsalia.huyusdk.bytedance.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class ByteDancePortraitSplashADLoader implements IPortraitSplashADLoader {
    @Override
    public void loadSplashAD(final Activity activity, final ViewGroup container, final View skipView, final ADSlot adSlot, final SplashADListenerWithAD splashADListenerWithAD, final IAD iad) {
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        final long startTime = System.currentTimeMillis();
        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        // Narrowing cast: a timeout above Integer.MAX_VALUE ms would wrap around.
        int mTimeout = (int) adSlot.getTimeout();
        int width = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();

        LogUtil.e("BDPSL timeout " + mTimeout + " width " + width + " height " + height);

        TTVfNative ttAdNative = ByteDanceADManager.getTTAdManager(activity, appId, activity.getPackageName()).createVfNative(activity);

        VfSlot.Builder builder = new VfSlot.Builder();
        // The short side is used as width and the long side as height, so both orientations of a
        // 1080x1920 display request 1080x1920.
        VfSlot vfSlot = builder
                .setAdCount(1)
                .setCodeId(codeId)
                .setImageAcceptedSize(Math.min(width, height), Math.max(height, width))
                .build();
        TTVfNative.SphVfListener listener = new TTVfNative.SphVfListener() {
            @Override
            public void onError(int code, String message) {
                if (splashADListenerWithAD != null) {
                    // Failures reach only this listener, because this variant has no loader
                    // callback.
                    splashADListenerWithAD.onNoAD(new ADError(message));
                }
                LogUtil.e("toutiao onError " + message + " " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onTimeout() {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onNoAD(new ADError("onTimeOut"));
                }
                LogUtil.e("toutiao onTimeout  " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                LogUtil.e("RealSplashADLoader onSplashVfLoad " + ad);

                // For interaction type 4, the package-name lookup is run with the SDK ad and the
                // caller's iad.
                if (ad.getInteractionType() == 4) {
                    ByteDanceUtils.getPackageName(activity, ad, iad);
                }
                // iad is dereferenced here, so it must be non-null. Its extra map is updated in
                // place and set back, and a null map leaves all four fields unwritten.
                Map<String, Object> extra = iad.getExtra();
                if (extra != null) {
                    // Index 0 is passed to each ByteDanceUtils getter.
                    extra.put("title", ByteDanceUtils.getTitle(activity, ad, 0));
                    extra.put("desc", ByteDanceUtils.getDesc(activity, ad, 0));
                    extra.put("image_url", ByteDanceUtils.getImageUrl(activity, ad, 0));
                    extra.put("download_url", ByteDanceUtils.getDownLoadUrl(activity, ad, 0));
                    iad.setExtra(extra);
                }
                // Refreshes the request timestamp under the same codeId + sid key written at the
                // start.
                SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                // The host activity may expose this flag; while it is set the splash is dropped
                boolean mZhiKeIsShowing = false;
                try {
                    // A missing field is caught below, leaving the flag false so the ad is shown.
                    Field zhiKeIsShowingField = activity.getClass().getDeclaredField("mZhiKeIsShowing");
                    zhiKeIsShowingField.setAccessible(true);
                    mZhiKeIsShowing = zhiKeIsShowingField.getBoolean(activity);
                    LogUtil.d("mZhiKeIsShowing:" + mZhiKeIsShowing);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mZhiKeIsShowing) {
                    // On this return the listener is not told, and the container and skip view are
                    // left as they were.
                    return;
                }
                if (splashADListenerWithAD != null) {
                    // Loaded is reported before the view is attached, with the milliseconds since
                    // the request as a string, for example "420".
                    splashADListenerWithAD.onADLoaded(iad, (System.currentTimeMillis() - startTime) + "");
                }
                // Clears earlier content so the splash view becomes the container's only child,
                // and hides the caller's skip view.
                container.removeAllViews();
                skipView.setVisibility(View.GONE);
                container.addView(ad.getSplashView());
                // Show maps to onADPresent and click to onADClicked; skip and time-over both map
                // to onADDismissed.
                ad.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                    @Override
                    public void onShow(View view, int i) {
                        if (splashADListenerWithAD != null) {
                            splashADListenerWithAD.onADPresent(iad);
                        }
                    }

                    @Override
                    public void onClicked(View view, int i) {
                        if (splashADListenerWithAD != null) {
                            splashADListenerWithAD.onADClicked(iad);
                        }
                    }

                    @Override
                    public void onSkip() {
                        if (splashADListenerWithAD != null) {
                            splashADListenerWithAD.onADDismissed();
                        }
                    }

                    @Override
                    public void onTimeOver() {
                        if (splashADListenerWithAD != null) {
                            splashADListenerWithAD.onADDismissed();
                        }
                    }
                });
            }
        };
        // The SDK enforces the timeout, so no local timer is posted.
        ttAdNative.loadSphVs(vfSlot, listener, mTimeout);
    }
}
