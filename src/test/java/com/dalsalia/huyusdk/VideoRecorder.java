/*
 * Records, as strings in arrival order, every callback from the four interfaces it implements, so
 * one object can serve an app-level video load, a loader or a player. The overloads that carry the
 * ad mostly delegate to the plain ones, so both forms record identical entries. Because loadFinish
 * also keeps the ad, a test can load through a loader and then act on what it got.
 */
package com.dalsalia.huyusdk;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.fm.RewardAdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records what an app's video listener, a loader's callback and listener, or the API player's listener hear. */
class VideoRecorder implements IVideoADListener, IVideoADListenerWithAD, IADLoaderCallback, RewardAdListener {
    /**
     * A concurrent list, so callbacks from loader threads can add while the test thread reads.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a test polling from another thread sees the ad that loadFinish stored.
     */
    volatile IAD ad;

    /**
     * The SDK's message is appended as is, so tests compare against its exact text.
     */
    @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
    @Override public void onADLoaded() { heard.add("loaded"); }
    @Override public void onAdShow() { heard.add("show"); }
    @Override public void onAdVideoBarClick() { heard.add("click"); }
    @Override public void onVideoComplete() { heard.add("complete"); }
    @Override public void onRewardVerify(boolean verify, int amount, String name) { heard.add("reward " + verify); }
    @Override public void onAdClose() { heard.add("close"); }
    @Override public void onVideoError() { heard.add("error"); }
    @Override public void onADLoaded(IVideoAD ad) { heard.add("loaded"); }
    @Override public void onAdShow(IVideoAD ad) { onAdShow(); }
    @Override public void onAdVideoBarClick(IVideoAD ad) { onAdVideoBarClick(); }
    @Override public void onVideoComplete(IVideoAD ad) { onVideoComplete(); }
    @Override public void onRewardVerify(IVideoAD ad, boolean verify, int amount, String name) { onRewardVerify(verify, amount, name); }
    /**
     * Records whether the loader reported the ad as cached, e.g. "finish true".
     */
    @Override public void loadFinish(String key, IAD ad, boolean cached) { this.ad = ad; heard.add("finish " + cached); }
    @Override public void loadFailed(String key, String msg) { heard.add("failed " + msg); }
}
