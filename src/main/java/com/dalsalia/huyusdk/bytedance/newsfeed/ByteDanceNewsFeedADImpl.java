/*
 * Adapts a self-rendered SDK feed ad to INewsFeedAD. The getters expose its text, icon and image
 * URLs for the app's own layout. registerViewForInteraction hands the container to the SDK, so
 * clicks and the show come back through the news-feed listener. When the show fires, it first
 * writes title, description, first image, download URL and a display flag into the BaseAD extras,
 * then tells the listener. The video fields are null, and the lifecycle and video-report methods
 * do nothing.
 */
package com.dalsalia.huyusdk.bytedance.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A feed ad the app draws itself from the getters (interaction type and image mode are the SDK's
 * own). Once its views are registered, the show and clicks go to the news-feed listener.
 */
public class ByteDanceNewsFeedADImpl extends BaseAD implements INewsFeedAD {
    private TTVfObject mTTVfOb;
    /**
     * Passed to ByteDanceUtils as the context when the show extras are gathered.
     */
    private Activity mActivity;
    private NewsFeedListenerWithAD mNewsFeedListenerWithAD;

    public ByteDanceNewsFeedADImpl(TTVfObject ad, Activity activity) {
        mTTVfOb = ad;
        mActivity = activity;
    }

    @Override
    public View getAdView() {
        return mTTVfOb.getAdView();
    }

    @Override
    public String getIcon() {
        TTImage icon = mTTVfOb.getIcon();
        // An ad with no icon gives null rather than an empty string.
        return icon == null ? null : icon.getImageUrl();
    }

    @Override
    public String getTitle() {
        return mTTVfOb.getTitle();
    }

    @Override
    public String getDescription() {
        return mTTVfOb.getDescription();
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getVideoCoverImageUrl() {
        return null;
    }

    @Override
    public List<String> getImageList() {
        // A null list from the SDK stays null. Otherwise each image becomes its URL in the same
        // order, so an empty list gives an empty list.
        List<TTImage> images = mTTVfOb.getImageList();
        if (images == null) {
            return null;
        }
        List<String> imageList = new ArrayList<>();
        for (TTImage image : images) {
            imageList.add(image.getImageUrl());
        }
        return imageList;
    }

    @Override
    public String getAdSource() {
        return mTTVfOb.getSource();
    }

    @Override
    public String getAdActionDescription() {
        return mTTVfOb.getButtonText();
    }

    @Override
    public int getInteractionType() {
        return mTTVfOb.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return mTTVfOb.getImageMode();
    }

    @Override
    public String source() {
        return "bytedance";
    }

    /**
     * The whole container takes the clicks.
     */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> views) {
        // The container is registered both as the container and as the clicked view. The listener
        // calls below have no null check, so setNewsFeedListener must be called before the ad can
        // be shown or clicked.
        mTTVfOb.registerViewForInteraction(container, container, new TTNtObject.VfInteractionListener() {
            @Override
            public void onClicked(View view, TTNtObject ad) {
                // A plain click is reported as a creative click, the same as onCreativeClick.
                mNewsFeedListenerWithAD.onADCreativeClick(view, ByteDanceNewsFeedADImpl.this);
            }

            @Override
            public void onCreativeClick(View view, TTNtObject ad) {
                mNewsFeedListenerWithAD.onADCreativeClick(view, ByteDanceNewsFeedADImpl.this);
            }

            @Override
            public void onShow(TTNtObject ad) {
                // With no extras map, the show is still reported, just without the added fields.
                Map<String, Object> map = getExtra();
                if (map != null) {
                    //自渲染新增字段
                    map.put("title", ByteDanceUtils.getTitle(mActivity, mTTVfOb, 0));
                    map.put("desc", ByteDanceUtils.getDesc(mActivity, mTTVfOb, 0));
                    map.put("image_url", ByteDanceUtils.getImageUrl(mActivity, mTTVfOb, 0));
                    map.put("download_url", ByteDanceUtils.getDownLoadUrl(mActivity, mTTVfOb, 0));
                    // Image mode 4 gives 1 and any other mode gives 0; for example, mode 3 gives
                    // 0.
                    map.put("show_ad_TYPE", getImageMode() == 4 ? 1 : 0);
                    setExtra(map);
                }
                mNewsFeedListenerWithAD.onADShow(ByteDanceNewsFeedADImpl.this);
            }
        });
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        mTTVfOb.setActivityForDownloadApp(activity);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean sdkRender() {
        return false;
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public void reportAdVideoPlayEnd() {
    }

    @Override
    public void reportAdVideoPlayStart() {
    }

    @Override
    public void setNewsFeedListener(NewsFeedListenerWithAD listener) {
        mNewsFeedListenerWithAD = listener;
    }
}
