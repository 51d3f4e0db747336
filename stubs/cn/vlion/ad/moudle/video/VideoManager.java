// Stand-in for the RuiShi (Vlion) ad SDK, which is not packaged here: only the members the adapter uses.
package cn.vlion.ad.moudle.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * Loads one rewarded video for an ad id of digits (made from it), or answers "no fill"; the last
 * load is the one showVideo plays. Answers come on the main looper.
 */
public class VideoManager {
    private static final int ERROR_NO_FILL = 40004;
    private static final VideoManager INSTANCE = new VideoManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adId;
    private VideoViewListener listener;

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    /** The video fills the screen in either orientation here. */
    public void setVideoOrientation(int orientation) {
    }

    /** The video has no picture to scale here. */
    public void setAdScalingModel(int model) {
    }

    public void getVLionVideoView(Activity activity, String adId, VideoViewListener listener) {
        main.post(() -> {
            // Fill rests here only on the ad id being all digits, with no request sent, where the
            // real SDK asks its ad server for the video.
            if (adId == null || !adId.matches("\\d+")) {
                listener.onRequestFailed(adId, ERROR_NO_FILL, "no fill");
                return;
            }
            this.adId = adId;
            this.listener = listener;
            listener.onLoadVideo(adId);
        });
    }

    /**
     * Plays the loaded video over the activity, each step posted after the one before: play start,
     * then finish and the reward, then closed. A click on it fires onVideoClicked. Without a loaded
     * video nothing happens.
     */
    public void showVideo(Activity activity) {
        final String id = adId;
        final VideoViewListener l = listener;
        if (l == null) {
            return;
        }
        adId = null;
        listener = null;
        final TextView view = new TextView(activity);
        view.setText("RuiShi reward video " + id);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(v -> l.onVideoClicked(id));
        main.post(() -> {
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            l.onVideoPlayStart(id);
            main.post(() -> {
                l.onVideoFinish(id);
                l.onRewardVerify(id);
                main.post(() -> {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    l.onVideoClosed(id);
                });
            });
        });
    }
}
