// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.Collections;
import java.util.List;

/**
 * A self-render video ad (material type 1) opening a landing page (interaction type 2), made from
 * its position id. The views given to registerViewForInteraction and the video view fire the click.
 */
public class KsNativeAd {
    private final long posId;
    private final int index;
    private final String imageUrl;
    private AdInteractionListener listener;

    public KsNativeAd(long posId, int index, String imageUrl) {
        this.posId = posId;
        this.index = index;
        this.imageUrl = imageUrl;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    public View getVideoView(Context context, boolean autoPlay) {
        TextView view = new TextView(context);
        view.setText(getAppName());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(this::click);
        return view;
    }

    public String getAppIconUrl() {
        return imageUrl;
    }

    public String getAppName() {
        return "Kuaishou ad " + posId + " #" + index;
    }

    public String getAdDescription() {
        return "Video ad " + index + " for position " + posId;
    }

    /** No video can be fetched here, so there is no URL. */
    public String getVideoUrl() {
        return "";
    }

    public String getAdSource() {
        return "Kuaishou";
    }

    public String getActionDescription() {
        return "View details";
    }

    public KsImage getVideoCoverImage() {
        return new KsImage(imageUrl);
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(imageUrl));
    }

    public int getInteractionType() {
        return 2;
    }

    public int getMaterialType() {
        return 1;
    }

    /** The views fire onAdClicked; onAdShow follows on the main looper. */
    public void registerViewForInteraction(ViewGroup container, List<View> views, AdInteractionListener listener) {
        this.listener = listener;
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(this::click);
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
        }
    }

    /** A landing-page ad downloads nothing, so the listener is never called. */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    private void click(View v) {
        if (listener != null) {
            listener.onAdClicked(v, this);
        }
    }
}
