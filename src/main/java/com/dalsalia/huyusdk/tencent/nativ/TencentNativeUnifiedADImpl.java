/*
 * Shows a self-rendered native ad as a splash screen. showSplashAD inflates the splash layout and
 * keeps its container, picture, description and countdown in fields. It then starts the picture
 * load and a SplashTicker, and adds the container to the caller's view group. render binds the ad
 * data to that container and turns the SDK's exposure and click events into listener calls. render
 * reads the fields that showSplashAD fills, so showSplashAD has to run first; the skip view,
 * exposure and click handlers all share the one ticker, and any of them can end the splash.
 */
package com.dalsalia.huyusdk.tencent.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.tencent.R;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

/**
 * A Tencent self-render (unified native) ad shown as a splash: its picture and description in a
 * NativeAdContainer, with a countdown that ends it (skippable when the skip view is shown).
 */
public class TencentNativeUnifiedADImpl extends BaseAD implements IFeedAD {
    /**
     * The SDK's ad data; every getter reads it, and render binds it to the views.
     */
    private NativeUnifiedADData mData;
    /**
     * Set at construction and used at exposure to report the load time in milliseconds, e.g. built
     * at 1000 and exposed at 1450 gives "450".
     */
    private long mStartTime;
    private NativeAdContainer mAdContainer;
    private ImageView mImage;
    private TextView mDesc;
    private SplashTicker mTicker;

    public TencentNativeUnifiedADImpl(NativeUnifiedADData data) {
        mData = data;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public boolean isValid() {
        // A null or empty picture URL makes the ad invalid, since the splash shows only that
        // picture and its description.
        return !TextUtils.isEmpty(getImageUrl());
    }

    @Override
    public Object getAdData() {
        return mData;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    /** Shown as one big picture. */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public String getDescription() {
        return mData.getDesc();
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return mData.getImgUrl();
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public View getAdView(boolean autoDownloadInWifi, boolean imageLoadOnlyInWifi) {
        // Returns null because this ad draws itself through showSplashAD, not as a feed view.
        return null;
    }

    /** Binds the ad to the splash: its exposure presents it, a click on it is a click and ends it. */
    @Override
    public void render(ViewGroup container, final SplashADListenerWithAD splashADListener) {
        // Only the picture and the description are registered as click views; the skip layout is
        // not among them, and its own listener ends the splash instead.
        mData.bindAdToView(container.getContext(), mAdContainer, null, Arrays.<View>asList(mImage, mDesc));
        mData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The countdown learns of the exposure before the listener hears about the load
                // and the presentation.
                mTicker.shown();
                if (splashADListener != null) {
                    // Load and presentation are both reported at exposure, so a listener gets
                    // onADLoaded only once the ad is on screen.
                    splashADListener.onADLoaded(TencentNativeUnifiedADImpl.this, "" + (System.currentTimeMillis() - mStartTime));
                    splashADListener.onADPresent(TencentNativeUnifiedADImpl.this);
                }
            }

            @Override
            public void onADClicked() {
                if (splashADListener != null) {
                    splashADListener.onADClicked(TencentNativeUnifiedADImpl.this);
                }
                // A click ends the splash, after the listener has heard about it.
                mTicker.dismiss();
            }

            @Override
            public void onADError(AdError adError) {
                // Errors are only logged; the listener gets no failure call from here.
                LogUtil.e("腾讯自渲染2.0开屏 onADError " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    @Override
    public void showSplashAD(Activity activity, ViewGroup container, SplashADListenerWithAD splashADListener, boolean showJumpLayout, long tickMs) {
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added by hand below once its views are set up; the layout's root must be a
        // NativeAdContainer or this cast throws.
        mAdContainer = (NativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.hys_tencent_native_splash2, container, false);
        mImage = mAdContainer.findViewById(R.id.hys_iv_splash_img);
        mDesc = mAdContainer.findViewById(R.id.hys_tencent_desc);
        mDesc.setText(getDescription());
        // The skip layout holds the countdown view that the ticker updates.
        View jumpLayout = mAdContainer.findViewById(R.id.hys_tencent_countDown_layout);
        mTicker = new SplashTicker(activity, splashADListener, mAdContainer.findViewById(R.id.hys_tencent_countDown), tickMs);
        // It has no close view, so the countdown always runs; the skip view only shows when asked.
        jumpLayout.setVisibility(showJumpLayout ? View.VISIBLE : View.GONE);
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTicker.dismiss();
            }
        });
        // The picture loads asynchronously; the container is added and the countdown started
        // without waiting for it.
        PicassoUtils.load(getImageUrl()).into(mImage);
        container.addView(mAdContainer);
        mTicker.start(true);
    }
}
