/*
 * Drives the Kuaishou, Xiaomi and RuiShi loaders in two ways: through the SDK front classes with
 * mids from config-others.json, and directly with hand-built slots. Direct calls reuse one loader
 * for several loads with zero timeouts, missing parameters, failing code ids and null listeners or
 * callbacks. The expected lists prove that each load is reported exactly once, to the listener, to
 * the callback or to both. The main looper is idled after each call so posted callbacks land
 * before the next load, which keeps the recorded order the same as the call order.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.ks.newsfeed.KSNewsFeedADLoader;
import com.dalsalia.huyusdk.ks.video.KSVideoADLoader;
import com.dalsalia.huyusdk.ks.video.KsFullScreenVideoLoader;
import com.dalsalia.huyusdk.rs.banner.RuiShiBannerADLoader;
import com.dalsalia.huyusdk.rs.video.RuiShiVideoADLoader;
import com.dalsalia.huyusdk.server.SdkServer;
import com.dalsalia.huyusdk.xm.banner.XmBannerADLoader;
import com.dalsalia.huyusdk.xm.newsfeed.XmNewsFeedADLoader;
import com.dalsalia.huyusdk.xm.splash.XmPortraitSplashADLoader;
import com.dalsalia.huyusdk.xm.video.XmVideoADLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Kuaishou, Xiaomi and RuiShi adapters on their SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    private static SdkServer server;
    private Activity activity;
    private FrameLayout container;
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("config-others.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestSupport.init(server, "3101");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Loads a video by mid through VideoAD with a 10 s wait time. It returns the shared heard list
     * itself, so the next call clears what an earlier caller was given.
     */
    private List<String> playVideo(String mid, boolean online) {
        heard.clear();
        new VideoAD().loadVideoAD(activity, new ADSlot.Builder().setmId(mid).setOnlineVideo(online).setVideoWaitTime(10).build(), new IVideoADListener() {
            @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
            @Override public void onADLoaded() { heard.add("loaded"); }
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdVideoBarClick() { heard.add("click"); }
            @Override public void onVideoComplete() { heard.add("complete"); }
            @Override public void onRewardVerify(boolean verify, int amount, String name) { heard.add("reward " + verify); }
            @Override public void onAdClose() { heard.add("close"); }
        });
        // && binds tighter than ||: the wait ends on close, or when the first event heard is a
        // noAD.
        TestSupport.await(() -> heard.contains("close") || !heard.isEmpty() && heard.get(0).startsWith("noAD"));
        // A short settle after the end lets any extra late callback reach the returned list.
        TestSupport.settle(50);
        return heard;
    }

    /**
     * The full sequence of a played video with a verified reward.
     */
    private static final List<String> PLAYED = List.of("loaded", "show", "complete", "reward true", "close");

    /** Kuaishou rewarded (108) and full-screen (201), Xiaomi (199, asked online and cached), RuiShi (156). */
    @Test
    public void videoSourcesLoadPlayRewardAndClose() {
        // 3102 plays fully but reports its reward with verify false; 3105 is asked online and then
        // cached.
        assertEquals(PLAYED, playVideo("3101", false));
        assertEquals(List.of("loaded", "show", "complete", "reward false", "close"), playVideo("3102", false));
        assertEquals(PLAYED, playVideo("3105", true));
        assertEquals(PLAYED, playVideo("3105", false));
        assertEquals(PLAYED, playVideo("3106", false));
    }

    /** A Kuaishou full-screen source with no fill reports its failure under its key and moves on. */
    @Test
    public void kuaishouNoFillMovesVideoToTheNextSource() {
        // The first source for 3107 has no fill, so the video must still play from the next one.
        assertEquals(PLAYED, playVideo("3107", false));
        // The failed source must be reported to the server as an event 4 stat with status "0"
        // naming its key 5101|||0.
        TestSupport.await(() -> server.stats().stream().anyMatch(s -> s.body.contains("\"event\":4")
                && s.body.contains("\"status\":\"0\"") && s.body.contains("5101|||0")));
    }

    private static ADSlot slot(String appId, String codeId, long preloadTimeout) {
        // No sid or mid is set: these slots go straight to a loader, with an empty third app key
        // and the given preload timeout.
        return new ADSlot.Builder().setAppId(appId).setCodeId(codeId).setThirdAppKey("").setPreloadVideoTimeout(preloadTimeout).build();
    }

    /** A news-feed loader's listener that hears its no-ad where the recorder does. */
    private static NewsFeedListenerWithAD feedListener(VideoRecorder rec) {
        return new NewsFeedListenerWithAD() {
            @Override public void onNoAD(ADError error) { rec.heard.add("noAD " + error.getMessage()); }
            @Override public void onFeedADLoaded(INewsFeedAD ad) { }
            @Override public void onADCreativeClick(View view, INewsFeedAD ad) { }
            @Override public void onADShow(INewsFeedAD ad) { }
        };
    }

    /** Kuaishou loaders used again: an ad after the (zero) timeout is dropped, and the next load on the loader is heard. */
    @Test
    public void kuaishouLoadersReportEachLoadOnce() {
        VideoRecorder rec = new VideoRecorder();
        for (IVideoADLoader loader : new IVideoADLoader[]{new KSVideoADLoader(), new KsFullScreenVideoLoader()}) {
            // Code id "11" with timeout 0 fails on timeout, and code id "0" gets no fill. Each
            // failure reaches the listener as noAD and then the callback as failed.
            loader.loadVideoAD(activity, slot("5101", "11", 0), rec, rec);
            shadowOf(Looper.getMainLooper()).idle();
            loader.loadVideoAD(activity, slot("5101", "0", 1000), rec, rec);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KSNewsFeedADLoader feed = new KSNewsFeedADLoader();
        NewsFeedListenerWithAD listener = feedListener(rec);
        // The feed loader's first load times out at 0; the second, with 1000 ms, is recorded by
        // the callback as "finish false".
        feed.loadNewsFeedAD(activity, null, slot("5101", "13", 0), rec, listener);
        shadowOf(Looper.getMainLooper()).idle();
        feed.loadNewsFeedAD(activity, null, slot("5101", "13", 1000), rec, listener);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> video = List.of("noAD 超时", "failed 超时", "noAD no fill for posId 0", "failed no fill for posId 0");
        List<String> expected = new ArrayList<>(video);
        expected.addAll(video);
        // The video pairs appear twice, once per loader, before the feed's entries.
        expected.addAll(List.of("noAD 超时", "failed 超时", "finish false"));
        assertEquals(expected, rec.heard);
    }

    /** RuiShi video called directly: a failure with no listener reaches the callback, an ad after the (zero) timeout is dropped, close comes with the closed video. */
    @Test
    public void ruiShiVideoReportsEachLoadOnceAndClosesWithTheVideo() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Close also records how many children the content view has, so "close 1" means only the
        // container is left when close is heard.
        VideoRecorder rec = new VideoRecorder() {
            @Override public void onAdClose() { heard.add("close " + content.getChildCount()); }
        };
        RuiShiVideoADLoader loader = new RuiShiVideoADLoader();
        // Code id "x" with no listener: only the callback hears the failure, with its 40004 code.
        loader.loadVideoAD(activity, slot("5103", "x", 1000), rec, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A zero timeout sends the timeout message to both the listener and the callback.
        loader.loadVideoAD(activity, slot("5103", "16", 0), rec, rec);
        shadowOf(Looper.getMainLooper()).idle();
        // The successful load reports "finish true" and leaves its ad in rec.ad, which is shown
        // next.
        loader.loadVideoAD(activity, slot("5103", "16", 1000), rec, rec);
        shadowOf(Looper.getMainLooper()).idle();
        ((IVideoAD) rec.ad).showVideoAD(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed x 40004 no fill", "noAD 超时", "failed 超时", "finish true", "show", "complete", "reward true", "close 1"), rec.heard);
    }

    /** Xiaomi video and feed loaders called directly and again, leaving out the key, the listener or the callback. */
    @Test
    public void xiaomiLoadersReportEachLoadOnce() throws Exception {
        // Adds the loader-callback event onADLoaded, recorded as "adLoaded", to what VideoRecorder
        // hears.
        class Recorder extends VideoRecorder implements IVideoADLoaderCallback {
            @Override public void onADLoaded(String key) { heard.add("adLoaded"); }
        }
        Recorder rec = new Recorder();
        XmVideoADLoader video = new XmVideoADLoader();
        // No third app key is set, so the load fails at once on both sides with the same message.
        video.loadVideoAD(activity, new ADSlot.Builder().setAppId("5102").setCodeId("15").build(), rec, rec);
        // Code id "x" with a null listener: only the callback hears the 40004 no-fill failure.
        video.loadVideoAD(activity, slot("5102", "x", 1000), rec, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A zero timeout with a null listener: only the callback hears the timeout.
        video.loadVideoAD(activity, slot("5102", "15", 0), rec, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Online with no wait time set; the sleep below puts the clock past it, so both sides hear
        // the wait-time message.
        video.loadVideoAD(activity, new ADSlot.Builder().setAppId("5102").setCodeId("15").setThirdAppKey("").setOnlineVideo(true).build(), rec, rec);
        Thread.sleep(5); // past the slot's wait time of 0 s
        shadowOf(Looper.getMainLooper()).idle();
        // The same loader loads and plays twice, and each round must give the full played sequence
        // once.
        for (int i = 0; i < 2; i++) {
            video.loadVideoAD(activity, slot("5102", "15", 1000), rec, rec);
            shadowOf(Looper.getMainLooper()).idle();
            ((IVideoAD) rec.ad).showVideoAD(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
        XmNewsFeedADLoader feed = new XmNewsFeedADLoader();
        NewsFeedListenerWithAD listener = feedListener(rec);
        // Feed loads: a zero timeout fails, a normal one finishes with false, and a new loader
        // with no callback adds nothing to the record.
        feed.loadNewsFeedAD(activity, null, slot("5102", "14", 0), rec, listener);
        shadowOf(Looper.getMainLooper()).idle();
        feed.loadNewsFeedAD(activity, null, slot("5102", "14", 1000), rec, listener);
        new XmNewsFeedADLoader().loadNewsFeedAD(activity, null, slot("5102", "14", 1000), null, listener);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> played = List.of("adLoaded", "finish true", "show", "complete", "reward true", "close");
        List<String> expected = new ArrayList<>(List.of("noAD 参数不完整", "failed 参数不完整",
                "failed errorCode=40004, no fill for codeId x", "failed 超时",
                "noAD 在waittime时间内没获取到播放的url", "failed 在waittime时间内没获取到播放的url"));
        expected.addAll(played);
        expected.addAll(played);
        expected.addAll(List.of("noAD 超时", "failed 超时", "finish false"));
        assertEquals(expected, rec.heard);
    }

    private INewsFeedAD loadFeed(String mid) {
        INewsFeedAD[] ad = new INewsFeedAD[1];
        // The listener tests identity: show and click must carry the same object that was loaded.
        new NewsFeedAD().loadNewsFeedAD(activity, null, new ADSlot.Builder().setmId(mid).build(), new NewsFeedADListener() {
            @Override public void onNoAD(ADError error) { heard.add("noAD " + error.getMessage()); }
            @Override public void onFeedADLoaded(INewsFeedAD loaded) { ad[0] = loaded; }
            @Override public void onADCreativeClick(View view, INewsFeedAD clicked) { heard.add("click " + (clicked == ad[0])); }
            @Override public void onADShow(INewsFeedAD shown) { heard.add("show " + (shown == ad[0])); }
        });
        TestSupport.await(() -> ad[0] != null);
        return ad[0];
    }

    /** Kuaishou (110): a self-render video ad the app lays out; Xiaomi (197): a template ad. */
    @Test
    public void newsFeedAdsShowAndClick() {
        INewsFeedAD ks = loadFeed("3103");
        // The Kuaishou ad is laid out by the app: image mode 8, its own view added to the
        // container and registered for clicks, and its title copied into the extra map.
        assertEquals(8, ks.getImageMode());
        View view = ks.getAdView();
        container.addView(view);
        ks.registerViewForInteraction(container, List.of(view));
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        assertEquals(ks.getTitle(), ks.getExtra().get("title"));

        // The Xiaomi template ad needs no registration: adding its view and idling is enough to
        // report show.
        INewsFeedAD xm = loadFeed("3104");
        assertTrue(xm.isTemplate());
        view = xm.getAdView();
        container.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        assertEquals(List.of("show true", "click true", "show true", "click true"), heard);
    }

    /** Xiaomi (198) and RuiShi (168) banners, called directly. */
    @Test
    public void bannersLoadShowAndClick() {
        for (IBannerADLoader loader : new IBannerADLoader[]{new XmBannerADLoader(), new RuiShiBannerADLoader()}) {
            heard.clear();
            container.removeAllViews();
            // Each loader is also its own banner ad, so the listener is set on the loader before
            // loading and every callback must carry that same object.
            IBannerAD banner = (IBannerAD) loader;
            banner.setBannerListener(new BannerListenerWithAD() {
                @Override public void onNoAD(ADError error) { heard.add("noAD"); }
                @Override public void onADPresent(IAD ad) { heard.add("present " + (ad == banner)); }
                @Override public void onADClicked(IAD ad) { heard.add("click " + (ad == banner)); }
                @Override public void onADDismissed() { heard.add("dismissed"); }
            });
            loader.loadBannerAD(activity, container, new ADSlot.Builder().setAppId("5104").setCodeId("21").build(), new IADLoaderCallback() {
                @Override public void loadFinish(String key, IAD ad, boolean flag) { heard.add("finish " + key + " " + (ad == banner)); }
                @Override public void loadFailed(String key, String msg) { heard.add("failed " + key); }
            });
            shadowOf(Looper.getMainLooper()).idle();
            // The banner's view is the container's first child; the key reported on finish is
            // 5104|||21.
            container.getChildAt(0).performClick();
            assertEquals(List.of("finish 5104|||21 true", "present true", "click true"), heard);
        }
    }

    /** Xiaomi portrait splash (196): present and dismiss reach the listener with the caller's ad; a load that throws reports no ad. */
    @Test
    public void xiaomiPortraitSplashReportsWithTheCallersAd() {
        IAD iad = new BaseAD();
        IPortraitSplashADLoader loader = new XmPortraitSplashADLoader();
        SplashADListenerWithAD listener = new SplashADListenerWithAD() {
            @Override public void onNoAD(ADError error) { heard.add("noAD"); }
            @Override public void onADLoaded(IAD ad, String ms) { heard.add("loaded " + (ad == iad)); }
            @Override public void onADPresent(IAD ad) { heard.add("present " + (ad == iad)); }
            @Override public void onADClicked(IAD ad) { heard.add("click " + (ad == iad)); }
            @Override public void onADDismissed() { heard.add("dismissed"); }
            @Override public void onADTick(long millisUntilFinished) { }
        };
        // No skip view is passed, and the splash dismisses itself during the idle after present.
        loader.loadSplashAD(activity, container, null, new ADSlot.Builder().setAppId("5102").setCodeId("22").setSid(196).build(), listener, iad);
        shadowOf(Looper.getMainLooper()).idle();
        // A null slot makes the load throw; the listener hears a single noAD right away, with no
        // idling needed.
        loader.loadSplashAD(activity, container, null, null, listener, iad);
        assertEquals(List.of("loaded true", "present true", "dismissed", "noAD"), heard);
    }
}
