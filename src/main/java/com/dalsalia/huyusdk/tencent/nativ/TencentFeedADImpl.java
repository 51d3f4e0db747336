/*
 * Shows an older-API Tencent NativeADDataRef as a splash. showSplashAD inflates the splash layout
 * into the container, creates a SplashTicker, shows either the skip countdown or the close view,
 * and loads the picture with Picasso; a successful load marks the ticker shown and reports
 * onADPresent. render makes the whole container clickable, which reports a click and ends the
 * splash, and posts the load time. render's click handler uses the ticker, so showSplashAD must
 * run before any click on the container. The IFeedAD getters are read straight from the ad or are
 * fixed values.
 */
package com.dalsalia.huyusdk.tencent.nativ;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.tencent.R;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.picasso.Callback;

/**
 * A Tencent native ad (the older API) shown as a splash: its picture full screen, with the skip
 * countdown or a close view.
 */
public class TencentFeedADImpl extends BaseAD implements IFeedAD {
    private NativeADDataRef mAd;
    private long mStartTime;
    private SplashTicker mTicker;

    public TencentFeedADImpl(NativeADDataRef ad) {
        mAd = ad;
        // Start of the load-time figure that render reports.
        mStartTime = System.currentTimeMillis();
    }

    /** A splash shows one picture, so a video ad (pattern 2) does not serve. */
    public static boolean isValid(NativeADDataRef ad) {
        return ad != null && ad.getAdPatternType() != 2;
    }

    @Override
    public boolean isValid() {
        return isValid(mAd);
    }

    @Override
    public Object getAdData() {
        return mAd;
    }

    @Override
    public int getInteractionType() {
        // The same value for every ad; the ad's own interaction type is not read.
        return 0;
    }

    /** Shown as one big picture. */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public String getTitle() {
        return mAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mAd.getDesc();
    }

    @Override
    public String getSource() {
        // No source is given for this ad type.
        return "";
    }

    @Override
    public String getImageUrl() {
        return mAd.getImgUrl();
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public View getAdView(boolean autoDownloadInWifi, boolean imageLoadOnlyInWifi) {
        // Null for every call: the splash is drawn by showSplashAD, not through a returned view.
        return null;
    }

    /** Reports the load time once the splash is on screen; a click on it is a click and ends it. */
    @Override
    public void render(final ViewGroup container, final SplashADListenerWithAD splashADListener) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("腾讯开屏广告 onClick " + getTitle());
                if (splashADListener != null) {
                    splashADListener.onADClicked(TencentFeedADImpl.this);
                }
                // mTicker is created in showSplashAD, so that must have run before a click here.
                mTicker.dismiss();
            }
        });
        // Runs once the container is attached and its queue reaches it; the elapsed milliseconds
        // go out as a string, e.g. 350 ms after construction gives "350".
        container.post(new Runnable() {
            @Override
            public void run() {
                if (splashADListener != null) {
                    splashADListener.onADLoaded(TencentFeedADImpl.this, "" + (System.currentTimeMillis() - mStartTime));
                }
            }
        });
    }

    @Override
    public void showSplashAD(Activity activity, ViewGroup container, final SplashADListenerWithAD splashADListener, boolean showJumpLayout, long tickMs) {
        // Not attached at inflation; the layout is added to the container once the ticker and
        // listeners are in place.
        View layout = LayoutInflater.from(activity).inflate(R.layout.hys_tencent_layout_splash, container, false);
        ImageView ivSplash = layout.findViewById(R.id.hys_tentcent_iv_splash);
        View ivClose = layout.findViewById(R.id.hys_tentcent_iv_close);
        View jumpLayout = layout.findViewById(R.id.hys_tentcent_jump_layout);
        // A new ticker on each show replaces the old one, so later dismissals go only to the
        // latest ticker.
        mTicker = new SplashTicker(activity, splashADListener, layout.findViewById(R.id.hys_tentcent_tv_tick), tickMs);
        // Exactly one way out is visible: the skip countdown or the close view.
        jumpLayout.setVisibility(showJumpLayout ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(showJumpLayout ? View.GONE : View.VISIBLE);
        // Skip and close share one listener, and both go through the ticker's single dismissal.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTicker.dismiss();
            }
        };
        jumpLayout.setOnClickListener(close);
        ivClose.setOnClickListener(close);

        // Only a successful load marks the splash shown; on error nothing is reported, and the
        // ticker's 2 s check dismisses it.
        PicassoUtils.load(getImageUrl()).into(ivSplash, new Callback() {
            @Override
            public void onSuccess() {
                mTicker.shown();
                if (splashADListener != null) {
                    splashADListener.onADPresent(TencentFeedADImpl.this);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e("腾讯开屏广告 图片加载失败 " + e.getMessage());
            }
        });
        container.addView(layout);
        // Without the skip countdown the splash stays until its close view is clicked.
        mTicker.start(showJumpLayout);
    }

    @Override
    public String toString() {
        // getPriority comes from BaseAD.
        return "TencentFeedAD priority " + getPriority() + " title " + getTitle() + " image " + getImageUrl();
    }
}
