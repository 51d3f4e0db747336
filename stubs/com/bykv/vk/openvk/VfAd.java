// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

/**
 * One ad made from a request, of whichever kind was loaded. Its view is an ImageView of the ad's
 * image; it counts as shown once on a window, and a click on it is the ad's click.
 */
final class VfAd implements TTDrawVfObject, TTSphObject, TTNtExpressObject, TTBnObject, TTInteractionVi,
        TTFullVideoObject, TTRdVideoObject {
    /** Opens a page when clicked; 4 would be an app download, which these ads never are. */
    private static final int INTERACTION_PAGE = 3;
    /** One large image, the only material these ads have. */
    private static final int IMAGE_MODE_LARGE = 3;
    private static final long SPLASH_MILLIS = 5000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mTitle;
    private final String mDescription;
    private final TTImage mImage;
    private final int mWidth;
    private final int mHeight;
    private View mView;
    private boolean mWatched;
    private Dialog mDialog;

    private BnInteractionListener mBannerListener;
    private TTSphObject.VfInteractionListener mSplashListener;
    private ExpressNtInteractionListener mExpressListener;
    private TTInteractionVi.VfInteractionListener mInteractionListener;
    private FullScreenVideoVsInteractionListener mFullVideoListener;
    private RdVrInteractionListener mRdVideoListener;

    VfAd(Context context, VfSlot slot, int index, int count, TTImage image) {
        mContext = context;
        mTitle = "Ad " + index + "/" + count + " of code " + slot.codeId;
        mDescription = "A " + slot.imageWidth + "x" + slot.imageHeight + " ad for code " + slot.codeId;
        mImage = image;
        mWidth = slot.imageWidth;
        mHeight = slot.imageHeight;
    }

    // --- common

    @Override
    public int getInteractionType() {
        return INTERACTION_PAGE;
    }

    private View view() {
        if (mView == null) {
            ImageView view = new ImageView(mContext);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(mImage.getImageUrl()).getPath()));
            view.setContentDescription(mTitle);
            view.setOnClickListener(this::clicked);
            mView = view;
        }
        return mView;
    }

    /** The view of a banner, splash or express ad, whose first time on a window is its show. */
    private View watchedView() {
        View view = view();
        if (!mWatched) {
            mWatched = true;
            onWindow(view, this::shown);
        }
        return view;
    }

    /** Posts shown once view is on a window. */
    private void onWindow(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            mHandler.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mHandler.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void shown() {
        if (mBannerListener != null) mBannerListener.onShow(mView, INTERACTION_PAGE);
        if (mExpressListener != null) mExpressListener.onShow(mView, INTERACTION_PAGE);
        if (mInteractionListener != null) mInteractionListener.onShow();
        if (mSplashListener != null) {
            mSplashListener.onShow(mView, INTERACTION_PAGE);
            mHandler.postDelayed(() -> mSplashListener.onTimeOver(), SPLASH_MILLIS);
        }
    }

    private void clicked(View view) {
        if (mBannerListener != null) mBannerListener.onClicked(view, INTERACTION_PAGE);
        if (mExpressListener != null) mExpressListener.onClicked(view, INTERACTION_PAGE);
        if (mInteractionListener != null) mInteractionListener.onClicked();
        if (mSplashListener != null) mSplashListener.onClicked(view, INTERACTION_PAGE);
    }

    /** The view in a dialog over activity; closing the dialog is the dismiss. */
    private void showDialog(Activity activity) {
        View view = watchedView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setOnDismissListener(dialog -> {
            if (mInteractionListener != null) mInteractionListener.onDismiss();
            if (mExpressListener instanceof NtInteractionListener) ((NtInteractionListener) mExpressListener).onDismiss();
        });
        mDialog.show();
    }

    // --- feed and draw

    @Override
    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getSource() {
        return "openvk";
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(mImage);
    }

    @Override
    public TTImage getIcon() {
        return mImage;
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }

    @Override
    public View getAdView() {
        return view();
    }

    /** These ads download nothing. */
    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, TTNtObject.VfInteractionListener listener) {
        onWindow(container, () -> listener.onShow(this));
        clickView.setOnClickListener(v -> listener.onClicked(v, this));
    }

    // --- splash

    @Override
    public View getSplashView() {
        return watchedView();
    }

    @Override
    public void setSplashInteractionListener(TTSphObject.VfInteractionListener listener) {
        mSplashListener = listener;
    }

    // --- express

    @Override
    public void render() {
        mHandler.post(() -> {
            View view = watchedView();
            if (mExpressListener != null) mExpressListener.onRenderSuccess(view, mWidth, mHeight);
        });
    }

    @Override
    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        mExpressListener = listener;
    }

    /** The view has no dislike button, so the callback is never due. */
    @Override
    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void showInteractionExpressVi(Activity activity) {
        showDialog(activity);
    }

    /** Drops the listener and closes a dialog still open. */
    @Override
    public void destroy() {
        mExpressListener = null;
        if (mDialog != null) mDialog.dismiss();
    }

    // --- banner

    @Override
    public View getBannerView() {
        return watchedView();
    }

    @Override
    public void setBannerInteractionListener(BnInteractionListener listener) {
        mBannerListener = listener;
    }

    // --- interstitial

    @Override
    public void setVfInteractionListener(TTInteractionVi.VfInteractionListener listener) {
        mInteractionListener = listener;
    }

    @Override
    public void showInteractionVi(Activity activity) {
        showDialog(activity);
    }

    // --- full-screen video: plays through at once

    /** These ads download nothing. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setFullScreenVideoVsInteractionListener(FullScreenVideoVsInteractionListener listener) {
        mFullVideoListener = listener;
    }

    @Override
    public void showFullVideoVs(Activity activity) {
        FullScreenVideoVsInteractionListener l = mFullVideoListener;
        if (l == null) return;
        mHandler.post(l::onShow);
        mHandler.post(l::onVideoComplete);
        mHandler.post(l::onClose);
    }

    // --- rewarded video: plays through at once, the reward granted

    @Override
    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        mRdVideoListener = listener;
    }

    @Override
    public void showRdVideoVr(Activity activity) {
        RdVrInteractionListener l = mRdVideoListener;
        if (l == null) return;
        mHandler.post(l::onShow);
        mHandler.post(l::onVideoComplete);
        // The reward is always reported as verified, with a fixed amount of 1 and the name
        // "reward", whereas the real SDK reports the reward set up for the ad code.
        mHandler.post(() -> l.onRdVerify(true, 1, "reward"));
        mHandler.post(l::onClose);
    }
}
