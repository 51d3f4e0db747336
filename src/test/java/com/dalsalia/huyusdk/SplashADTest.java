/*
 * Drives the splash flow end to end under Robolectric against a local config server. Each test
 * loads a mid and lets the flow start a landscape or portrait activity. It then builds that
 * activity from the captured intent and runs the main looper until listener events appear. Events
 * land as strings in heard, so the assertions check both which callbacks fired and in what order.
 * The server starts once for the class, and setUp initialises the SDK before each test, so load is
 * only called after setUp.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.activity.LandSplashLoadActivity;
import com.dalsalia.huyusdk.activity.TransparentActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.server.SdkServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashADTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static SdkServer server;
    private Activity activity;
    /**
     * Splash listener events in arrival order; JUnit makes a fresh instance per test, and tests
     * that load several mids clear it themselves.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("config-splash.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Only mid 4001's config is awaited before each test.
        TestSupport.init(server, "4001");
        // A plain host activity: the splash flow starts its own activity from it, and that start
        // request is read back through its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A fresh container per load, with the tick shown; onADLoaded and onADTick record nothing, so
     * heard only ever holds noad, present, click and dismissed.
     */
    private void load(String mid) {
        new SplashAD().loadSplashAD(activity, new FrameLayout(activity), new ADSlot.Builder().setmId(mid).setShowTick(true).build(),
                new SplashADListener() {
                    @Override public void onNoAD(ADError error) { heard.add("noad"); }
                    @Override public void onADLoaded(String ms) { }
                    @Override public void onADPresent() { heard.add("present"); }
                    @Override public void onADClicked() { heard.add("click"); }
                    @Override public void onADDismissed() { heard.add("dismissed"); }
                    @Override public void onADTick(long millisUntilFinished) { }
                });
    }

    /** Starts the activity that the flow asked for, as the system would. */
    private <T extends Activity> T started(Class<T> cls) {
        // Steps the clock until the host has asked to start an activity; getNextStartedActivity
        // then consumes that request, so a later call waits for a new one.
        advanceUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails if the flow picked the other orientation's activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the activity exactly what the flow sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the clock run in small steps: Picasso hands its pictures over on a timer. */
    private static void advanceUntil(BooleanSupplier condition) {
        // At most 200 rounds of 20 ms looper time plus roughly 10 ms of wall time, so about 4 s of
        // looper clock before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Between clock steps, settle lets results posted from other threads reach the looper.
            TestSupport.settle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The chosen ad shows, then its 5 s run out. */
    private void showLandscape() {
        LandSplashLoadActivity land = started(LandSplashLoadActivity.class);
        advanceUntil(() -> heard.contains("present"));
        // Six seconds of looper time runs past the 5 s display, so dismissed fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Exactly these two, in order: no noad from a lower source and no second dismissed.
        assertEquals(List.of("present", "dismissed"), heard);
        // The landscape activity must finish itself once dismissed.
        assertTrue(land.isFinishing());
    }

    @Test
    public void landscapeShowsTheTopSourceAndKeepsTheLowerOne() {
        load("4001");
        showLandscape();
        // After the show, an entry under key 5001|||886 must still be in the shared cache.
        assertNotNull(AllADCache.getInstance().getAD("5001|||886"));
    }

    @Test
    public void landscapeShowsTheLowerSourceWhenTheTopHasNoFill() {
        load("4002");
        showLandscape();
        // Here, after the show, the shared cache must hold nothing under 5001|||885.
        assertNull(AllADCache.getInstance().getAD("5001|||885"));
    }

    /** Sid 3's portrait loader is not packaged and sid 7 has no fill: sid 220 shows. */
    @Test
    public void portraitTriesTheSourcesInTurn() {
        load("4003");
        TransparentActivity portrait = started(TransparentActivity.class);
        // await idles without moving the looper clock, so the click below lands well inside the
        // display time.
        TestSupport.await(() -> heard.contains("present"));
        ((ViewGroup) portrait.findViewById(R.id.hys_splash_container)).getChildAt(0).performClick();
        // Only after the click is the clock run past the display time, so dismissed must come
        // after click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("present", "click", "dismissed"), heard);
        assertTrue(portrait.isFinishing());
    }

    /** Tencent (sids 1 and 57) in the landscape flow, Tencent (28) and Xiaomi (196) in the portrait one. */
    @Test
    public void tencentAndXiaomiSplashesPresentThenDismiss() {
        // One test loads four mids, so heard is cleared before each; the landscape pair reuses
        // showLandscape.
        for (String mid : new String[]{"4011", "4012"}) {
            heard.clear();
            load(mid);
            showLandscape();
        }
        for (String mid : new String[]{"4013", "4014"}) {
            heard.clear();
            load(mid);
            TransparentActivity portrait = started(TransparentActivity.class);
            TestSupport.await(() -> heard.contains("present"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Gives callbacks delivered from threads time to land after the clock jump.
            TestSupport.settle(50);
            // The mid is the failure message, so a broken run names its source.
            assertEquals(mid, List.of("present", "dismissed"), heard);
            assertTrue(portrait.isFinishing());
        }
    }

    @Test
    public void portraitWithEverySourceFailingGivesOneNoAD() {
        load("4004");
        TransparentActivity portrait = started(TransparentActivity.class);
        // No clock step here: only work already due is run for about 100 ms. heard must then hold
        // exactly one noad, not one per failing source.
        TestSupport.settle(100);
        assertEquals(List.of("noad"), heard);
        assertTrue(portrait.isFinishing());
    }

    @Test
    public void aMidWithNoConfigGivesOneNoAD() {
        // Mid 4999 has no config, so no activity is started and started() is not used.
        load("4999");
        TestSupport.settle(100);
        // Ten seconds of looper time would let any timer fire, so a second noad from a timeout
        // path would show up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("noad"), heard);
    }
}
