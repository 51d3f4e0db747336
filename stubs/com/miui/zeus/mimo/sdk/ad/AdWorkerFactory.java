// Stand-in for the Xiaomi ad SDK, which is not packaged here: only the members the adapter uses.
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Workers fill a code id of digits with one ad made from it and answer "no fill" otherwise. Every
 * answer comes on the main looper; each ad is a real View, and a click on it fires onAdClick.
 */
public final class AdWorkerFactory {
    private static final int ERROR_NO_FILL = 40004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdWorkerFactory() {
    }

    /** Banner and splash: loadAndShow puts the ad into the container; a splash is dismissed after it is shown. */
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new ViewWorker(container, listener, type);
    }

    /** The context must be the activity that show() plays the video over. */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String codeId, AdType type) {
        return new RewardWorker(context, codeId);
    }

    /** Answers onAdFailed and returns true when the code id is not all digits. */
    static boolean noFill(String codeId, MimoAdListener listener) {
        if (codeId != null && codeId.matches("\\d+")) {
            return false;
        }
        listener.onAdFailed("errorCode=" + ERROR_NO_FILL + ", no fill for codeId " + codeId);
        return true;
    }

    static View adView(Context context, String title, MimoAdListener listener) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> listener.onAdClick());
        return view;
    }

    private static final class ViewWorker implements IAdWorker {
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final AdType type;
        private View view;

        ViewWorker(ViewGroup container, MimoAdListener listener, AdType type) {
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void loadAndShow(String codeId) {
            MAIN.post(() -> {
                if (noFill(codeId, listener)) {
                    return;
                }
                if (container == null) {
                    listener.onAdFailed("no container to show the ad in");
                    return;
                }
                view = adView(container.getContext(), "Xiaomi " + type + " " + codeId, listener);
                listener.onAdLoaded(1);
                show();
            });
        }

        /** Shows a loaded ad that is not up yet. */
        @Override
        public void show() {
            if (view == null || view.getParent() != null) {
                return;
            }
            int height = type == AdType.AD_SPLASH ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            listener.onAdPresent();
            if (type == AdType.AD_SPLASH) {
                MAIN.post(() -> {
                    container.removeView(view);
                    listener.onAdDismissed();
                });
            }
        }
    }

    /**
     * show() plays the loaded video over the activity, each step posted after the one before:
     * present and start, then complete and the reward, then dismissed.
     */
    private static final class RewardWorker implements IRewardVideoAdWorker {
        private final Context context;
        private final String codeId;
        private MimoRewardVideoListener listener;
        private boolean ready;

        RewardWorker(Context context, String codeId) {
            this.context = context;
            this.codeId = codeId;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void load() {
            MAIN.post(() -> {
                if (listener == null || noFill(codeId, listener)) {
                    return;
                }
                ready = true;
                listener.onAdLoaded(1);
            });
        }

        @Override
        public void show() {
            if (!ready || !(context instanceof Activity)) {
                return;
            }
            ready = false;
            Activity activity = (Activity) context;
            View view = adView(activity, "Xiaomi reward video " + codeId, listener);
            MAIN.post(() -> {
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                listener.onVideoStart();
                MAIN.post(() -> {
                    listener.onVideoComplete();
                    listener.onStimulateSuccess();
                    MAIN.post(() -> {
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        listener.onAdDismissed();
                    });
                });
            });
        }
    }
}
