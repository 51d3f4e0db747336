/*
 * Runs the ZhiKe rewarded-video source (sid 121) under Robolectric against a local SdkServer
 * started once from config-zhike.json. Before each test, TestSupport.init is given the server and
 * "7101", and a fresh DiskLruCache over the video directory is put into ZhiKeVideoADLoader's
 * static field, which every load shares. Tests load through VideoAD or straight through
 * ZhiKeVideoADLoader and record callbacks in a VideoRecorder. They then check the started player
 * intent, the cache file, the server's request and stat counts, and the per-day counters in
 * DayPreferenceHelper. Tests that preload first bind FileDownloader's service in-process and wait
 * while running the main looper's clock.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.dalsalia.huyusdk.activity.ApiMediaPlayerActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.bean.NewApiResult;
import com.dalsalia.huyusdk.server.SdkServer;
import com.dalsalia.huyusdk.sharedpreference.DayPreferenceHelper;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.dalsalia.huyusdk.zhike.ZhiKeVideoADLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

/** ZhiKe rewarded video (sid 121) through VideoAD, against the server replacement's inventory. */
@RunWith(RobolectricTestRunner.class)
public class ZhiKeVideoTest {

    /**
     * Static, so one server serves every test in the class; its request and stat lists grow across
     * tests, which is why counts are taken as before-and-after differences.
     */
    private static SdkServer server;
    private Activity activity;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty heard list.
     */
    private final VideoRecorder app = new VideoRecorder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("config-zhike.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestSupport.init(server, "7101");
        // setup() takes the activity through create, start and resume; nextPlayer later reads the
        // activities it started.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test's app has its own cache dir: the shared video cache follows it.
        ZhiKeVideoADLoader.videoLruCache = DiskLruCache.create(FileSystem.SYSTEM,
                new File(AppDirHelper.getVideoDirectory()), 1, 1, 50 * 1024 * 1024);
    }

    /**
     * The platform would run FileDownloader's service in its own process; here it runs in the
     * test's, one per test (the connection an earlier test left is dropped), and hands its
     * messages straight to the downloader's listeners.
     */
    static void bindFileDownloader() {
        if (FileDownloadHelper.getAppContext() != null) {
            FileDownloader.getImpl().unBindService();
        }
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        // setupService creates the service and runs its onCreate before onBind hands out the
        // binder.
        IBinder binder = Robolectric.setupService(service).onBind(new Intent());
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Must run before the SDK binds: a later bindService to this component name is then
        // answered with this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), service), binder);
    }

    /**
     * Waits as TestSupport.await does, letting the main looper's clock run along: FileDownloader
     * posts its callbacks with a delay.
     */
    static void awaitTicking(BooleanSupplier condition) {
        // The deadline is 10 s (10_000_000_000 ns) of real time, not looper time.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Running the looper 10 ms at a time fires callbacks posted with a delay; a plain wait
            // would never reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            TestSupport.settle(10);
        }
    }

    /**
     * Only the media id and the online flag are set; the other slot fields keep the builder's
     * defaults.
     */
    private static ADSlot slot(String mid, boolean online) {
        return new ADSlot.Builder().setmId(mid).setOnlineVideo(online).build();
    }

    private Intent nextPlayer() {
        // Each call takes the next started intent off the queue, so two calls check two different
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApiMediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void onlineAdIsLoadedThenPlayedFromTheUrl() {
        new VideoAD().loadVideoAD(activity, slot("7101", true), app);
        TestSupport.await(() -> app.heard.contains("loaded"));
        Intent player = nextPlayer();
        // The ad reaches the player as a serializable NewApiResult extra, and its video URL must
        // point at the test server.
        String url = ((NewApiResult) player.getSerializableExtra(ApiMediaPlayerActivity.EXTRA_API)).motivationalVideo.url;
        assertEquals(server.url() + "files/media/zhike.mp4", url);
        // MediaInfo(1000, 0) gives the shadow player a 1000 ms clip with no preparation delay, so
        // it can prepare and play that URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Building the player from the captured intent is what triggers the "show" callback
        // checked next.
        Robolectric.buildActivity(ApiMediaPlayerActivity.class, player).setup();
        assertEquals(List.of("loaded", "show"), app.heard);
        // The request, fill and outcome stats of ZhiKe reach the SDK server.
        TestSupport.await(() -> server.stats().stream().filter(s -> s.body.contains("\"mid\":\"7101\"")).count() == 3);
    }

    @Test
    public void preloadCachesTheVideoAndASecondRequestFindsItWithTheKeyWeight() throws Exception {
        // The slot below is not online, so the video is downloaded ahead of time through
        // FileDownloader, which needs this binding.
        bindFileDownloader();
        new VideoAD().loadVideoAD(activity, slot("7102", false), app);
        awaitTicking(() -> app.heard.contains("loaded"));
        String url = server.url() + "files/media/zhike.mp4";
        // OkHttp's DiskLruCache stores value 0 of an entry in a file named key + ".0"; its
        // presence proves the download went into the cache.
        assertTrue(new File(AppDirHelper.getVideoDirectory(), ZhiKeVideoADLoader.key(url) + ".0").isFile());
        // Consumes the first load's player start; the intent itself is not needed.
        nextPlayer();
        // Snapshot of video downloads so far; the second load must not add one.
        long downloads = downloads();

        VideoRecorder rec = new VideoRecorder();
        ADSlot slot = new ADSlot.Builder().setmId("7102").setAppId("7100").setCodeId("121002").setSid(121)
                .setPreloadVideoTimeout(5000).build();
        // rec is passed for both listener parameters, so every callback lands in one list.
        new ZhiKeVideoADLoader().loadVideoAD(activity, slot, rec, rec);
        TestSupport.await(() -> rec.ad != null);
        assertEquals(List.of("finish true"), rec.heard);
        // key_weight is private, so it is read by reflection; the delta of 0 demands exactly
        // 0.75f.
        Field weight = rec.ad.getClass().getDeclaredField("key_weight");
        weight.setAccessible(true);
        assertEquals(0.75f, weight.getFloat(rec.ad), 0f);
        // An unchanged count means the second load used the cached file rather than fetching the
        // video again.
        assertEquals(downloads, downloads());
    }

    private static long downloads() {
        // Counts recorded request paths equal to the video's path exactly.
        return server.requests().stream().filter("/files/media/zhike.mp4"::equals).count();
    }

    @Test
    public void noAdFromTheServerMovesOnToTheNextSource() {
        new VideoAD().loadVideoAD(activity, slot("7103", true), app);
        TestSupport.await(() -> app.heard.contains("loaded"));
        // Only "loaded" is heard: the ZhiKe miss for 7103 is not reported to the app, and a later
        // source fills the request.
        assertEquals(List.of("loaded"), app.heard);
        // The stat names code id 121009 with the server's no-ad message.
        TestSupport.await(() -> server.stats().stream().anyMatch(s -> s.body.contains("没有广告") && s.body.contains("121009")));
    }

    /**
     * A timeout, a cached success, two more timeouts: an answer after its timeout reports nothing
     * more, and the success between the misses keeps the key normal.
     */
    @Test
    public void lateAnswersAreDroppedAndASuccessClearsTheMisses() throws Exception {
        // Day counters are kept under appId + "|||" + codeId, with "noAdCount" appended for the
        // miss count.
        String key = "7100|||121002";
        // An empty cache file for the video lets the successful round count as cached without
        // downloading; createNewFile returning true also proves no file was there before.
        assertTrue(new File(AppDirHelper.getVideoDirectory(), ZhiKeVideoADLoader.key(server.url() + "files/media/zhike.mp4") + ".0").createNewFile());
        ADSlot slot = new ADSlot.Builder().setmId("7102").setAppId("7100").setCodeId("121002").setSid(121)
                .setPreloadVideoTimeout(3000).build();
        // Trace of the rounds: a timeout brings the miss count to 1, the success clears it to 0,
        // and the next two timeouts bring it to 2, below the three that would silence the key.
        for (boolean late : new boolean[]{true, false, true, true}) {
            VideoRecorder rec = new VideoRecorder();
            // Request count before this round, so the wait below sees this round's request and no
            // earlier one.
            long asked = server.requests().stream().filter("/zhike/ad"::equals).count();
            new ZhiKeVideoADLoader().loadVideoAD(activity, slot, rec, rec);
            if (late) {
                // Moving the looper 3000 ms ahead fires the 3000 ms preload timeout before the
                // server's answer is handled, which makes that answer late.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            }
            TestSupport.await(() -> server.requests().stream().filter("/zhike/ad"::equals).count() > asked);
            // Leaves time for a late answer to be handled, so any callback it wrongly sent would
            // be in heard before the check.
            TestSupport.settle(300);
            // A timeout reports noAD before failed; a success reports only "finish true".
            assertEquals(late ? List.of("noAD 超时", "failed 超时") : List.of("finish true"), rec.heard);
        }
        assertEquals(ZhiKeVideoADLoader.KEY_NORMAL_STATUS, DayPreferenceHelper.getInt(key, 0));
        // Two misses remain from the last two rounds, the earlier one having been cleared.
        assertEquals(2, DayPreferenceHelper.getInt(key + "noAdCount", 0));
    }

    /** Three misses in a day turn the key silent (status 1, its miss count reset). */
    @Test
    public void threeMissesTurnTheKeySilent() {
        // The server has no ad for code id 121008, so every round is a miss.
        String key = "7100|||121008";
        ADSlot slot = new ADSlot.Builder().setmId("7104").setAppId("7100").setCodeId("121008").setSid(121)
                .setPreloadVideoTimeout(5000).build();
        for (int i = 1; i <= 3; i++) {
            // The status is still 0 before the third round, so the key only turns silent on the
            // third miss.
            assertEquals(0, DayPreferenceHelper.getInt(key, 0));
            VideoRecorder rec = new VideoRecorder();
            new ZhiKeVideoADLoader().loadVideoAD(activity, slot, rec, rec);
            TestSupport.await(() -> rec.heard.size() == 2);
            // A no-ad answer reports failed before noAD, the reverse of a timeout's order.
            assertEquals(List.of("failed 没有广告", "noAD 没有广告"), rec.heard);
        }
        assertEquals(ZhiKeVideoADLoader.KEY_SILENT_STATUS, DayPreferenceHelper.getInt(key, 0));
        // The default of -1 shows the count was written back as 0 and is not simply absent.
        assertEquals(0, DayPreferenceHelper.getInt(key + "noAdCount", -1));
    }
}
