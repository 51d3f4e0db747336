/*
 * Wraps one KsNativeAd and exposes it through INewsFeedAD. Most getters forward straight to the
 * native ad, a few turn KsImage objects into URL strings, and two remap the SDK's interaction and
 * material type codes to this SDK's numbers. registerViewForInteraction connects the ad's click
 * and show events to the listener stored by setNewsFeedListener, so that setter has to run before
 * either event fires. On show, the extra map inherited from BaseAD gains title, description, icon,
 * download URL and a display flag, and only then is onADShow called.
 */
package com.dalsalia.huyusdk.ks.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.nativead.KsNativeAdReporter;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.ks.KSUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KSNewsFeedADImpl extends BaseAD implements INewsFeedAD {
    private KsNativeAd mKsNativeAd;
    private Activity mActivity;
    private NewsFeedListenerWithAD mNewsFeedListenerWithAD;

    public KSNewsFeedADImpl(KsNativeAd ksNativeAd, Activity activity) {
        this.mKsNativeAd = ksNativeAd;
        this.mActivity = activity;
    }

    @Override
    public View getAdView() {
        return mKsNativeAd.getVideoView(mActivity,true);
    }

    @Override
    public String getIcon() {
        return mKsNativeAd.getAppIconUrl();
    }

    @Override
    public String getTitle() {
        return mKsNativeAd.getAppName();
    }

    @Override
    public String getDescription() {
        return mKsNativeAd.getAdDescription();
    }

    @Override
    public String getVideoUrl() {
        return mKsNativeAd.getVideoUrl();
    }

    @Override
    public String getVideoCoverImageUrl() {
        KsImage ksImage = mKsNativeAd.getVideoCoverImage();
        // A missing cover gives null, while a cover that is present but invalid gives an empty
        // string.
        if (ksImage == null) {
            return null;
        }
        return ksImage.isValid() ? ksImage.getImageUrl() : "";
    }

    @Override
    public List<String> getImageList() {
        List<KsImage> ksImageList = mKsNativeAd.getImageList();
        // Returns null only when the SDK gives no list. Otherwise it builds a new list that keeps
        // the URLs of valid, non-null images in their original order. For example, three images
        // where the second is invalid give two URLs.
        if (ksImageList == null) {
            return null;
        }
        List<String> imageList = new ArrayList<>();
        if (ksImageList != null && !ksImageList.isEmpty()) {
            for (int i = 0; i < ksImageList.size(); i++) {
                KsImage ksImage = mKsNativeAd.getImageList().get(i);
                if (ksImage != null && ksImage.isValid()) {
                    imageList.add(ksImage.getImageUrl());
                }
            }
        }
        return imageList;
    }

    @Override
    public String getAdSource() {
        return mKsNativeAd.getAdSource();
    }

    @Override
    public String getAdActionDescription() {
        return mKsNativeAd.getActionDescription();
    }

    @Override
    public int getInteractionType() {
        // Map the Kuaishou interaction type to the SDK's own codes
        int interactionType = mKsNativeAd.getInteractionType();
        // SDK type 1 becomes 9 and type 2 becomes 10. Any other value, including unknown future
        // ones, falls back to 5.
        if (interactionType == 1) {
            return 9;
        } else if (interactionType == 2) {
            return 10;
        }
        return 5;
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, List<View> views) {
        // Both callbacks read mNewsFeedListenerWithAD when the event happens and pass this
        // wrapper, not the SDK's ad object.
        mKsNativeAd.registerViewForInteraction(container, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, KsNativeAd ad) {
                // The container given to registerViewForInteraction is reported, not the clicked
                // view v.
                mNewsFeedListenerWithAD.onADCreativeClick(container, KSNewsFeedADImpl.this);
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                // The map is enriched before onADShow, so the listener already sees the new
                // fields. Nothing is added when BaseAD holds no map.
                Map<String, Object> map = getExtra();
                if (map != null) {
                    //自渲染新增字段
                    map.put("title", getTitle());
                    map.put("desc", getDescription());
                    // image_url carries the app icon URL, the same value getIcon returns.
                    map.put("image_url", mKsNativeAd.getAppIconUrl());
                    map.put("download_url", KSUtils.getDownLoadUrl(mActivity, mKsNativeAd));
                    map.put("show_ad_TYPE", getImageMode() == 4 ? 1 : 0);
                    setExtra(map);
                }
                mNewsFeedListenerWithAD.onADShow(KSNewsFeedADImpl.this);
            }
        });
        mKsNativeAd.setDownloadListener(new KsAppDownloadListener() {
            //这里写的响应事件都不执行
            @Override
            public void onProgressUpdate(int i) {
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onInstalled() {
            }

            @Override
            public void onDownloadFailed() {
            }
        });

    }

    @Override
    public int getImageMode() {
        // Map the Kuaishou material type to the SDK's own image modes
        int materialType = mKsNativeAd.getMaterialType();
        // Material 1 maps to 8, 2 to 6 and 3 to 7, and anything else to 5. KSNewsFeedADLoader
        // accepts only material 1, so ads it delivers report 8.
        if (materialType == 1) {
            return 8;
        } else if (materialType == 2) {
            return 6;
        } else if (materialType == 3) {
            return 7;
        } else {
            return 5;
        }

    }

    @Override
    public String source() {
        return "ks";
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {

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
        // Playback start and end are reported to the SDK only through these two calls, so the host
        // has to call them around video playback.
        KsNativeAdReporter.reportAdVideoPlayEnd(mKsNativeAd);
    }

    @Override
    public void reportAdVideoPlayStart() {
        KsNativeAdReporter.reportAdVideoPlayStart(mKsNativeAd);
    }

    @Override
    public void setNewsFeedListener(NewsFeedListenerWithAD listenerWithAD) {
        // Because the callbacks read this field when an event happens, replacing the listener
        // later also redirects events from views that are already registered.
        this.mNewsFeedListenerWithAD = listenerWithAD;
    }
}
