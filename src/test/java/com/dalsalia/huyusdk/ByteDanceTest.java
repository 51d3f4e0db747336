/*
 * Runs the ByteDance adapters and the SDK's load flow under Robolectric, against a local SdkServer
 * that serves config-bytedance.json. Each test drives either a loader directly or a front class
 * (NewsFeedAD, InterstitialAD, VideoAD) by mid, and every listener turns its callbacks into short
 * words in the shared heard list. The test then checks the order and the count of those words. The
 * server lives for the whole class, while setUp re-initialises the SDK with mid 3001 and builds a
 * fresh Activity whose content is an empty FrameLayout. Loops inside a test clear heard before
 * each case so one case's events can't satisfy the next case's waits.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListener;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.splash.ISplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bytedance.R;
import com.dalsalia.huyusdk.bytedance.banner.ByteDanceBannerADLoader;
import com.dalsalia.huyusdk.bytedance.banner.ByteDanceExpressBannerADLoader;
import com.dalsalia.huyusdk.bytedance.feed.ByteDanceFeedVideoADLoader;
import com.dalsalia.huyusdk.bytedance.splash.ByteDancePortraitSplashADLoader;
import com.dalsalia.huyusdk.bytedance.splash.ByteDanceSplashADLoader;
import com.dalsalia.huyusdk.bytedance.splash.RealSplashADLoader;
import com.dalsalia.huyusdk.bytedance.video.ByteDanceFullScreenVideoADLoader2;
import com.dalsalia.huyusdk.bytedance.video.ByteDanceVideoADLoader;
import com.dalsalia.huyusdk.server.SdkServer;
import com.dalsalia.huyusdk.sharedpreference.DayPreferenceHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ByteDanceTest {

    private static SdkServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * Ordered record of every callback from every listener in this class; assertions compare exact
     * lists and counts, so each callback adds exactly one entry.
     */
    private final List<String> heard = new ArrayList<>();
    /** The ads the splash listener was given. */
    private final List<IAD> reported = new ArrayList<>();
    /**
     * Set only by newsFeedListener.onFeedADLoaded; tests poll it for non-null to know a news-feed
     * load finished, so it is reset to null before a second load.
     */
    private INewsFeedAD newsFeedAD;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("config-bytedance.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestSupport.init(server, "3001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is made the content view so ads shown in it sit in the activity's view
        // tree, where findViewById and performClick reach them.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void feedSplashShowsTicksAndDismissesOnTheJump() {
        // Sid 3 with code id 301; showSplash starts a 5000 ms countdown, which is where the
        // expected "tick 5000" comes from.
        showSplash(new ByteDanceSplashADLoader(), 3, "301");
        // Picasso hands its images over in timed batches: let the clock run until the image shows.
        for (int i = 0; i < 100 && !heard.contains("present"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TestSupport.settle(10);
        }
        // heard.toString() is the failure message, so a miss prints the whole callback sequence.
        assertTrue(heard.toString(), heard.containsAll(List.of("loaded", "tick 5000", "present")));
        // Clicking the jump view must end the splash at once: dismissed is the last event and
        // appears only once, so the countdown must not dismiss it a second time.
        container.findViewById(R.id.hys_bd_jump_layout).performClick();
        assertEquals("dismissed", heard.get(heard.size() - 1));
        assertEquals(1, Collections.frequency(heard, "dismissed"));
    }

    /** The SDK's own splash through RealSplashADLoader (sids 7 and 220 go through SplashAD in SplashADTest). */
    @Test
    public void realSplashShowsThenEnds() {
        showSplash(new RealSplashADLoader(), 3, "302");
        // Five seconds of main-looper time after present lets the splash run out; the exact list
        // also shows this loader reports no ticks and no second dismiss.
        TestSupport.await(() -> heard.contains("present"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("loaded", "present", "dismissed"), heard);
    }

    @Test
    public void portraitSplashShowsInPlaceAndReportsTheCallersAd() {
        // The caller's own ad, with an empty extra map: the loader must report this object on load
        // and on present, so reported ends up holding it twice.
        BaseAD iad = new BaseAD();
        iad.setExtra(new HashMap<>());
        View skip = new View(activity);
        // The skip view is handed in so the loader can hide it; it must end up GONE.
        new ByteDancePortraitSplashADLoader().loadSplashAD(activity, container, skip, slot(7, "702"), splashListener, iad);
        TestSupport.await(() -> heard.contains("present"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("loaded", "present", "dismissed"), heard);
        assertEquals(List.of(iad, iad), reported);
        assertEquals(View.GONE, skip.getVisibility());
    }

    /** Banner, express banner and feed video: shown in the container, a click reaches the listener. */
    @Test
    public void bannersShowAndReportClicks() {
        // Loaders and sids are paired by index; each code id is the sid followed by "01", e.g. sid
        // 23 gives code id "2301".
        IBannerADLoader[] loaders = {new ByteDanceBannerADLoader(), new ByteDanceExpressBannerADLoader(), new ByteDanceFeedVideoADLoader()};
        int[] sids = {23, 83, 75};
        for (int i = 0; i < loaders.length; i++) {
            heard.clear();
            // A one-element array so the anonymous callback can hand the loaded ad back to this
            // loop.
            IAD[] loaded = new IAD[1];
            // The callback records only failures, so a successful load adds nothing to heard and
            // the list below starts with present.
            loaders[i].loadBannerAD(activity, container, slot(sids[i], sids[i] + "01"), callback(loaded));
            TestSupport.await(() -> loaded[0] != null);
            IBannerAD banner = (IBannerAD) loaded[0];
            banner.setBannerListener(bannerListener);
            banner.show(container);
            TestSupport.await(() -> heard.contains("present"));
            // The ad's view is taken to be the container's first child; the click must reach
            // bannerListener after present.
            container.getChildAt(0).performClick();
            assertEquals("sid " + sids[i], List.of("present", "clicked"), heard);
        }
    }

    /** Interstitial (29), full-screen video (74) and express interstitial (84), shown at once. */
    @Test
    public void interstitialsShowAtOnceAndTellTheirClose() {
        // Each mid is set up in the config with a single kind of source: 3011 interstitial, 3012
        // full-screen video, 3013 express interstitial.
        for (String mid : new String[]{"3011", "3012", "3013"}) {
            heard.clear();
            new InterstitialAD().loadInterstitialAD(activity, new ADSlot.Builder().setmId(mid).build(), interstitialListener);
            TestSupport.await(() -> heard.contains("present"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is dismissed only if one is up; the video source may have no showing dialog
            // and closes by itself.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss(); // the user closes it; the video closes by itself
            }
            TestSupport.await(() -> heard.contains("dismissed"));
            // Whatever the source, present must come first and dismissed exactly once.
            assertEquals(mid, "present", heard.get(0));
            assertEquals(mid, 1, Collections.frequency(heard, "dismissed"));
        }
    }

    @Test
    public void preloadedInterstitialsWaitForShowAndCloseDestroysThem() {
        // With interstitial preload the load only stores the ad under its mid: nothing is heard
        // until showInterstitialAD, and showing removes it from the store.
        for (String mid : new String[]{"3014", "3015"}) {
            heard.clear();
            ADSlot slot = new ADSlot.Builder().setmId(mid).setInterstitialPreload(true).build();
            new InterstitialAD().loadInterstitialAD(activity, slot, interstitialListener);
            TestSupport.await(() -> InterstitialAD.hasInterstitialAD(mid));
            assertEquals(List.of(), heard);
            new InterstitialAD().showInterstitialAD(mid, activity);
            TestSupport.await(() -> heard.contains("present"));
            assertFalse(InterstitialAD.hasInterstitialAD(mid));
        }
        // After the loop the latest dialog is the one shown for 3015; closeInterstitialAD must
        // close it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        InterstitialAD.closeInterstitialAD();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsFeedLoadsShowsTakesClicksAndWaitsWhenPreloaded() {
        // The first load is given the container; registering the container for interaction makes
        // the ad report show, and a click on it reports clicked.
        new NewsFeedAD().loadNewsFeedAD(activity, container, new ADSlot.Builder().setmId("3001").build(), newsFeedListener);
        TestSupport.await(() -> newsFeedAD != null);
        newsFeedAD.registerViewForInteraction(container, List.of(container));
        TestSupport.await(() -> heard.contains("show"));
        container.performClick();
        assertEquals(List.of("loaded", "show", "clicked"), heard);

        newsFeedAD = null;
        // A preloaded load needs no container: the ad kept under 3002 must be the very object the
        // listener was given.
        new NewsFeedAD().loadNewsFeedAD(activity, null, new ADSlot.Builder().setmId("3002").setPreload(true).build(), newsFeedListener);
        TestSupport.await(() -> newsFeedAD != null);
        assertTrue(NewsFeedAD.hasNewsFeedAD("3002"));
        assertSame(newsFeedAD, NewsFeedAD.getNewsFeedAD("3002"));
    }

    /** Rewarded (5) and full-screen (89) videos, cached and played online. */
    @Test
    public void videosPlayCachedAndOnline() {
        // Each mid is played twice, cached then online, with a 5 s video wait time, giving four
        // full runs that must each hear the complete sequence once.
        for (String mid : new String[]{"3021", "3022"}) {
            for (boolean online : new boolean[]{false, true}) {
                heard.clear();
                ADSlot slot = new ADSlot.Builder().setmId(mid).setOnlineVideo(online).setVideoWaitTime(5).build();
                new VideoAD().loadVideoAD(activity, slot, videoListener);
                TestSupport.await(() -> heard.contains("close"));
                assertEquals(mid + " online " + online, List.of("loaded", "show", "complete", "reward", "close"), heard);
            }
        }
    }

    /** Rewarded (5) and full-screen (89) video loaders: a cached load past its timeout, or an online one past its wait time, fails once. */
    @Test
    public void videoLoadsPastTheirTimeFailOnce() throws Exception {
        // Both loader kinds get the same sid 5 slots, and each run uses a new loader instance.
        for (Supplier<IVideoADLoader> loader : List.<Supplier<IVideoADLoader>>of(ByteDanceVideoADLoader::new, ByteDanceFullScreenVideoADLoader2::new)) {
            VideoRecorder cached = new VideoRecorder();
            // A preload timeout of 0 has already run out when the ad arrives, so the listener
            // hears noAD and the callback hears failed, once each, with the same message.
            loader.get().loadVideoAD(activity, slot(5, "501").getBuilder().setPreloadVideoTimeout(0).build(), cached, cached);
            TestSupport.settle(100);
            assertEquals(List.of("noAD 超时", "failed 超时"), cached.heard);

            VideoRecorder online = new VideoRecorder();
            loader.get().loadVideoAD(activity, slot(5, "502").getBuilder().setOnlineVideo(true).setVideoWaitTime(0).build(), online, online);
            // A video wait time of 0 s only counts as passed once some time has gone by, hence the
            // short sleep before settling.
            Thread.sleep(5);
            TestSupport.settle(100);
            String late = "在waittime时间内没获取到播放的url";
            assertEquals(List.of("noAD " + late, "failed " + late), online.heard);
        }
    }

    /** News feed, interstitial, video: a source with no fill hands over to the next; one result either way. */
    @Test
    public void noFillMovesOnAndTheAppHearsOneResult() {
        // Paired by index with results; by load()'s rule the digits 1, 2 and 3 mean news feed,
        // interstitial and video. The 303x mids end in a normal result, while every 304x mid ends
        // in no fill.
        String[] mids = {"3031", "3032", "3033", "3041", "3042", "3043"};
        String[] results = {"loaded", "present", "loaded", "noAD no fill", "noAD no fill", "noAD no fill"};
        for (int i = 0; i < mids.length; i++) {
            heard.clear();
            load(mids[i]);
            // Ten seconds of main-looper time leaves room for every timeout in the chain, so a
            // second late result would show up in the count below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(mids[i], results[i], heard.get(0));
            // Exactly one terminal event of any kind (loaded, present or noAD) is allowed per
            // load.
            assertEquals(mids[i], 1, heard.stream().filter(s -> s.equals("loaded") || s.equals("present") || s.startsWith("noAD")).count());
        }
    }

    @Test
    public void aSourceAskedAgainWithinItsIntervalIsSkipped() {
        // Mid 3052 is an interstitial; the second load comes inside the source's interval and is
        // refused with a single noAD, with no present.
        load("3052");
        TestSupport.await(() -> heard.contains("present"));
        heard.clear();
        load("3052");
        TestSupport.await(() -> !heard.isEmpty());
        assertEquals(List.of("noAD sid请求过频"), heard);
    }

    /** Logging off: a source whose loader can't be made (no sc_type; a feed sid) hands over. */
    @Test
    public void aSourceWhoseLoaderFailsHandsOverWithLoggingOff() {
        // LogUtil.logOn is global static state, so it is restored in finally so that later tests
        // keep logging on even when an assertion fails.
        LogUtil.logOn = false;
        try {
            for (String mid : new String[]{"3061", "3062"}) {
                heard.clear();
                load(mid);
                TestSupport.await(() -> !heard.isEmpty());
                // 3061 loads as a news feed and 3062 as an interstitial, so success reads "loaded"
                // or "present".
                assertEquals(mid, mid.equals("3061") ? "loaded" : "present", heard.get(0));
            }
        } finally {
            LogUtil.logOn = true;
        }
    }

    /** The last source in its heartbeat's 30-minute silent window ends the load in one no-ad. */
    @Test
    public void aSilentLastSourceEndsInNoAD() {
        // Each entry pairs a mid with the source key, appId|||codeId, whose day counters are set
        // up to make it silent.
        String[][] mids = {{"3071", "5001|||1071"}, {"3072", "5001|||2972"}};
        for (String[] mid : mids) {
            // Counter 1 and a last-silent time of now put the source inside its silent window.
            DayPreferenceHelper.setInt(mid[1], 1);
            DayPreferenceHelper.setLong(mid[1] + "lastSilentTime", System.currentTimeMillis());
            // commit() writes synchronously, so the heartbeat flag is stored before load() reads
            // it.
            activity.getSharedPreferences("hys_day_preference", Context.MODE_PRIVATE).edit()
                    .putBoolean(mid[1] + ":isHeartbeat", true).commit();
            heard.clear();
            load(mid[0]);
            TestSupport.await(() -> !heard.isEmpty());
            assertEquals(mid[0], List.of("noAD 静默中"), heard);
        }
    }

    /** Loads the mid as the app does: its fourth digit 1 is a news feed, 2 an interstitial, else a video. */
    private void load(String mid) {
        ADSlot slot = new ADSlot.Builder().setmId(mid).build();
        // The digit at index 3 decides the kind, e.g. "3042" has '2' there and loads as an
        // interstitial.
        if (mid.charAt(3) == '1') {
            new NewsFeedAD().loadNewsFeedAD(activity, container, slot, newsFeedListener);
        } else if (mid.charAt(3) == '2') {
            new InterstitialAD().loadInterstitialAD(activity, slot, interstitialListener);
        } else {
            new VideoAD().loadVideoAD(activity, slot, videoListener);
        }
    }

    private static ADSlot slot(int sid, String codeId) {
        // All direct loads use app id 5001 and a 3000 ms timeout, so the callback key is "5001|||"
        // followed by the code id.
        return new ADSlot.Builder().setAppId("5001").setCodeId(codeId).setSid(sid).setTimeout(3000).build();
    }

    /** Keeps the loaded ad, with the extras the core gives it; the key must be appId|||codeId. */
    private IADLoaderCallback callback(IAD[] loaded) {
        return new IADLoaderCallback() {
            @Override public void loadFinish(String key, IAD ad, boolean flag) {
                // The key must be 5001, then three literal pipes, then digits only.
                assertTrue(key, key.matches("5001\\|\\|\\|\\d+"));
                ad.setExtra(new ConcurrentHashMap<>());
                // The ad is stored only after its extras are set, so code waiting for non-null
                // always sees an ad that has its map.
                loaded[0] = ad;
            }
            @Override public void loadFailed(String key, String msg) { heard.add("failed " + msg); }
        };
    }

    /** Loads through the splash loader, then shows the ad as SplashAD.showAd does. */
    private void showSplash(ISplashADLoader loader, int sid, String codeId) {
        IAD[] loaded = new IAD[1];
        loader.loadSplashAD(activity, slot(sid, codeId), callback(loaded));
        TestSupport.await(() -> loaded[0] != null);
        IFeedAD ad = (IFeedAD) loaded[0];
        // Shown first with a 5000 ms countdown, then rendered into the same container, both
        // reporting to the shared splash listener.
        ad.showSplashAD(activity, container, splashListener, true, 5000);
        ad.render(container, splashListener);
    }

    /**
     * Every listener below writes the same words for matching events, and onNoAD adds the error
     * message, so assertions read alike across ad kinds.
     */
    private final SplashADListenerWithAD splashListener = new SplashADListenerWithAD() {
        @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
        // Loaded and present also keep the ad in reported, so tests can check which object the
        // loader passed.
        @Override public void onADLoaded(IAD ad, String ms) { heard.add("loaded"); reported.add(ad); }
        @Override public void onADPresent(IAD ad) { heard.add("present"); reported.add(ad); }
        @Override public void onADClicked(IAD ad) { heard.add("clicked"); }
        @Override public void onADDismissed() { heard.add("dismissed"); }
        @Override public void onADTick(long millis) { heard.add("tick " + millis); }
    };

    private final BannerListenerWithAD bannerListener = new BannerListenerWithAD() {
        @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
        @Override public void onADPresent(IAD ad) { heard.add("present"); }
        @Override public void onADClicked(IAD ad) { heard.add("clicked"); }
        @Override public void onADDismissed() { heard.add("dismissed"); }
    };

    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
        @Override public void onADPresent() { heard.add("present"); }
        @Override public void onADClicked() { heard.add("clicked"); }
        @Override public void onADDismissed() { heard.add("dismissed"); }
        @Override public void onVideoComplete() { heard.add("complete"); }
    };

    private final NewsFeedADListener newsFeedListener = new NewsFeedADListener() {
        @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
        @Override public void onFeedADLoaded(INewsFeedAD ad) { heard.add("loaded"); newsFeedAD = ad; }
        @Override public void onADCreativeClick(View view, INewsFeedAD ad) { heard.add("clicked"); }
        @Override public void onADShow(INewsFeedAD ad) { heard.add("show"); }
    };

    private final IVideoADListener videoListener = new IVideoADListener() {
        @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
        @Override public void onADLoaded() { heard.add("loaded"); }
        @Override public void onAdShow() { heard.add("show"); }
        @Override public void onAdVideoBarClick() { heard.add("clicked"); }
        @Override public void onVideoComplete() { heard.add("complete"); }
        @Override public void onRewardVerify(boolean verify, int amount, String name) { heard.add("reward"); }
        @Override public void onAdClose() { heard.add("close"); }
    };
}
