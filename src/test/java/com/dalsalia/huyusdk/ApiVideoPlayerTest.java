/*
 * Robolectric tests for the API-video player activity, its landing page, its download button and
 * the video result dialog. A local SdkServer, started once per class, serves the video, the APK
 * and track/NAME tracker URLs and records every request, so a test checks a tracker by finding its
 * path among those requests. play installs the test's recorder as the static reward listener,
 * starts the player with the ad and registers the video's length with the shadow media player. The
 * recorder's heard list then gives the order of reward events.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dalsalia.huyusdk.activity.ApiMediaPlayerActivity;
import com.dalsalia.huyusdk.activity.WebViewActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.bean.NewApiResult;
import com.dalsalia.huyusdk.dialog.OptimiseVideoResultDialog;
import com.dalsalia.huyusdk.fm.NewApiRewardVideoAD;
import com.dalsalia.huyusdk.fm.NotificationUtil;
import com.dalsalia.huyusdk.server.SdkServer;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** The API-video player, its landing page, and the video result dialog. */
@RunWith(RobolectricTestRunner.class)
public class ApiVideoPlayerTest {

    private static SdkServer server;
    private Activity activity;
    /**
     * JUnit builds a new test instance for each method, so every test starts with a fresh recorder
     * and an empty heard list.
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
        // Each test re-initialises the SDK against the running server with mid "7101", then builds
        // a plain host activity.
        TestSupport.init(server, "7101");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An ad whose video, APK and trackers (track/NAME) the server replacement serves. */
    private static NewApiResult ad(int actionType) {
        String u = server.url();
        // Gson reads this relaxed JSON with unquoted names and single quotes; the tests use
        // actionType 0 for the landing-page path and 4 for the download button.
        String json = "{actionType:" + actionType + ",targetUrl:'" + u + "track/landing',"
                + "app:{appName:'示例应用',appPackageName:'com.example.absent',downLoadUrl:'" + u + "files/media/app.apk',"
                + "trackers:{download_start:" + tracker("download_start") + "}},"
                + "motivationalVideo:{url:'" + u + "files/media/api.mp4',title:'标题',desc:'描述',clickTrackers:" + tracker("click")
                + ",playerTracker:{mute:" + tracker("mute") + ",close:" + tracker("close") + "}}}";
        return new Gson().fromJson(json, NewApiResult.class);
    }

    private static String tracker(String name) {
        // A one-entry tracker list whose URL is track/NAME on the local server.
        return "[{url:'" + server.url() + "track/" + name + "'}]";
    }

    private Activity play(NewApiResult ad) {
        NewApiRewardVideoAD.rewardAdListener = app;
        ApiMediaPlayerActivity.showActivity(activity, ad);
        // showActivity only asks the host activity to start the player, so the test takes the
        // recorded intent and builds the player activity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (ad.motivationalVideo != null) {
            // Registered before the player is built, at 1000 ms long with no preparation delay, so
            // the video prepares at once and ends after one simulated second; an ad without a
            // video registers nothing.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.motivationalVideo.url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Activity player = Robolectric.buildActivity(ApiMediaPlayerActivity.class, intent).setup().get();
        // Runs the posted main-thread work so that playback has started and the show event has
        // fired before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static void awaitHit(String tracker) {
        // A tracker hit may reach the server after the click returns, so this waits until the
        // server has logged a request for /track/NAME.
        ZhiKeVideoTest.awaitTicking(() -> server.requests().contains("/track/" + tracker));
    }

    private static int iconOf(View view) {
        // Returns the resource id that the ImageView's drawable was created from, which tells the
        // icons apart.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerShowsMutesOpensTheLandingPageThenCloses() {
        Activity player = play(ad(0));
        // Once playback starts, only the show event has arrived.
        assertEquals(List.of("show"), app.heard);

        player.findViewById(R.id.hys_mute_iv).performClick();
        assertEquals(R.mipmap.hys_fm_mute, iconOf(player.findViewById(R.id.hys_mute_iv)));
        awaitHit("mute");

        player.findViewById(R.id.hys_click_view).performClick();
        awaitHit("click");
        Intent landing = shadowOf(player).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebViewActivity.class, landing).setup().get();
        // The landing page's content view holds a wrapper whose first child is the WebView that
        // loaded the target URL.
        View x5 = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "track/landing",
                shadowOf((android.webkit.WebView) ((ViewGroup) x5).getChildAt(0)).getLastLoadedUrl());

        // Two simulated seconds play the 1000 ms video to its end, after which the close button is
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View close = player.findViewById(R.id.hys_close_iv);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The full order: the click and the video's end come before the reward, and close comes
        // last.
        assertEquals(List.of("show", "click", "complete", "reward true", "close"), app.heard);
        assertTrue(player.isFinishing());
        awaitHit("close");
    }

    @Test
    public void aClickOnADownloadAdDownloadsTheApp() {
        ZhiKeVideoTest.bindFileDownloader();
        // Action type 4 with a package the device does not have, so the button downloads the APK.
        Activity player = play(ad(4));
        player.findViewById(R.id.hys_video_download).performClick();
        assertEquals("开始下载~", ShadowToast.getTextOfLatestToast());
        awaitHit("download_start");
        // The installer is started only after the download finishes, so this waits for a started
        // activity before reading it.
        ZhiKeVideoTest.awaitTicking(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent install = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The same ACTION_VIEW with the APK MIME type that InstallUtils builds.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** With no package name it downloads; with no app it says so; an installed app opens its deep link. */
    @Test
    public void aClickOnADownloadAdFollowsItsAppFields() {
        ZhiKeVideoTest.bindFileDownloader();
        NewApiResult noPackage = ad(4);
        noPackage.app.appPackageName = "";
        play(noPackage).findViewById(R.id.hys_video_download).performClick();
        assertEquals("开始下载~", ShadowToast.getTextOfLatestToast());
        // Waits for the first download to leave the downloading map, so it does not overlap the
        // cases that follow.
        ZhiKeVideoTest.awaitTicking(NotificationUtil.downloadingMap::isEmpty);

        NewApiResult noApp = ad(4);
        // With no app section there is no download URL, and the toast reports that.
        noApp.app = null;
        play(noApp).findViewById(R.id.hys_video_download).performClick();
        assertEquals("下载链接为空，无法下载", ShadowToast.getTextOfLatestToast());

        ComponentName main = new ComponentName("com.example.installed", "com.example.installed.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity for the package makes the shadow package manager treat the package
        // as installed.
        pm.addIntentFilterForActivity(main, launcher);
        NewApiResult installed = ad(4);
        installed.app.appPackageName = main.getPackageName();
        installed.app.deepLink = "example://reward/1";
        Activity opener = play(installed);
        opener.findViewById(R.id.hys_video_download).performClick();
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("example://reward/1"), opened.getData());
        // A null component means an implicit intent resolved by the deep link, not a launch of the
        // app's main activity.
        assertNull(opened.getComponent());
    }

    /** An ad without a video reports the error and shows its end card, whose close button closes it. */
    @Test
    public void anAdWithoutAVideoReportsAnErrorAndCanBeClosed() {
        NewApiResult noVideo = ad(0);
        noVideo.motivationalVideo = null;
        Activity player = play(noVideo);
        // Without a video, the show is followed by an error instead of a completion or a reward.
        assertEquals(List.of("show", "error"), app.heard);
        player.findViewById(R.id.hys_close_iv).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void resultDialogShowsTheClickRowAndLoadsAnotherVideo() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ADSlot slot = new ADSlot.Builder().setmId("7101").setOnlineVideo(true).build();
        // Runs once with clicked true and once with false: the first row's icon shows whether the
        // ad was clicked, and the button pressed must dismiss the dialog.
        for (boolean clicked : new boolean[]{true, false}) {
            OptimiseVideoResultDialog dialog = new OptimiseVideoResultDialog(clicked, slot, app);
            dialog.show(host.getSupportFragmentManager(), "result");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(clicked ? R.mipmap.hys_right : R.mipmap.hys_error, iconOf(dialog.requireView().findViewById(R.id.item1Icon)));
            dialog.requireView().findViewById(clicked ? R.id.enter : R.id.close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
        }
        // Loading happens asynchronously, so this waits for the loaded event.
        TestSupport.await(() -> app.heard.contains("loaded"));
        // Across both rounds the recorder hears exactly one event, "loaded", and nothing else.
        assertEquals(List.of("loaded"), app.heard);
    }
}
