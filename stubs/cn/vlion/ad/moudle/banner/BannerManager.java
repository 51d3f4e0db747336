// Stand-in for the RuiShi (Vlion) ad SDK, which is not packaged here: only the members the adapter uses.
package cn.vlion.ad.moudle.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * Fills an ad id of digits with one banner of the accepted size made from it, shown in the banner
 * container, and answers "no fill" otherwise. Answers come on the main looper; a click on the
 * banner fires onBannerClicked.
 */
public class BannerManager {
    private static final int ERROR_NO_FILL = 40004;
    private static final int ERROR_NO_CONTAINER = 40005;
    private int width;
    private int height;
    private ViewGroup container;

    public static BannerManager initBanner() {
        return new BannerManager();
    }

    /** The banner's size in pixels. */
    public BannerManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public BannerManager setBannerContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /** The banner has no image to scale here. */
    public BannerManager setAdScalingModel(int model) {
        return this;
    }

    public BannerManager getBannerView(Activity activity, String adId, BannerViewListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Fill rests here only on the ad id being all digits, decided with no request sent,
            // where the real SDK asks its ad server.
            if (adId == null || !adId.matches("\\d+")) {
                listener.onRequestFailed(adId, ERROR_NO_FILL, "no fill");
                return;
            }
            listener.onRequestSuccess(adId, width, height);
            if (container == null) {
                listener.onShowFailed(adId, ERROR_NO_CONTAINER, "no banner container");
                return;
            }
            TextView view = new TextView(container.getContext());
            view.setText("RuiShi banner " + adId);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setOnClickListener(v -> listener.onBannerClicked(adId));
            container.addView(view, new ViewGroup.LayoutParams(width, height));
            listener.onShowSuccess(adId);
            listener.onExposure(adId);
        });
        return this;
    }
}
