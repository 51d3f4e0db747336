/*
 * Gives each ad kind's loader one frame for its wait time. loadAD resets the load state, arms a
 * single delayed runnable on the main looper, and then calls the subclass's loadRealThirdAd. If
 * the runnable fires while nothing is showing, it shows the mid's best cached ad through the
 * subclass's showAd, or else reports onNoAD unless an interstitial is preloaded for the mid. A
 * subclass must call cancelDelayRunnable, or set showing, once it has a result; otherwise the
 * time-out still fires after that result.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADListener;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.CloudController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The frame of every ad kind's loader: it arms the wait time, loads through the subclass, and on
 * time-out shows the mid's best cached ad or reports onNoAD.
 */
public abstract class BaseADLoader {

    /**
     * Used when the slot gives no timeout.
     */
    static final long DEFAULT_WAIT_TIME = 5000;

    /**
     * Built on the main looper, so the time-out runnable always runs on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean showing;
    /**
     * Chosen per load: a slot timeout of 0 or less gives 5000 ms.
     */
    protected long waitTime;
    protected long startTime;
    protected ConcurrentHashMap<String, Object> mExtras = new ConcurrentHashMap<>();
    protected Map<String, ConcurrentHashMap<String, Object>> mExtraMap = new ConcurrentHashMap<>();

    private Runnable mDelayRunnable;

    protected void loadAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final IADListener listener) {
        showing = false;
        startTime = System.currentTimeMillis();
        waitTime = adSlot.getTimeout() > 0 ? adSlot.getTimeout() : DEFAULT_WAIT_TIME;
        // Cancels any runnable left by an earlier load on this instance, so each loader has at
        // most one pending time-out.
        cancelDelayRunnable();
        mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a later cancelDelayRunnable does not try to remove a runnable
                // that has already run.
                mDelayRunnable = null;
                if (showing) {
                    return;
                }
                AllADCache.Priority p = AllADCache.getInstance().getMaxPriorityObj(adSlot.getmId());
                // The queue head counts only while its ad is still in the source-key map; a head
                // whose ad was taken out falls through to the no-ad branch.
                if (p != null && AllADCache.getInstance().getAD(p.requestKey) != null) {
                    LogUtil.e("超时, 展示缓存的广告 " + p.requestKey);
                    showAd(p.requestKey, adSlot, activity, container, listener);
                } else if (!AllADCache.getInstance().hasInterstitialAD(adSlot.getmId())) {
                    // A preloaded interstitial is this load's result, kept for showInterstitialAD.
                    onNoAD(listener, new ADError("超时"));
                }
            }
        };
        // Armed before the subclass loads, so a loader that answers synchronously can still cancel
        // it.
        mHandler.postDelayed(mDelayRunnable, waitTime);
        loadRealThirdAd(activity, container, adSlot, listener);
    }

    protected void onNoAD(IADListener listener, ADError error) {
        // A null error is logged as an empty message and is still passed to the listener as null.
        LogUtil.e("onNoAD " + (error == null ? "" : error.getMessage()));
        if (listener != null) {
            listener.onNoAD(error);
        }
    }

    protected void cancelDelayRunnable() {
        if (mDelayRunnable != null) {
            mHandler.removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }
    }

    /**
     * True when this load must stop; the listener has then heard onNoAD.
     */
    protected boolean shouldNotLoadThirdAd(IADListener listener, String mid, CloudController cloudController) {
        // Catches both a null and an empty mid.
        if (TextUtils.isEmpty(mid)) {
            onNoAD(listener, new ADError("mid不能为空"));
            return true;
        }
        return false;
    }

    abstract void showAd(String key, ADSlot adSlot, Activity activity, ViewGroup container, IADListener listener);

    protected abstract void loadRealThirdAd(Activity activity, ViewGroup container, ADSlot adSlot, IADListener listener);

    protected abstract void loadThirdAdInternal(String className, Activity activity, ViewGroup container, ADSlot adSlot,
            IADLoaderCallback callback, IADListener listener) throws Exception;
}
