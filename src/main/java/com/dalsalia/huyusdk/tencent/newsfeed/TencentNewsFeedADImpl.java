/*
 * Wraps an express ad view that the SDK has already drawn. getAdView hands out that view as the
 * whole ad. The text, icon, video and image getters return empty strings or null because the view
 * carries its own content. isTemplate true with sdkRender false tells callers to place the view as
 * it is rather than build one from fields. Interaction registration, listener setting and video
 * reporting do nothing, and destroy is the one call that reaches the view.
 */
package com.dalsalia.huyusdk.tencent.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * A Tencent express (template) ad: the SDK draws it, so its view is the only content. The loader
 * renders it and reports its exposure and clicks itself.
 */
public class TencentNewsFeedADImpl extends BaseAD implements INewsFeedAD {
    private NativeExpressADView mAdView;

    public TencentNewsFeedADImpl(NativeExpressADView adView) {
        mAdView = adView;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public String getIcon() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getVideoCoverImageUrl() {
        return "";
    }

    @Override
    public List<String> getImageList() {
        // Null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public String getAdSource() {
        return "";
    }

    @Override
    public String getAdActionDescription() {
        return "";
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public String source() {
        return "tentcent_template";
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Passes destroy straight to the SDK view, the only resource this wrapper holds.
        mAdView.destroy();
    }

    @Override
    public boolean sdkRender() {
        return false;
    }

    @Override
    public boolean isTemplate() {
        return true;
    }

    @Override
    public void reportAdVideoPlayEnd() {
    }

    @Override
    public void reportAdVideoPlayStart() {
    }

    /** The loader reports the events, so the listener is not needed here. */
    @Override
    public void setNewsFeedListener(NewsFeedListenerWithAD listener) {
    }
}
