/*
 * Starts the SDK against a server URL taken from the launching intent, then asks for every kind of
 * ad and prints each callback to standard output with an "[example]" prefix. onCreate builds a
 * vertical layout, sets the base URL, calls init with app id "example", and one second later
 * loadAll requests three splashes, a news feed, an interstitial, a rewarded video and a banner.
 * Each ad that needs a view gets its own 640x360 container, appended below the earlier ones. The
 * banner skips the mid config and is loaded straight through the ByteDance banner loader with ids
 * given in its slot.
 */
package com.dalsalia.huyusdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsalia.huyusdk.HuyuSDK;
import com.dalsalia.huyusdk.InterstitialAD;
import com.dalsalia.huyusdk.NewsFeedAD;
import com.dalsalia.huyusdk.SplashAD;
import com.dalsalia.huyusdk.VideoAD;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListener;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.bytedance.banner.ByteDanceBannerADLoader;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.util.Collections;

/**
 * A host app's part: it starts the SDK against the server whose URL it is given, then asks for
 * each kind of ad and prints every callback.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra key whose value is the server base URL; RunExample puts the SdkServer's URL
     * here.
     */
    public static final String EXTRA_SERVER = "server";

    /**
     * Vertical parent of every ad container; it is set in onCreate, before loadAll can call
     * container().
     */
    private LinearLayout mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRoot);
        // The base URL must be set before init, because init builds the config request from
        // HttpUrlManager.getConfigUrl().
        HttpUrlManager.setBaseUrl(getIntent().getStringExtra(EXTRA_SERVER));
        HuyuSDK.init(this, "example");
        // The one-second delay gives the config fetch that init enqueued a chance to be stored
        // before the loaders read the per-mid config; on a first run they could otherwise find
        // none.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadAll, 1000);
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Each call appends a new fixed 640x360 pixel box under the previous ones, so no two ads share
     * a view.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(this);
        mRoot.addView(container, new LinearLayout.LayoutParams(640, 360));
        return container;
    }

    /**
     * Every ad here uses a 5000 ms timeout; BaseADLoader uses it as the wait before it falls back
     * to a cached ad or reports onNoAD.
     */
    private static ADSlot slot(String mid) {
        return new ADSlot.Builder().setmId(mid).setTimeout(5000).setVideoWaitTime(10).setShowTick(true).build();
    }

    private void loadAll() {
        // Three splashes load at once, each in its own container; the name is only a label that
        // appears in that splash's printed lines.
        splash("8001", "landscape");
        splash("8002", "portrait");
        splash("8009", "empty mid");
        // No container is passed for the news feed; one is created only once the ad has loaded.
        new NewsFeedAD().loadNewsFeedAD(this, null, slot("8003"), new NewsFeedADListener() {
            @Override public void onNoAD(ADError error) { print("news feed onNoAD " + error.getMessage()); }
            @Override public void onFeedADLoaded(INewsFeedAD ad) {
                print("news feed onFeedADLoaded " + ad.getTitle());
                FrameLayout container = container();
                // The new container is both the ad's parent and its only clickable view.
                ad.registerViewForInteraction(container, Collections.<View>singletonList(container));
            }
            @Override public void onADCreativeClick(View view, INewsFeedAD ad) { print("news feed onADCreativeClick"); }
            @Override public void onADShow(INewsFeedAD ad) { print("news feed onADShow"); }
        });
        new InterstitialAD().loadInterstitialAD(this, slot("8004"), new InterstitialListener() {
            @Override public void onNoAD(ADError error) { print("interstitial onNoAD " + error.getMessage()); }
            @Override public void onADPresent() { print("interstitial onADPresent"); }
            @Override public void onADClicked() { print("interstitial onADClicked"); }
            @Override public void onADDismissed() { print("interstitial onADDismissed"); }
            @Override public void onVideoComplete() { print("interstitial onVideoComplete"); }
        });
        new VideoAD().loadVideoAD(this, slot("8005"), new IVideoADListener() {
            @Override public void onNoAD(ADError error) { print("video onNoAD " + error.getMessage()); }
            @Override public void onADLoaded() { print("video onADLoaded"); }
            @Override public void onAdShow() { print("video onAdShow"); }
            @Override public void onAdVideoBarClick() { print("video onAdVideoBarClick"); }
            @Override public void onVideoComplete() { print("video onVideoComplete"); }
            @Override public void onRewardVerify(boolean verify, int amount, String name) { print("video onRewardVerify " + verify + " " + amount + " " + name); }
            @Override public void onAdClose() { print("video onAdClose"); }
        });
        // The banner container is made before the load so the load callback can capture it and
        // show the banner there.
        final FrameLayout bannerContainer = container();
        // The slot gives appId, codeId and sid directly, so this banner does not depend on the mid
        // config that init stores.
        new ByteDanceBannerADLoader().loadBannerAD(this, bannerContainer,
                new ADSlot.Builder().setmId("8006").setAppId("5001").setCodeId("892").setSid(ThirdADSdk.BYTEDANCE_BANNER_SID).setTimeout(5000).build(),
                new IADLoaderCallback() {
                    @Override public void loadFinish(String key, IAD ad, boolean flag) {
                        print("banner loadFinish " + key);
                        // The cast assumes this loader always hands back an IBannerAD.
                        IBannerAD banner = (IBannerAD) ad;
                        banner.setBannerListener(new BannerListenerWithAD() {
                            @Override public void onNoAD(ADError error) { print("banner onNoAD " + error.getMessage()); }
                            @Override public void onADPresent(IAD iad) { print("banner onADPresent"); }
                            @Override public void onADClicked(IAD iad) { print("banner onADClicked"); }
                            @Override public void onADDismissed() { print("banner onADDismissed"); }
                        });
                        // The listener is set before show so the banner's present and click events
                        // reach it.
                        banner.show(bannerContainer);
                    }
                    @Override public void loadFailed(String key, String msg) { print("banner loadFailed " + msg); }
                });
    }

    /**
     * Loads one splash for the given mid into a fresh container and tags every printed callback
     * with the name.
     */
    private void splash(final String mid, final String name) {
        new SplashAD().loadSplashAD(this, container(), slot(mid), new SplashADListener() {
            @Override public void onNoAD(ADError error) { print("splash (" + name + ") onNoAD " + error.getMessage()); }
            @Override public void onADLoaded(String ms) { print("splash (" + name + ") onADLoaded"); }
            @Override public void onADPresent() { print("splash (" + name + ") onADPresent"); }
            @Override public void onADClicked() { print("splash (" + name + ") onADClicked"); }
            @Override public void onADDismissed() { print("splash (" + name + ") onADDismissed"); }
            // Ticks are ignored, so the countdown prints nothing.
            @Override public void onADTick(long millisUntilFinished) { }
        });
    }
}
