/*
 * Wraps one unified native ad from the Tencent ad SDK as an INewsFeedAD whose view this class
 * builds itself. The constructor inflates the layout, picks the video, three-image or
 * single-poster section from getImageMode, and starts image loading. registerViewForInteraction
 * later binds the SDK data to that container, sends exposure and click events to the listener
 * given through setNewsFeedListener, and attaches the video player in mode 4. Most other getters
 * pass SDK fields through or return fixed values, and resume and destroy forward to the shared SDK
 * data object.
 */
package com.dalsalia.huyusdk.tencent.newsfeed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.squareup.picasso.Callback;
import com.dalsalia.huyusdk.tencent.R;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TencentNewsFeedADImpl2 extends BaseAD implements INewsFeedAD {
    /**
     * SDK ad data supplied by the loader; the view setup, most getters, the bindings and the
     * lifecycle calls all read it or forward to it.
     */
    NativeUnifiedADData data;
    private Activity activity;
    /**
     * Root view returned by getAdView and the container the SDK binds exposure and clicks to.
     */
    private NativeAdContainer mNativeAdContainer;


    private FrameLayout mCustomContainer;
    private MediaView mMediaView;
    private ImageView mBigImageView;

    private LinearLayout mMultiPicLayout;

    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private TextView mDescTextView;
    private TextView mViewDetail;

    public TencentNewsFeedADImpl2(final Activity activity, final NativeUnifiedADData data) {
        this.data = data;
        this.activity = activity;
        // Inflating with a null root drops the layout's root params, which is why full-width,
        // wrap-content params are set right after.
        mNativeAdContainer = (NativeAdContainer) activity.getLayoutInflater().inflate(R.layout.hys_tentcent_news, null);
        mNativeAdContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCustomContainer = mNativeAdContainer.findViewById(R.id.hys_custom_container);
        mMediaView = mNativeAdContainer.findViewById(R.id.hys_gdt_media_view);
        mBigImageView = mNativeAdContainer.findViewById(R.id.hys_img_poster);


        mMultiPicLayout = mNativeAdContainer.findViewById(R.id.hys_native_3img_ad_container);
        mImageView1 = mNativeAdContainer.findViewById(R.id.hys_img_1);
        mImageView2 = mNativeAdContainer.findViewById(R.id.hys_img_2);
        mImageView3 = mNativeAdContainer.findViewById(R.id.hys_img_3);
        mDescTextView = mNativeAdContainer.findViewById(R.id.hys_desc_detail);
        mViewDetail = mNativeAdContainer.findViewById(R.id.hys_view_detail);

        mDescTextView.setText(data.getDesc());
        // Only one of the media view, the three-image row and the poster is left visible. Mode 4,
        // which getImageMode returns for every pattern type other than 1, 3 and 4, shows only the
        // media view; the player itself is attached later in registerViewForInteraction.
        if (getImageMode() == 4) {
            mBigImageView.setVisibility(View.GONE);
            mMultiPicLayout.setVisibility(View.GONE);
            mMediaView.setVisibility(View.VISIBLE);
        } else {
            mMediaView.setVisibility(View.GONE);
            if (getImageMode() == 3) {
                mMultiPicLayout.setVisibility(View.VISIBLE);
                mBigImageView.setVisibility(View.GONE);
                // Expects at least three URLs; the first three fill the three image views in order
                // and any further ones are ignored.
                List<String> imgList = data.getImgList();
                PicassoUtils.load(imgList.get(0)).into(mImageView1);
                PicassoUtils.load(imgList.get(1)).into(mImageView2);
                PicassoUtils.load(imgList.get(2)).into(mImageView3);
            } else {
                // These two values only feed the log lines below; the posted task reads the sizes
                // again from the data.
                int width = data.getPictureWidth();
                int height = data.getPictureHeight();
                Log.e("lihua", data.getImgUrl());
                Log.e("lihua", "the width is " + width + " the height is " + height);
                mMultiPicLayout.setVisibility(View.GONE);
                mBigImageView.setVisibility(View.VISIBLE);
                // Size the poster to the picture's aspect ratio once the view has been measured
                mBigImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the picture's aspect ratio at the measured width, using integer
                        // division. A width of 1080 for a 640x360 picture gives 1080 * 360 / 640 =
                        // 607. A picture whose size is not reported keeps the layout's height.
                        if (data.getPictureWidth() > 0 && data.getPictureHeight() > 0) {
                            int h = mBigImageView.getWidth() * data.getPictureHeight() / data.getPictureWidth();
                            mBigImageView.getLayoutParams().height = h;
                            mBigImageView.requestLayout();
                        }
                        // The image load starts only after the resize, inside the posted task, and
                        // its success callback is the only place this class makes the whole
                        // container visible; on failure the container keeps whatever visibility
                        // the layout gave it.
                        PicassoUtils.load(data.getImgUrl()).into(mBigImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                mNativeAdContainer.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                });

            }
        }

    }

    @Override
    public View getAdView() {
        // Always the same container, built once in the constructor.
        return mNativeAdContainer;
    }

    @Override
    public String getIcon() {
        return data.getIconUrl();
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getDescription() {
        return data.getDesc();
    }

    @Override
    public List<String> getImageList() {
        // A non-empty single image URL takes priority and is returned alone in a new list; the
        // SDK's multi-image list is returned only when that URL is null or empty. For example, an
        // ad with no single URL and three list entries yields those three URLs.
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            List<String> imageList = new ArrayList<>();
            imageList.add(data.getImgUrl());
            return imageList;

        }

        return data.getImgList();
    }


    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {

        // The container and clickViews arguments are not read; the ad is bound to this class's own
        // container, with the three-image row, poster, detail label and description as the
        // clickable views. setNewsFeedListener must have been called before exposure or click
        // events arrive, since the listener is used without a null check.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mMultiPicLayout);
        clickableViews.add(mBigImageView);
        clickableViews.add(mViewDetail);
        clickableViews.add(mDescTextView);
        data.bindAdToView(activity, mNativeAdContainer, null, clickableViews);
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Tags the extra map from the base class with 1 for a video-mode ad and 0
                // otherwise, plus an empty download URL; any exception here is swallowed so
                // onADShow is still reported.
                try {
                    Map<String, Object> extra = getExtra();
                    if (extra != null) {
                        extra.put("show_ad_TYPE", getImageMode() == 4 ? 1 : 0);
                        extra.put("download_url", "");
                        setExtra(extra);
                    }
                } catch (Exception e) {

                }
                newsFeedListenerWithAD.onADShow(TencentNewsFeedADImpl2.this);
            }

            @Override
            public void onADClicked() {
                newsFeedListenerWithAD.onADCreativeClick(null, TencentNewsFeedADImpl2.this);
            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // The player is bound only in video mode, with sound on, a cover image, a progress bar,
        // the detail page enabled and user control turned off; its callbacks do nothing apart from
        // logging clicks.
        if (getImageMode() == 4) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(false);
            VideoOption videoOption = builder.build();
            data.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoClicked() {
                    Log.e("lihua", "onVideoClicked");
                }

            });

        }

    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {

    }


    @Override
    public int getImageMode() {
        // Maps the SDK pattern type to this module's image mode: 1 gives 2, 4 gives 1, 3 gives 3,
        // and any other value gives 4, which the rest of this class treats as video. For example,
        // a pattern type of 2 falls through to 4.
        int type = data.getAdPatternType();
        if (type == 1) {
            return 2;
        } else if (type == 4) {
            return 1;
        } else if (type == 3) {
            return 3;
        }
        return 4;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public boolean isTemplate() {
        return true;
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
    public void reportAdVideoPlayStart() {

    }

    @Override
    public void reportAdVideoPlayEnd() {

    }

    @Override
    public String getAdActionDescription() {
        return null;
    }

    /**
     * Set by setNewsFeedListener and read only by the exposure and click callbacks registered in
     * registerViewForInteraction.
     */
    private NewsFeedListenerWithAD newsFeedListenerWithAD;

    @Override
    public void setNewsFeedListener(NewsFeedListenerWithAD newsFeedListener) {
        newsFeedListenerWithAD = newsFeedListener;

    }


    @Override
    public String source() {
        // Fixed source tag, the same for every ad regardless of its data.
        return "tencent_dev_render";
    }

    @Override
    public boolean sdkRender() {
        return true;
    }

    @Override
    public void resume() {
        // Both lifecycle calls go straight to the SDK data; destroy releases nothing held by this
        // class itself.
        data.resume();
    }

    @Override
    public void destroy() {
        data.destroy();
    }

    @Override
    public String getAdSource() {
        return null;
    }
}
