// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk.export.i;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plays a video ad as a full-screen view over the activity. Each step is posted on the main
 * looper after the one before: start, end (the video has no length here), close. A click on the
 * view while it is up fires the click.
 */
final class VideoPlayback {
    private VideoPlayback() {
    }

    static void play(Activity activity, String title, Runnable start, Runnable click, Runnable end, Runnable close) {
        final Handler main = new Handler(Looper.getMainLooper());
        final TextView view = new TextView(activity);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(v -> click.run());
        main.post(() -> {
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            start.run();
            main.post(() -> {
                end.run();
                main.post(() -> {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    close.run();
                });
            });
        });
    }
}
