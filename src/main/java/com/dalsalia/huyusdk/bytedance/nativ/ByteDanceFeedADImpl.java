package com.dalsalia.huyusdk.bytedance.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfObject;
import com.dalsalia.huyusdk.SplashCheat;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.R;
import com.squareup.picasso.Callback;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import java.util.List;

public class ByteDanceFeedADImpl extends BaseAD implements IFeedAD {
    private TTVfObject mTTFeedOb;
    private Activity mActivity;
    private long mStartTime;
    private boolean isImageLoaded = false;

    public ByteDanceFeedADImpl(TTVfObject ad) {
        mTTFeedOb = ad;
        mStartTime = System.currentTimeMillis();
    }

    public static boolean isValid(TTVfObject tTFeedAd) {
        return tTFeedAd.getImageMode() == 3;
    }

    @Override
    public boolean isValid() {
        return getImageMode() == 3;
    }

    @Override
    public Object getAdData() {
        return null;
    }

    @Override
    public int getInteractionType() {
            return mTTFeedOb.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return mTTFeedOb.getImageMode();
    }

    @Override
    public String getTitle() {
        return mTTFeedOb.getTitle();
    }

    @Override
    public String getDescription() {
        return mTTFeedOb.getDescription();
    }

    @Override
    public String getSource() {
        return mTTFeedOb.getSource();
    }

    @Override
    public String getImageUrl() {
        List<TTImage> imageList = mTTFeedOb.getImageList();

        if (imageList == null || imageList.size() == 0) {
            return null;
        }

        return imageList.get(0).getImageUrl();
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        mTTFeedOb.setActivityForDownloadApp(activity);
    }

    @Override
    public View getAdView(boolean autoDownloadInWifi, boolean imageLoadOnlyInWifi) {
        return null;
    }

    @Override
    public void render(ViewGroup container, final SplashADListenerWithAD splashADListener) {
        mTTFeedOb.registerViewForInteraction(container, container, new TTNtObject.VfInteractionListener() {

            boolean clicked = false;

            @Override
            public void onShow(TTNtObject ad) {
                if (LogUtil.isLogOn()) {
                    LogUtil.d("展示头条开屏广告 " + ByteDanceFeedADImpl.this);
                }
                if (splashADListener != null) {
                    splashADListener.onADLoaded(ByteDanceFeedADImpl.this, "" + (System.currentTimeMillis() - mStartTime));
                }
            }

            @Override
            public void onClicked(View view, TTNtObject ad) {
                if (clicked) return;
                clicked = true;
                mHandler.removeCallbacksAndMessages(null);
                if (LogUtil.isLogOn()) {
                    LogUtil.d("byteDanceFeedAD onObClicked " + ad.getTitle());
                }
                if (splashADListener != null) {
                    splashADListener.onADClicked(ByteDanceFeedADImpl.this);
                }
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }

            @Override
            public void onCreativeClick(View view, TTNtObject ad) {
                if (clicked) return;
                clicked = true;
                mHandler.removeCallbacksAndMessages(null);
                if (LogUtil.isLogOn()) {
                    LogUtil.d("byteDanceFeedAD onObCreativeClick " + ad.getTitle());
                }
                if (splashADListener != null) {
                    splashADListener.onADClicked(ByteDanceFeedADImpl.this);
                }
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        });
    }

    private long tickDuration;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showSplashAD(final Activity activity, ViewGroup container, final SplashADListenerWithAD splashADListener, boolean showJumpLayout, long tickMs) {
        this.mActivity = activity;
        this.tickDuration = tickMs;

        String mk = (String) getExtra().get("mk");

        boolean autoClose = true ;
        if (!TextUtils.isEmpty(mk))
            autoClose = SplashCheat.autoClose(mk);

        final boolean finalAutoClose = autoClose;
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.hys_bd_layout_splash, null);
        final ImageView ivSplash = frameLayout.findViewById(R.id.hys_bd_iv_splash);
        final TextView tvTick = frameLayout.findViewById(R.id.hys_bd_tv_tick);
        final ImageView ivClose = frameLayout.findViewById(R.id.hys_bd_iv_close);
        final LinearLayout jumpLayout = frameLayout.findViewById(R.id.hys_bd_jump_layout);

        if (showJumpLayout) {
            jumpLayout.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            jumpLayout.setVisibility(View.GONE);
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("jiangbin_run", "update");
                tvTick.setText((tickDuration / 1000) + "s");
                if (splashADListener != null) {
                    splashADListener.onADTick(tickDuration);
                }
                if (tickDuration > 0) {
                    tickDuration -= 1000;
                    mHandler.postDelayed(this, 1000);
                } else {
                    if (finalAutoClose) {
                        if (splashADListener != null) {
                            splashADListener.onADDismissed();
                        }
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    } else {
                        jumpLayout.setVisibility(View.GONE);
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(runnable);
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            }
        });

        PicassoUtils.load(getImageUrl()).into(ivSplash, new Callback() {
            @Override
            public void onSuccess() {
                isImageLoaded = true;
                if (splashADListener != null) {
                    splashADListener.onADPresent(ByteDanceFeedADImpl.this);
                }
            }

            @Override
            public void onError(Exception e) {
                isImageLoaded = false;
            }
        });

        container.addView(frameLayout);

        if (showJumpLayout) {
            mHandler.post(runnable);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashCheat.canMock(android.os.Process.myPid(), activity)) {
                    ivClose.setOnClickListener(null);
                    ivClose.setClickable(false);
                    jumpLayout.setOnClickListener(null);
                    jumpLayout.setClickable(false);
                }
            }
        }, 1000);

        // Dismiss the splash if the image has not loaded within two seconds
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isImageLoaded) {
                    if (splashADListener != null) {
                        splashADListener.onADDismissed();
                    }
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                }
            }
        }, 2000);
    }

    @Override
    public String toString() {
        return "ByteDanceFeedAD  priority " + getPriority() + " title " + getTitle() + " image " + getImageUrl();
    }
}
