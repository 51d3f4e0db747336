/*
 * Shared helpers for the Robolectric tests. They start a config server from a test resource and
 * start the SDK against it. Two helpers drain the main looper while background threads deliver
 * results. Both await and settle call idle, which runs only tasks already due and never moves the
 * looper clock; tests that need time to pass step the clock themselves.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.server.SdkServer;
import com.dalsalia.huyusdk.sharedpreference.AdConfigPreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the SDK against the server replacement, and waits on the main looper. */
final class TestSupport {

    /** A server that serves the config in the given test resource. */
    static SdkServer startServer(String config) throws Exception {
        // The name is resolved from the classpath root; a missing resource makes getResource
        // return null, so a wrong name fails here.
        return new SdkServer(new File(TestSupport.class.getResource("/" + config).toURI()));
    }

    /** The start, as an app makes it, waiting until the config of the given mid is stored. */
    static void init(SdkServer server, String mid) {
        // The base URL is set before init so the SDK's requests go to the test server.
        HttpUrlManager.setBaseUrl(server.url());
        HuyuSDK.init(RuntimeEnvironment.getApplication(), "app1");
        await(() -> AdConfigPreferenceHelper.getAdConfig(mid) != null);
    }

    static void await(BooleanSupplier condition) {
        // A deadline 10 s of wall time ahead, in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs what is due on the main looper for a while, for results that arrive from threads. */
    static void settle(long millis) {
        // Milliseconds to nanoseconds; settle(100) makes about ten idle-and-sleep rounds.
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
