/*
 * Loads one express feed ad from the Tencent SDK for a slot and reports the outcome both to the
 * loader callback, keyed by appId + "|||" + codeId, and to the slot's NewsFeedListenerWithAD. A
 * main-thread timeout races the SDK: if it fires first it sets isTimeOut and the load and no-ad
 * paths then return early, while an SDK answer that comes first cancels it. On success the
 * previous ad view is destroyed, the target group is cleared and shown, the first ad is wrapped
 * and handed to the callback, and rendering is started. A close event destroys the view and clears
 * and hides the group.
 */
package com.dalsalia.huyusdk.tencent.newsfeed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;

public class TencentNewsFeedADLoader implements INewsFeedADLoader {
    private NativeExpressAD mNativeExpressAD;
    /**
     * Ad view from the latest load; destroyed before being replaced by the next loaded ad, and
     * destroyed again on close.
     */
    private NativeExpressADView mNativeExpressADView;
    /**
     * Wrapper around the current ad view, passed as the ad in exposure and click events.
     */
    private TencentNewsFeedADImpl mTencentNewsFeedAD;

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long waitTime;

    /**
     * Set only by the timeout task and never reset in this class; once true, load and no-ad
     * results on this instance are ignored.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadNewsFeedAD(final Activity activity, final ViewGroup viewGroup, final ADSlot adSlot, final IADLoaderCallback loaderCallback, final NewsFeedListenerWithAD listenerWithAD) {
        // Stamps the request time under codeId + sid + ":lastRequestTime", e.g. codeId 123 and sid
        // 7 give the key 1237:lastRequestTime; the stamp is written again when an ad arrives.
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String posId = adSlot.getCodeId();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                listenerWithAD.onNoAD(new ADError("超时"));
                loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),"超时");
            }
        };
        waitTime = adSlot.getPreloadVideoTimeout();
        // A zero or negative timeout makes the task due at once, so it runs as soon as the main
        // looper is free.
        mHandler.postDelayed(runnable, waitTime);
        mNativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), appId, posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                // The old ad is torn down and the group emptied before the list is checked, so a
                // load that returns nothing still leaves the group visible and empty.
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.destroy();
                }
                if (viewGroup != null) {
                    if (viewGroup.getVisibility() != View.VISIBLE) {
                        viewGroup.setVisibility(View.VISIBLE);
                    }
                }
                if (viewGroup != null) {
                    if (viewGroup.getChildCount() > 0) {
                        viewGroup.removeAllViews();
                    }
                }
                if (list != null && list.size() != 0) {
                    SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
                    // Only the first entry is used.
                    mNativeExpressADView = list.get(0);
                    // The media listener is attached only for pattern type 2, and all of its
                    // callbacks are empty.
                    if (mNativeExpressADView.getBoundData().getAdPatternType() == 2) {
                        mNativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoInit(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                            }

                            @Override
                            public void onVideoStart(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoPause(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoCached(NativeExpressADView nativeExpressADView) {

                            }
                        });
                    }
                    mTencentNewsFeedAD = new TencentNewsFeedADImpl(mNativeExpressADView);
                    // The loaded notification goes only to callbacks that implement
                    // INewsFeedADLoaderCallback, and always before loadFinish.
                    if (loaderCallback instanceof INewsFeedADLoaderCallback) {
                        ((INewsFeedADLoaderCallback) loaderCallback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());
                    }
                    loaderCallback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), mTencentNewsFeedAD,false);


                    // Rendering starts only after the callback has the ad, and its result arrives
                    // in onRenderSuccess or onRenderFail; the view is not added to the group here.
                    mNativeExpressADView.render();
                } else {
                    if (isTimeOut) {
                        return;
                    }
                    mHandler.removeCallbacks(runnable);
                    listenerWithAD.onNoAD(new ADError("广告返回数据为空"));
                    loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "广告返回数据为空");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure reaches only the listener; the loader callback already received
                // the ad through loadFinish and is not told of the failure.
                listenerWithAD.onNoAD(new ADError("tencent自渲染广告渲染失败"));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtil.e("tencent自渲染广告渲染成功");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // Exposure and click report the wrapper and view from the latest load rather than
                // the view the SDK passes in.
                listenerWithAD.onADShow(mTencentNewsFeedAD);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                listenerWithAD.onADCreativeClick(mNativeExpressADView, mTencentNewsFeedAD);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.destroy();
                }
                if (viewGroup != null) {

                    // The group is hidden only when it still has children, so a close on an
                    // already empty group leaves it visible.
                    if (viewGroup.getChildCount() > 0) {
                        viewGroup.removeAllViews();
                        viewGroup.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                listenerWithAD.onNoAD(new ADError(adError.getErrorMsg()));
                // The SDK's error message is passed unchanged to both the listener and the
                // callback.
                loaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),adError.getErrorMsg());
            }
        });
        // Turns sound on for video autoplay in this request.
        mNativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(false).build());
        mNativeExpressAD.loadAD(1);
    }


}
