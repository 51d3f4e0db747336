/*
 * Runs ExampleActivity on Robolectric against a local SdkServer built from example-config.json on
 * the classpath, passing the server's URL in the intent. It then drives the paused main looper for
 * 300 rounds and sleeps real time in each, so replies from background HTTP threads can be posted
 * back. In each round it also launches any activity that a running one asked to start, as the
 * system would. The server is stopped in finally, even when the run throws.
 */
package com.dalsalia.huyusdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalsalia.huyusdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs ExampleActivity on Robolectric, the Android host here, against the server replacement
 * (mvn -Pexample test). It plays the system's part: it starts the activities the SDK asks for and
 * lets the clock run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(new File(RunExample.class.getResource("/example-config.json").toURI()));
        try {
            Intent intent = new Intent().putExtra(ExampleActivity.EXTRA_SERVER, server.url());
            List<Activity> activities = new ArrayList<>();
            activities.add(Robolectric.buildActivity(ExampleActivity.class, intent).setup().get());
            // The first 100 rounds advance 10 ms each and the other 200 advance 100 ms each:
            // 100*10 + 200*100 = 21 s of simulated time, with the first second covering loadAll's
            // delay.
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 100 ? 10 : 100));
                // Real time passes here so network threads can finish and post their callbacks
                // before the next idle.
                Thread.sleep(20);
                // The loop walks a copy because newly started activities are appended to the list
                // inside it.
                for (Activity activity : new ArrayList<>(activities)) {
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    if (started != null) {
                        // The class named by the started intent's component must extend Activity;
                        // otherwise asSubclass throws and the run fails.
                        Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                        activities.add(Robolectric.buildActivity(cls, started).setup().get());
                    }
                }
            }
        } finally {
            server.stop();
        }
    }
}
