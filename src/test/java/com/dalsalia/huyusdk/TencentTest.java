/*
 * Exercises an ad adapter's banner, interstitial, reward video and news feed paths under
 * Robolectric against a local config server. Each scenario calls newScreen for a fresh activity,
 * with a container as its content and empty result holders. It then loads, runs the main looper
 * with until, and asserts the exact event order in heard. Banners go straight through their
 * loaders with a callback that parks the ad in loaded. The other paths go through the
 * InterstitialAD, VideoAD and NewsFeedAD entry points. The late-video test also reads the
 * statistics the server received.
 */
package com.dalsalia.huyusdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListener;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.server.SdkServer;
import com.dalsalia.huyusdk.tencent.banner.TencentBannerADLoader;
import com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader;
import com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Tencent adapter, on the stand-in of its ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class TencentTest {

    private static SdkServer server;
    private final List<String> heard = new ArrayList<>();
    /**
     * A one-element array so the anonymous callback can store the ad; newScreen resets it to null,
     * which is how until tells that a new load has finished.
     */
    private final IAD[] loaded = new IAD[1];
    private Activity activity;
    private FrameLayout container;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("config-tencent.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Only mid 5106's config is awaited before each test.
        TestSupport.init(server, "5106");
        newScreen();
    }

    private void newScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Setting the container as content puts it in the activity's view hierarchy, so ads shown
        // in it are attached views.
        activity.setContentView(container);
        heard.clear();
        loaded[0] = null;
    }

    /** Runs the main looper, its clock moving on (Picasso's dispatcher waits on it), until done. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 100 ms looper time and a 30 ms sleep: about 15 s of looper clock and
        // 4.5 s of wall time before the assert fails.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the first view, depth first, that listens for clicks. */
    private static boolean clickFirst(View v) {
        // A view with its own listener is clicked and not descended into, so a clickable parent
        // shadows any clickable children.
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        // A view that is not a group skips the loop and returns false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Stops at the first subtree that performed a click, passing performClick's result up.
            if (clickFirst(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private ADSlot slot(int sid) {
        // The code id is "10" followed by the sid: sid 25 gives code id 1025. The mid and app id
        // are fixed at 1, and the timeout at 3000.
        return new ADSlot.Builder().setmId("1").setAppId("1").setCodeId("10" + sid).setSid(sid).setTimeout(3000).build();
    }

    private final IADLoaderCallback callback = new IADLoaderCallback() {
        // The flag is ignored; only the ad is kept.
        @Override public void loadFinish(String key, IAD ad, boolean flag) { loaded[0] = ad; }
        // Failures go into heard, so an unexpected failure breaks the exact-list assertions.
        @Override public void loadFailed(String key, String msg) { heard.add("failed " + msg); }
    };

    @Test
    public void bannersShowInTheContainerAndReportClicks() throws Exception {
        BannerListenerWithAD listener = new BannerListenerWithAD() {
            @Override public void onNoAD(ADError error) { heard.add("noad"); }
            @Override public void onADPresent(IAD ad) { heard.add("present"); }
            @Override public void onADClicked(IAD ad) { heard.add("click"); }
            @Override public void onADDismissed() { heard.add("dismissed"); }
        };
        // Loaders and sids pair by index: loader 0 with sid 25, 1 with 58, 2 with 67.
        IBannerADLoader[] loaders = {new TencentBannerADLoader(), new TencentBannerUnifiedADLoader(), new TencentBannerUnifiedADLoader2()};
        int[] sids = {25, 58, 67};
        for (int i = 0; i < loaders.length; i++) {
            // Fresh activity, container and holders per loader, so each iteration asserts only its
            // own events.
            newScreen();
            loaders[i].loadBannerAD(activity, container, slot(sids[i]), callback);
            // Waits for loadFinish; a loadFailed leaves loaded null and times out here.
            until(() -> loaded[0] != null);
            ((IBannerAD) loaded[0]).setBannerListener(listener);
            ((IBannerAD) loaded[0]).show(container);
            until(() -> heard.contains("present"));
            // Clicks the first listening view in the container; false means nothing in it takes
            // clicks.
            assertTrue(clickFirst(container));
            // A click leaves the banner shown: the next click is reported too.
            assertTrue(clickFirst(container));
            // The sid is the failure message, naming which loader broke.
            assertEquals("sid " + sids[i], List.of("present", "click", "click"), heard);
        }
    }

    @Test
    public void interstitialsShowAtOnceAndPreloaded() throws Exception {
        InterstitialListener listener = new InterstitialListener() {
            @Override public void onNoAD(ADError error) { heard.add("noad " + error.getMessage()); }
            @Override public void onADPresent() { heard.add("present"); }
            @Override public void onADClicked() { heard.add("click"); }
            @Override public void onADDismissed() { heard.add("dismissed"); }
            @Override public void onVideoComplete() { }
        };
        // Each sid is used twice: mid "50"+sid shows at once and "51"+sid is preloaded, e.g. sid
        // 24 gives 5024 and 5124.
        for (String sid : new String[]{"24", "59", "68"}) {
            newScreen();
            new InterstitialAD().loadInterstitialAD(activity, new ADSlot.Builder().setmId("50" + sid).build(), listener);
            until(() -> heard.contains("present"));
            String mid = "51" + sid;
            new InterstitialAD().loadInterstitialAD(activity, new ADSlot.Builder().setmId(mid).setInterstitialPreload(true).build(), listener);
            // Preloading must store the ad without presenting it, which the next assert checks by
            // heard still holding a single present.
            until(() -> InterstitialAD.hasInterstitialAD(mid));
            assertEquals("sid " + sid, List.of("present"), heard);
            // Showing by mid presents the stored ad, giving the second present.
            new InterstitialAD().showInterstitialAD(mid, activity);
            // Waits on size, because contains cannot tell the second present from the first.
            until(() -> heard.size() == 2);
            assertEquals("sid " + sid, List.of("present", "present"), heard);
        }
    }

    @Test
    public void rewardVideoPlaysOnlineAndCached() throws Exception {
        IVideoADListener listener = new IVideoADListener() {
            @Override public void onNoAD(ADError error) { heard.add("noad " + error.getMessage()); }
            @Override public void onADLoaded() { heard.add("loaded"); }
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdVideoBarClick() { heard.add("click"); }
            @Override public void onVideoComplete() { heard.add("complete"); }
            @Override public void onRewardVerify(boolean verify, int amount, String name) { heard.add("reward " + verify); }
            @Override public void onAdClose() { heard.add("close"); }
        };
        // 5026 loads online and 5126 does not; both must play through to close with the reward
        // verified.
        for (String mid : new String[]{"5026", "5126"}) {
            newScreen();
            // Online mode is chosen only for mid 5026; both use a wait time of 10.
            ADSlot slot = new ADSlot.Builder().setmId(mid).setOnlineVideo(mid.equals("5026")).setVideoWaitTime(10).build();
            new VideoAD().loadVideoAD(activity, slot, listener);
            until(() -> heard.contains("close"));
            assertEquals(mid, List.of("loaded", "show", "complete", "reward true", "close"), heard);
        }
    }

    /** An online video that comes after its wait time, or a preloaded one cached after the timeout, fails once and only once. */
    @Test
    public void rewardVideoLoadedTooLateFailsOnce() throws Exception {
        // Runs once online and once preloaded on mid 5226, with wait time 1 and a 1000 ms preload
        // timeout.
        for (boolean online : new boolean[]{true, false}) {
            newScreen();
            // VideoRecorder keeps events in a concurrent list, so entries added from other threads
            // are readable here.
            VideoRecorder listener = new VideoRecorder();
            ADSlot slot = new ADSlot.Builder().setmId("5226").setOnlineVideo(online).setVideoWaitTime(1).setPreloadVideoTimeout(1000).build();
            new VideoAD().loadVideoAD(activity, slot, listener);
            // The ad SDK answers over a second after the request, by the wall clock and the looper's.
            new Handler(getMainLooper()).post(() -> {
                try {
                    // Blocks the main looper for 1100 ms of real time, holding back anything else
                    // queued on it.
                    Thread.sleep(1100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Moves the looper clock by the same 1100 ms, past the 1000 ms timeout, so timers
                // see the delay too.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            });
            // Waits for the first event only; the settle after it gives a second report 300 ms to
            // appear.
            until(() -> !listener.heard.isEmpty());
            TestSupport.settle(300);
            // Exactly one noAD carrying the mode's message: the first text for online, the second
            // for preloaded.
            assertEquals(List.of(online ? "noAD 在waittime时间内没获取到播放的url" : "noAD 超时"), listener.heard);
        }
        // Each run must upload one load result with status "0", two in all.
        TestSupport.await(() -> stats5226("\"status\":\"0\"") == 2);
        TestSupport.settle(500);
        // After another 500 ms, none with status "1" may have arrived.
        assertEquals(0, stats5226("\"status\":\"1\""));
    }

    /** The load results (event 4) uploaded for mid 5226 with the given status. */
    private static long stats5226(String status) {
        // Matches raw JSON text by substring, so it depends on the SDK writing these fragments
        // exactly, e.g. "event":4 with no spaces.
        return server.stats().stream().filter(s -> s.body.contains("\"event\":4") && s.body.contains("\"mk\":\"5226\"") && s.body.contains(status)).count();
    }

    /** Sid 106 is reached after sid 103 has no fill, and inflates its own layout. */
    @Test
    public void newsFeedTemplateAndSelfRenderShowAndClick() throws Exception {
        // An array so the listener can hand the loaded ad back to the test.
        INewsFeedAD[] ad = new INewsFeedAD[1];
        NewsFeedADListener listener = new NewsFeedADListener() {
            @Override public void onNoAD(ADError error) { heard.add("noad " + error.getMessage()); }
            @Override public void onFeedADLoaded(INewsFeedAD a) { ad[0] = a; heard.add("loaded"); }
            @Override public void onADCreativeClick(View view, INewsFeedAD a) { heard.add("click"); }
            @Override public void onADShow(INewsFeedAD a) { heard.add("show"); }
        };
        for (String mid : new String[]{"5103", "5106"}) {
            newScreen();
            // Reset per mid so the wait below is for this load, not the previous one.
            ad[0] = null;
            new NewsFeedAD().loadNewsFeedAD(activity, container, new ADSlot.Builder().setmId(mid).build(), listener);
            until(() -> ad[0] != null);
            // The test adds the ad's view itself and registers the container, and only then
            // expects show.
            container.addView(ad[0].getAdView());
            // An empty click-view list is passed; the later click goes to whichever view in the
            // container listens first.
            ad[0].registerViewForInteraction(container, new ArrayList<>());
            until(() -> heard.contains("show"));
            assertTrue(clickFirst(container));
            assertEquals(mid, List.of("loaded", "show", "click"), heard);
        }
        // Checked only for the last ad, the one from mid 5106.
        assertTrue(ad[0].sdkRender());
    }
}
