/*
 * Tests the SDK core against a local SdkServer that serves config.json. It checks what start
 * stores for each mid, the one no-ad reply a mid without usable sources gets, click statistics and
 * the headers they are sent with, source validity checks, and AllADCache's priority ordering. The
 * server is shared across the class, and setUp re-initialises the SDK with mid 1001 before every
 * test.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListener;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.server.SdkServer;
import com.dalsalia.huyusdk.sharedpreference.AdConfigPreferenceHelper;
import com.dalsalia.huyusdk.sharedpreference.ScreenPreferenceBakHelper;
import com.dalsalia.huyusdk.utils.CloudController;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private static SdkServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("config.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestSupport.init(server, "1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startStoresEachMidsConfigScreenAndSidValues() {
        // After start, mid 1001's stored config holds the source key 5001|||887. The screen value
        // is 2 for 1001 and 0 for 1002. Sid 3 has a 3000 ms timeout and a 60000 ms interval, while
        // sid 5 has no interval.
        assertTrue(AdConfigPreferenceHelper.getAdConfig("1001").contains("5001|||887"));
        assertEquals(2, ScreenPreferenceBakHelper.getMidScreen("1001", activity));
        assertEquals(0, ScreenPreferenceBakHelper.getMidScreen("1002", activity));
        CloudController cloud = CloudController.getCloudController();
        assertEquals(3000, cloud.getSidTimeout("3"));
        assertEquals(60000, cloud.getSidIntervalTime("3"));
        assertEquals(0, cloud.getSidIntervalTime("5"));
    }

    /** A mid with no config, and one whose sources are all invalid, end in one onNoAD each. */
    @Test
    public void noValidConfigGivesOneNoAD() {
        // 9999 has no config at all, while 1002 has only invalid sources; both must give the same
        // message.
        for (String mid : new String[]{"9999", "1002"}) {
            List<String> heard = new ArrayList<>();
            ADSlot slot = new ADSlot.Builder().setmId(mid).build();
            // No container is needed, since no ad can load for these mids.
            new NewsFeedAD().loadNewsFeedAD(activity, null, slot, new NewsFeedADListener() {
                @Override public void onNoAD(ADError error) { heard.add("feed " + error.getMessage()); }
                @Override public void onFeedADLoaded(INewsFeedAD ad) { heard.add("loaded"); }
                @Override public void onADCreativeClick(View view, INewsFeedAD ad) { }
                @Override public void onADShow(INewsFeedAD ad) { }
            });
            new InterstitialAD().loadInterstitialAD(activity, slot, new InterstitialListener() {
                @Override public void onNoAD(ADError error) { heard.add("interstitial " + error.getMessage()); }
                @Override public void onADPresent() { heard.add("present"); }
                @Override public void onADClicked() { }
                @Override public void onADDismissed() { }
                @Override public void onVideoComplete() { }
            });
            new VideoAD().loadVideoAD(activity, slot, new IVideoADListener() {
                @Override public void onNoAD(ADError error) { heard.add("video " + error.getMessage()); }
                @Override public void onADLoaded() { heard.add("loaded"); }
                @Override public void onAdShow() { }
                @Override public void onAdVideoBarClick() { }
                @Override public void onVideoComplete() { }
                @Override public void onRewardVerify(boolean verify, int amount, String name) { }
                @Override public void onAdClose() { }
            });
            TestSupport.settle(100);
            // Each of the three kinds reports exactly once, with no success, and in the order the
            // loads were started.
            assertEquals(mid, List.of("feed 没有找到有效的广告配置", "interstitial 没有找到有效的广告配置",
                    "video 没有找到有效的广告配置"), heard);
        }
    }

    @Test
    public void statUserClickReachesTheServerOnlyForANumericMid() {
        // "abc" is not numeric and must send nothing, while "1001" sends one click stat.
        InterstitialAD.statUserClick("abc");
        InterstitialAD.statUserClick("1001");
        TestSupport.await(() -> clicks() == 1);
        // Settling after the count reaches 1 gives a late second post time to arrive, so the
        // second assertion proves there is none.
        TestSupport.settle(200);
        assertEquals(1, clicks());
    }

    private static long clicks() {
        // Counts every stat post the server has recorded whose JSON body has event 2; the record
        // spans all tests in the class.
        return server.stats().stream().filter(s -> s.body.contains("\"event\":2")).count();
    }

    @Test
    public void requestsCarryTheSdkHeaders() {
        InterstitialAD.statUserClick("1001");
        TestSupport.await(() -> clicks() > 0);
        // The last recorded stat is the most recent request.
        SdkServer.Stat stat = server.stats().get(server.stats().size() - 1);
        assertEquals("2", stat.header("apiVersion"));
        assertEquals(ThirdADSdk.CHANNEL_TYPE, stat.header("CHANNEL_TYPE"));
        assertEquals("1", stat.header("osType"));
        assertTrue(stat.header("APPINFO").contains("app1"));
        // Exactly one User-Agent value, so the header is set once and not added twice.
        assertEquals(1, stat.headers.get("User-Agent").size());
    }

    @Test
    public void isSdkValidRefusesWhatCannotLoad() {
        // In order: an unknown sid, an empty key, and a key made only of separators all fail.
        assertFalse(ThirdADSdk.isSdkValid(source(9999, "5001|||887")));
        assertFalse(ThirdADSdk.isSdkValid(source(3, "")));
        assertFalse(ThirdADSdk.isSdkValid(source(3, "||||||")));
        // Registered, but its module is not packaged.
        assertFalse(ThirdADSdk.isSdkValid(source(ThirdADSdk.OTHERS_YOUDAO_SPLASH_SID, "5001|||887")));
        assertTrue(ThirdADSdk.isSdkValid(source(3, "5001|||887")));
        // ByteDance and Tencent are packaged, the others' probe (YouDao) fails.
        assertEquals("2", ThirdADSdk.CHANNEL_TYPE);
    }

    /**
     * A bare source with only sid and key set, which is all isSdkValid is given here.
     */
    private static SdkSource source(int sid, String key) {
        SdkSource s = new SdkSource();
        s.sid = sid;
        s.key = key;
        return s;
    }

    @Test
    public void priorityTopIsTheHighestLevelAndMovesOnRemoval() {
        AllADCache cache = AllADCache.getInstance();
        // A mid with no queue reports Integer.MIN_VALUE as its top priority.
        assertEquals(Integer.MIN_VALUE, cache.getMaxPriority("7001"));
        PriorityBlockingQueue<AllADCache.Priority> queue = new PriorityBlockingQueue<>();
        // Offered as 1, 5, 3: the head must be the highest level whatever the offer order.
        queue.offer(new AllADCache.Priority(1, "a|||1"));
        queue.offer(new AllADCache.Priority(5, "b|||2"));
        queue.offer(new AllADCache.Priority(3, "c|||3"));
        cache.putPriority("7001", queue);
        assertEquals(5, cache.getMaxPriority("7001"));
        // Removal matches both level and request key; after 5 goes, the head moves to 3 (c|||3),
        // and once the queue is empty there is no top object.
        cache.remove("7001", 5, "b|||2");
        assertEquals("c|||3", cache.getMaxPriorityObj("7001").requestKey);
        cache.remove("7001", 3, "c|||3");
        cache.remove("7001", 1, "a|||1");
        assertNull(cache.getMaxPriorityObj("7001"));
    }
}
