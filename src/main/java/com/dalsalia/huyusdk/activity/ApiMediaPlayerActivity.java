/*
 * Plays a rewarded video ad full screen from a serialized NewApiResult, then shows an HTML end
 * card in a WebView and sends event reports to tracker URLs. onCreate fills the views, then picks
 * a cached file named by the MD5 of the video URL or else the remote URL, calls prepareAsync and
 * arms a timeout. onPrepared cancels that timeout, starts playback and begins a 500 ms tick that
 * updates the countdown and fires the quartile trackers. Completion, player error and timeout all
 * end in showEndCardHtml. Clicks launch an installed app, start an APK download through
 * FileDownloader with bookkeeping in NotificationUtil's static maps, or open targetUrl in
 * WebViewActivity, while the static RewardAdListener is told of show, click, close, error,
 * completion and reward.
 */
package com.dalsalia.huyusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.NewApiResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.fm.DownloadInfo;
import com.dalsalia.huyusdk.fm.JCResizeTextureView;
import com.dalsalia.huyusdk.fm.NewApiRewardVideoAD;
import com.dalsalia.huyusdk.fm.NotificationUtil;
import com.dalsalia.huyusdk.fm.RewardAdListener;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.dalsalia.huyusdk.utils.InstallUtils;
import com.dalsalia.huyusdk.utils.Md5Utils;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Back presses are swallowed by an empty onBackPressed, so the close icon that showEndCardHtml
 * reveals is how the user leaves; onPause and onResume pause and restart playback based on
 * mCurrentState.
 */
public class ApiMediaPlayerActivity extends AppCompatActivity {

    /**
     * Extra key under which showActivity stores the NewApiResult and onCreate reads it back with
     * getSerializableExtra, so NewApiResult must stay Serializable for the hand-off to work.
     */
    public static final String EXTRA_API = "api";
    /**
     * SDK level read once per process; configWebView and initializeSettings compare it with
     * version codes to choose between newer and older WebView calls.
     */
    private static int API = Build.VERSION.SDK_INT;
    /**
     * MediaPlayer does not expose its own state, so these constants let the activity track it by
     * hand in mCurrentState; the values are distinct powers of two, but the code only ever
     * compares them with ==.
     */
    private static final int MEDIA_PLAYER_STATE_ERROR = 0;
    private static final int MEDIA_PLAYER_IDLE = 1;
    private static final int MEDIA_PLAYER_INITIALIZED = 2;
    private static final int MEDIA_PLAYER_PREPARING = 4;
    private static final int MEDIA_PLAYER_PREPARED = 8;
    private static final int MEDIA_PLAYER_STARTED = 16;
    private static final int MEDIA_PLAYER_PAUSED = 32;
    private static final int MEDIA_PLAYER_STOPPED = 64;
    private static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 128;
    /**
     * Starts at IDLE and is moved to PREPARED and STARTED by onPrepared, PAUSED and STARTED by
     * onPause and onResume, PLAYBACK_COMPLETE by completion and STATE_ERROR by onError; the mute
     * button and the lifecycle methods act only in STARTED or PAUSED.
     */
    private int mCurrentState = MEDIA_PLAYER_IDLE;
    /**
     * If onPrepared has not arrived within this many milliseconds after prepareAsync,
     * mTimeOutRunnable runs, reports a video error and shows the end card instead.
     */
    private long mTimeoutMills = 10000;
    /**
     * Created at field initialisation, so every listener set in onCreate can reach it; it is
     * released on error, on timeout and in onDestroy.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    private ImageView mIconImageView;
    private TextView mTitleTextView, mDesTextView, mTickTextView, mDownloadTextView;
    private JCResizeTextureView mTextureView;
    private ImageView mMuteImageView;
    private ImageView mAdImageView;
    private ImageView mBackgroundView;

    /**
     * Starts the player from an existing Activity, so no new-task flag is needed; the result
     * object travels as a Serializable extra.
     */
    public static void showActivity(Activity context, NewApiResult newApiResult) {
        Intent intent = new Intent(context, ApiMediaPlayerActivity.class);
        intent.putExtra(EXTRA_API, newApiResult);
        context.startActivity(intent);
    }

    private WebView mWebView;

    private ProgressBar mProgressBar;
    private String tag = "FullScreenTag";
    private Handler mHandler = new Handler();
    private NewApiResult newApiResult;
    private WebSettings mSettings;
    /**
     * Copied from NewApiRewardVideoAD.rewardAdListener in onCreate and shared by all instances; if
     * it is null at that point the activity finishes right after configuring the WebView.
     */
    private static RewardAdListener adListener;
    /**
     * Once-only flags for the 25, 50 and 75 percent trackers; broadcastPointTrack sets each the
     * first time progress crosses its threshold, so each list fires at most once per activity
     * instance.
     */
    boolean p_25 = false;
    boolean p_50 = false;
    boolean p_75 = false;
    boolean jump = true;
    private View mClickView;
    private LinearLayout mVideoBarLayout;

    /**
     * Returned by the WebView touch listener: false lets the end card react to touches, and once a
     * download has started from the WebView it becomes true and every later touch is consumed.
     */
    boolean isDownload = false;

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters; used as the base name
     * of the cached video file, so the same URL always maps to the same file.
     */
    public static String key(String str) {
        return ByteString.encodeUtf8(str).md5().hex();
    }

    /**
     * Countdown tick run on the main Handler every 500 ms after onPrepared; it shows the remaining
     * whole seconds and checks the quartile trackers, and stops rescheduling once completion or
     * timeout has set its flag.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Integer division truncates: with a duration of 30000 ms and a position of 12600 ms
            // the text becomes (17400 / 1000) = "17s".
            mTickTextView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
            broadcastPointTrack();
            // Both empty branches mean the tick simply is not posted again; onError and onDestroy
            // also remove any pending post.
            if (mComplete) {

            } else if (mTimeout) {
            } else {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * The TextureView's surface is wrapped in mSurface when it becomes available and handed to the
     * player; the play button attaches it again when pressed.
     */
    private SurfaceTexture surfaceTexture;
    private Surface mSurface;
    private ImageView mCloseImageView = null;
    /**
     * Both flags start false; mTimeout is set by mTimeOutRunnable and mComplete by the completion
     * listener, and either one stops the tick.
     */
    private boolean mTimeout, mComplete = false;


    /**
     * Views are bound first, then the play and pause buttons are wired before the null check on
     * newApiResult, so a missing extra leaves a screen with only those buttons and no playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileDownloadLog.NEED_LOG = true;
        // Raised here and cleared in onDestroy, giving NewApiRewardVideoAD a flag for whether this
        // player is on screen.
        NewApiRewardVideoAD.isVideoShowing = true;
        setContentView(R.layout.hys_mediaplayer);
        adListener = NewApiRewardVideoAD.rewardAdListener;
        mTextureView = this.findViewById(R.id.hys_video_view);
        mClickView = this.findViewById(R.id.hys_click_view);
        mBackgroundView = findViewById(R.id.hys_background);
        mAdImageView = findViewById(R.id.hys_ad_iv);
        mProgressBar = findViewById(R.id.hys_video_progress);
        mWebView = findViewById(R.id.hys_webview);
        mVideoBarLayout = findViewById(R.id.hys_video_bar);
        mIconImageView = findViewById(R.id.hys_icon_iv);
        mTitleTextView = findViewById(R.id.hys_video_title);
        mDesTextView = findViewById(R.id.hys_video_des);
        mCloseImageView = findViewById(R.id.hys_close_iv);
        mMuteImageView = findViewById(R.id.hys_mute_iv);
        newApiResult = (NewApiResult) getIntent().getSerializableExtra(EXTRA_API);

        // Play and pause call the player directly without checking mCurrentState.
        findViewById(R.id.hys_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediaPlayer.start();
                mMediaPlayer.setSurface(mSurface);
            }
        });
        findViewById(R.id.hys_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediaPlayer.pause();
            }
        });

        if (newApiResult == null) {
            return;
        }
        if (newApiResult.motivationalVideo != null) {
            if (!TextUtils.isEmpty(newApiResult.motivationalVideo.icon)) {
                PicassoUtils.load(newApiResult.motivationalVideo.icon).fit().centerCrop().into(mIconImageView);
            }

            /*2是视频主标题，3是视频副标题，显示一行，如果只有2就显示一行，如果只有3，显示3，如果2和3都有，显示2和3*/
            if (TextUtils.isEmpty(newApiResult.motivationalVideo.title) || TextUtils.isEmpty(newApiResult.motivationalVideo.desc)) {

                // Reached when the title or the description is missing: the title view is hidden
                // and the one text present goes into the description view with up to two lines.
                mTitleTextView.setText("");
                mTitleTextView.setVisibility(View.GONE);

                String titleText = "";
                // Description is taken first and the title overrides it when present, e.g. title
                // empty and desc "Free trial" gives "Free trial"; both empty leaves an empty
                // string.
                titleText = TextUtils.isEmpty(newApiResult.motivationalVideo.desc) ? titleText : newApiResult.motivationalVideo.desc;
                titleText = TextUtils.isEmpty(newApiResult.motivationalVideo.title) ? titleText : newApiResult.motivationalVideo.title;
                mDesTextView.setMaxLines(2);
                mDesTextView.setText(titleText);
            } else {

                //两行
                mTitleTextView.setMaxLines(1);
                // Both texts are present, so each view gets one line and the description's top
                // margin is removed to pull the two lines together.
                mDesTextView.setMaxLines(1);

                mTitleTextView.setText(newApiResult.motivationalVideo.title);
                mDesTextView.setText(newApiResult.motivationalVideo.desc);

                ((LinearLayout.LayoutParams) mDesTextView.getLayoutParams()).topMargin = 0;
            }
        }

        // Impression trackers fire as soon as the views are filled, before the video has been
        // prepared or played.
        videoImpTrack();

        // Mute toggling works only while the player is STARTED or PAUSED; taps before onPrepared
        // or after completion or error are ignored.
        mMuteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentState == MEDIA_PLAYER_STARTED || mCurrentState == MEDIA_PLAYER_PAUSED) {

                    // isMute is declared further down and starts false, so the first accepted tap
                    // mutes and reports the mute trackers, and the next one unmutes.
                    if (isMute == true) {

                        //点击非静音
                        isMute = false;
                        mMediaPlayer.setVolume(1.0f, 1.0f);
                        mMuteImageView.setImageResource(R.mipmap.hys_fm_unmute);
                        unmuteTrack();
                    } else {

                        //静音
                        isMute = true;
                        mMediaPlayer.setVolume(0.0f, 0.0f);
                        mMuteImageView.setImageResource(R.mipmap.hys_fm_mute);
                        muteTrack();
                    }
                }
            }
        });

        // Close notifies the listener, fires the close trackers and finishes; the icon is made
        // visible by showEndCardHtml.
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onAdClose();
                videoCloseTrack();
                ApiMediaPlayerActivity.this.finish();
            }
        });

        // The WebView is configured before the listener check so the page settings are in place
        // before any HTML is loaded below.
        configWebView();
        if (adListener == null) {
            finish();
            return;
        }
        adListener.onAdShow();
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            // A false return lets the WebView handle the touch normally; true consumes it once
            // isDownload is set.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isDownload;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            // Called when a link in the page resolves to a download: if the ad's package is
            // already installed it is launched, otherwise the APK download starts and further
            // WebView touches are blocked.
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                adListener.onAdVideoBarClick();
                clickTrack();
                if (!TextUtils.isEmpty(newApiResult.app.appPackageName) && isAppInstall(newApiResult.app.appPackageName, ApiMediaPlayerActivity.this)) {
                    launchByPackageName(newApiResult.app.appPackageName);
                } else {
                    System.out.println(tag + "startDownload from webview");
                    startDownload(url);
                    System.out.println(tag + "onDownloadStart " + url);
                    isDownload = true;
                }
            }
        });

        // The cover image sits behind the video as a placeholder until onPrepared hides it.
        if (newApiResult.motivationalVideo != null && newApiResult.motivationalVideo.coverImageUrl != null) {
            PicassoUtils.load(newApiResult.motivationalVideo.coverImageUrl).into(mBackgroundView);
        }
        // The countdown text stays hidden and empty until onPrepared shows it with the first
        // value.
        mTickTextView = findViewById(R.id.hys_video_tick);
        mTickTextView.setVisibility(View.GONE);
        mTickTextView.setText("");
        mDownloadTextView = findViewById(R.id.hys_video_download);
        // The label follows isDownloadAd, the same rule getEndHtml uses for its button text.
        mDownloadTextView.setText(isDownloadAd() ? "立即下载" : "查看详情");

        // One listener is shared by the download label, the full-screen click area and the video
        // bar, so all three run the same onAdClick path.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick();
            }
        };
        mDownloadTextView.setOnClickListener(onClickListener);
        mClickView.setOnClickListener(onClickListener);
        mVideoBarLayout.setOnClickListener(onClickListener);
        // Keeps the screen on during playback; showEndCardHtml clears the flag.
        keepScreenOn();
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Marks the error, cancels the tick and timeout so neither touches the released
            // player, stops and releases it and shows the end card; returning true tells
            // MediaPlayer the error was handled, so the completion listener is not called
            // afterwards.
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                mCurrentState = MEDIA_PLAYER_STATE_ERROR;
                mHandler.removeCallbacks(runnable);
                mHandler.removeCallbacks(mTimeOutRunnable);
                mMediaPlayer.stop();
                mMediaPlayer.release();
                System.out.println(tag + " onError " + i + " " + i1);
                showEndCardHtml();
                adListener.onVideoError();
                videoErrorTrack();
                return true;
            }
        });
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Wraps the new SurfaceTexture in a Surface and attaches it to the player so decoded
            // frames render into the TextureView; exceptions are only logged.
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTextureParam, int i, int i1) {
                System.out.println("jiangbin onSurfaceTextureAvailable " + surfaceTextureParam);
                try {
                    surfaceTexture = surfaceTextureParam;
                    mSurface = new Surface(surfaceTexture);
                    mMediaPlayer.setSurface(mSurface);
                } catch (Exception e) {
                    System.out.println("jiangbin onSurfaceTextureAvailable " + e);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            // Releases the Surface wrapper; returning true lets the TextureView release the
            // SurfaceTexture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                System.out.println("jiangbin onSurfaceTextureDestroyed " + surfaceTexture);
                if (mSurface != null) {
                    mSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Without video data or a URL nothing can be played, so the timeout runnable is run at
        // once to report the error and show the end card.
        if (newApiResult.motivationalVideo == null) {
            mTimeOutRunnable.run();
            return;
        }
        if (newApiResult.motivationalVideo.url == null) {
            mTimeOutRunnable.run();
            return;
        }
        //缓存判断
        String filekey = key(newApiResult.motivationalVideo.url);
        // Cache lookup: the file is <video directory>/<MD5 of the URL>.0; if it exists the local
        // path is used, otherwise the player streams the remote URL.
        File videoDir = new File(AppDirHelper.getVideoDirectory());
        File cacheFile = new File(videoDir, filekey + ".0");
        if (cacheFile.exists()) {
            try {
                mMediaPlayer.setDataSource(cacheFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(tag + " setDataSource " + e);
                mTimeOutRunnable.run();
                return;
            }
        } else {
            try {
                if (newApiResult.motivationalVideo == null) {
                    return;
                }
                if (newApiResult.motivationalVideo.url == null) {
                    return;
                }
                mMediaPlayer.setDataSource(newApiResult.motivationalVideo.url);
            } catch (IOException e) {
                System.out.println(tag + " setDataSource " + e);
                mTimeOutRunnable.run();
                return;
            }
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Marks completion so the tick stops rescheduling, shows the end card, then reports
            // completion and the reward with the arguments true, 1 and an empty string.
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mCurrentState = MEDIA_PLAYER_PLAYBACK_COMPLETE;
                mComplete = true;
                showEndCardHtml();
                adListener.onVideoComplete();
                adListener.onRewardVerify(true, 1, "");
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                System.out.println(tag + " onBufferingUpdate " + i);
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Removes the timeout first so it cannot release the player mid-playback, hides the
            // cover and spinner, starts playback, then shows the first countdown value and
            // schedules the 500 ms tick.
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                System.out.println(tag + " onPrepared");
                mHandler.removeCallbacks(mTimeOutRunnable);
                mBackgroundView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTickTextView.setVisibility(View.VISIBLE);
                mCurrentState = MEDIA_PLAYER_PREPARED;
                System.out.println(tag + " in thread " + Thread.currentThread());
                mMediaPlayer.start();
                mCurrentState = MEDIA_PLAYER_STARTED;
                System.out.println(tag + " getDuration " + mMediaPlayer.getDuration());
                mTickTextView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
                mHandler.postDelayed(runnable, 500);
            }
        });
        // prepareAsync returns at once; the timeout is posted right after, and onPrepared removes
        // it if preparation wins the race.
        mMediaPlayer.prepareAsync();
        mHandler.postDelayed(mTimeOutRunnable, mTimeoutMills);
        // The end card is loaded into the WebView while the video plays, so it is ready when
        // showEndCardHtml reveals it: the server's endcardHtml when present, otherwise the page
        // built by getEndHtml, with no base URL.
        if (newApiResult.motivationalVideo != null) {
            if (!TextUtils.isEmpty(newApiResult.motivationalVideo.endcardHtml)) {
                mWebView.loadDataWithBaseURL(null, newApiResult.motivationalVideo.endcardHtml, "text/html", "UTF-8", null);
            } else {
                mWebView.loadDataWithBaseURL(null, getEndHtml(), "text/html", "UTF-8", null);
            }
        }
    }

    boolean isMute = false;
    /**
     * Sets mTimeout so the tick stops, reports a video error and the error trackers, releases the
     * player and shows the end card; onCreate also runs it directly when data is missing or
     * setDataSource fails.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeout = true;
            adListener.onVideoError();
            videoErrorTrack();
            mMediaPlayer.release();
            showEndCardHtml();
        }
    };

    /**
     * The APK file is named by the MD5 of its URL in the download directory; if it already exists
     * it is installed straight away instead of downloaded again.
     */
    private void startDownload(String downloadUrl) {
        String downloadDirectory = AppDirHelper.getDownloadDirectory();
        String fileName = Md5Utils.string2MD5(downloadUrl);
        File file = new File(downloadDirectory, fileName);
        if (file.exists()) {
            InstallUtils.installAPK(ApiMediaPlayerActivity.this, file);
        } else {
            System.out.println(tag + "startDownload " + downloadUrl);
            FileDownloader.setup(this);
            // The int hash of the MD5 file name is the key for NotificationUtil's maps and for its
            // progress and cancel calls, so one URL always maps to the same notification.
            int hashCode = fileName.hashCode();
            DownloadInfo downloadInfo = NotificationUtil.downloadingMap.get(hashCode);
            // An entry in downloadingMap means a download of this URL is still running, so a
            // second click only shows a toast.
            if (downloadInfo != null) {
                Toast.makeText(ApiMediaPlayerActivity.this, "已经在下载了~", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ApiMediaPlayerActivity.this, "开始下载~", Toast.LENGTH_SHORT).show();
                downloadInfo = new DownloadInfo();
                // The DownloadInfo goes into both maps; completion later removes it from
                // downloadingMap only, so a later click on a finished download finds the file and
                // installs it.
                NotificationUtil.downloadInfoMap.put(hashCode, downloadInfo);
                NotificationUtil.downloadingMap.put(hashCode, downloadInfo);

                downloadInfo.downloadUrl = downloadUrl;
                downloadInfo.downloadName = newApiResult.app.appName;

                NotificationUtil notificationUtil = new NotificationUtil(this);
                BaseDownloadTask downloadTask = FileDownloader.getImpl().create(downloadUrl).setPath(file.getAbsolutePath()).setListener(new FileDownloadListener() {
                    // Fires the download_start trackers once the task is pending; each guard
                    // returns early when the result, its app, the trackers map or that event's
                    // list is missing or empty.
                    @Override
                    protected void pending(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("jiangbindownload pending " + soFarBytes + " total " + totalBytes);
                        if (newApiResult == null) {
                            return;
                        }
                        if (newApiResult.app == null) {
                            return;
                        }
                        if (newApiResult.app.trackers.isEmpty()) {
                            return;
                        }
                        if (isEmpty(newApiResult.app.trackers.get("download_start"))) {
                            return;
                        }
                        //开始下载上报
                        for (NewApiResult.Tracker clickTracker : newApiResult.app.trackers.get("download_start")) {
                            String absoluteUrl = clickTracker.url;
                            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    System.out.println("api_track_download_start response " + response.body());
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        }
                    }

                    // Each progress callback only refreshes the notification for this hash.
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("jiangbindownload progress " + soFarBytes + " total " + totalBytes);
                        notificationUtil.updateProgress(hashCode);
                    }

                    // Reads the package name from the downloaded APK and maps it to the download
                    // URL in packagePathMap, clears the running entry, starts the installer on a
                    // new thread, then fires the download_success trackers.
                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        System.out.println("jiangbindownload completed ");
                        notificationUtil.updateProgress(hashCode);
                        String packageName = NotificationUtil.getPackageNameFromApk(ApiMediaPlayerActivity.this, task.getPath());
                        NotificationUtil.packagePathMap.put(packageName, task.getUrl());
                        System.out.println("jiangbindownload completed " + packageName + " " + task.getUrl());
                        NotificationUtil.downloadingMap.remove(hashCode);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                InstallUtils.installAPK(ApiMediaPlayerActivity.this, new File(task.getPath()));
                            }
                        }).start();

                        if (newApiResult == null) {
                            return;
                        }
                        if (newApiResult.app == null) {
                            return;
                        }
                        if (newApiResult.app.trackers.isEmpty()) {
                            return;
                        }
                        if (isEmpty(newApiResult.app.trackers.get("download_success"))) {
                            return;
                        }
                        //下载成功上报
                        for (NewApiResult.Tracker clickTracker : newApiResult.app.trackers.get("download_success")) {
                            String absoluteUrl = clickTracker.url;
                            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    System.out.println("api_track_download_success response " + response.body());
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("jiangbindownload paused ");
                        notificationUtil.updateProgress(hashCode);
                    }

                    // Shows a failure toast, cancels the notification for this hash and fires the
                    // download_failed trackers.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        System.out.println("jiangbindownload error " + e);
                        Toast.makeText(ApiMediaPlayerActivity.this, "下载失败~", Toast.LENGTH_SHORT).show();
                        NotificationUtil.cancel(hashCode);
                        if (newApiResult == null) {
                            return;
                        }
                        if (newApiResult.app == null) {
                            return;
                        }
                        if (newApiResult.app.trackers.isEmpty()) {
                            return;
                        }
                        if (isEmpty(newApiResult.app.trackers.get("download_failed"))) {
                            return;
                        }
                        //下载失败上报
                        for (NewApiResult.Tracker clickTracker : newApiResult.app.trackers.get("download_failed")) {
                            String absoluteUrl = clickTracker.url;
                            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    System.out.println("api_track_download_start response " + response.body());
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        System.out.println("jiangbindownload warn ");
                    }
                });
                // The file and task are stored in the DownloadInfo before start so
                // NotificationUtil can read them from the maps while the download runs.
                downloadInfo.downloadFile = file;
                downloadInfo.downloadTask = downloadTask;
                downloadTask.start();
            }
        }
    }

    /**
     * Pauses only a started player and records PAUSED so onResume knows to restart it; a player
     * still preparing or already finished is left as it is.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCurrentState == MEDIA_PLAYER_STARTED) {
            System.out.println("jiangbin -- onPause");
            mMediaPlayer.pause();
            mCurrentState = MEDIA_PLAYER_PAUSED;
        }
    }

    /**
     * Restarts only what onPause paused, so returning to the activity after completion or error
     * does not replay the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentState == MEDIA_PLAYER_PAUSED) {
            System.out.println("jiangbin -- resume");
            mMediaPlayer.start();
            mCurrentState = MEDIA_PLAYER_STARTED;
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Cancels the tick, releases the player and clears the showing flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("jiangbin -- onDestroy");
        mHandler.removeCallbacks(runnable);
        mMediaPlayer.release();
        NewApiRewardVideoAD.isVideoShowing = false;
    }

    /**
     * Shared end state for completion, error and timeout: forces portrait when the ad is not
     * portrait, lets the screen sleep, hides the video bar, mute icon and ad badge, and shows the
     * close icon and the preloaded WebView.
     */
    private void showEndCardHtml() {
        System.out.println("jiangbin showEndcard");
        if (!newApiResult.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        clearScreenOn();
        mVideoBarLayout.setVisibility(View.GONE);
        mMuteImageView.setVisibility(View.GONE);
        mAdImageView.setVisibility(View.GONE);
        mCloseImageView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Routes link clicks inside the end card and reports a bar click when the ad's targetUrl is
     * hit.
     */
    class EWebViewClient extends WebViewClient {

        /**
         * For download ads it returns false so the WebView loads the URL itself and the
         * DownloadListener can catch the APK; otherwise http and https links open in
         * WebViewActivity and true keeps the end card on its page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isDownloadAd()) {
                return false;
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                System.out.println("jiangbin shouldOverrideUrlLoading " + url);
                WebViewActivity.openWebviewActivity(ApiMediaPlayerActivity.this, url);
                if (url.equals(newApiResult.targetUrl)) {
                    adListener.onAdVideoBarClick();
                }
                return true;
            }
            return false;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * A page that starts loading at exactly targetUrl inside this WebView counts as a bar
         * click for the listener.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.equals(newApiResult.targetUrl)) {
                adListener.onAdVideoBarClick();
            }
        }
    }

    /**
     * Installs the link-routing client, makes the WebView non-focusable and clears its background,
     * using setBackground on API 16 and above and the older setBackgroundDrawable below it.
     */
    private void configWebView() {
        mWebView.setWebViewClient(new EWebViewClient());
        mWebView.setFocusableInTouchMode(false);
        mWebView.setFocusable(false);
        mWebView.setAnimationCacheEnabled(false);
        mWebView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        mWebView.setDrawingCacheEnabled(true);
        if (API > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mWebView.setBackground(null);
        } else {
            mWebView.setBackgroundDrawable(null);
        }
        mWebView.setWillNotCacheDrawing(false);

        mWebView.setSaveEnabled(true);
        mSettings = mWebView.getSettings();
        // mSettings must be assigned before initializeSettings runs, because that method writes
        // its later settings through the field rather than its parameter.
        initializeSettings(mSettings);
    }

    /**
     * Turns on JavaScript, DOM storage, database and app cache, file and content access, pinch
     * zoom without on-screen controls, a wide viewport with overview mode and, on API 21 and
     * above, mixed content.
     */
    private void initializeSettings(WebSettings settings) {
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        if (API > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mSettings.setSavePassword(true);
        }
        mSettings.setSaveFormData(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setJavaScriptEnabled(true);
    }

    /**
     * Pattern shared by all the tracker methods: a chain of guards returns early on any missing
     * level or an empty list, then each tracker URL is requested asynchronously via statisticsApi;
     * responses are only logged and failures are dropped without retry.
     */
    public void unmuteTrack() {

        System.out.println("jiangbin_track_unmute ");
        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (newApiResult.motivationalVideo.playerTracker == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.playerTracker.unmute)) {
            return;
        }

        //取消静音
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.unmute) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("api_track_unmute response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Fires the clickTrackers list; called from onAdClick and from the WebView download listener.
     */
    public void clickTrack() {

        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.clickTrackers)) {
            return;
        }

        //点击
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.clickTrackers) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("api_track_click response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    System.out.println("api_track_click response failed");
                }
            });
        }
    }

    /**
     * Fires the playerTracker click list on every onAdClick, whether or not a deep link is then
     * used.
     */
    public void deepLinkTrack() {

        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (newApiResult.motivationalVideo.playerTracker == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.playerTracker.click)) {
            return;
        }

        //deepLink上报
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.click) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("api_track_deepLink response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Fires the mute trackers when the mute button switches sound off.
     */
    public void muteTrack() {

        System.out.println("jiangbin_track_mute ");
        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (newApiResult.motivationalVideo.playerTracker == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.playerTracker.mute)) {
            return;
        }

        //静音
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.mute) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("api_track_mute response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Fires the close trackers when the close icon is pressed.
     */
    public void videoCloseTrack() {

        System.out.println("jiangbin_track_videoClose ");
        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (newApiResult.motivationalVideo.playerTracker == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.playerTracker.close)) {
            return;
        }

        //播放关闭
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.close) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("api_track_close response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Fires viewErrorTrackers; reached from both the player error listener and the timeout
     * runnable.
     */
    public void videoErrorTrack() {

        System.out.println("jiangbin_track_videoError ");
        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.viewErrorTrackers)) {
            return;
        }

        //播放失败
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.viewErrorTrackers) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("jiangbin_track_videoClose response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Fires viewTrackers once from onCreate, before the video is prepared.
     */
    public void videoImpTrack() {
        System.out.println("jiangbin_track_videoShow ");
        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (isEmpty(newApiResult.motivationalVideo.viewTrackers)) {
            return;
        }

        //播放上报
        for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.viewTrackers) {
            String absoluteUrl = clickTracker.url;
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println("api_track_expose response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    System.out.println("api_track_expose response failed");
                }
            });
        }
    }

    /**
     * p is position divided by duration as a float, e.g. 12000 / 40000 = 0.3, which passes only
     * the 0.25 check; a jump from 0.2 to 0.8 between ticks fires all three lists in one call.
     */
    public void broadcastPointTrack() {

        final float p = (float) mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration();
        System.out.println("jiangbin_track_videoShow ");
        LogUtil.e("api_track_p:" + p);

        if (newApiResult == null) {
            return;
        }

        if (newApiResult.motivationalVideo == null) {
            return;
        }

        if (newApiResult.motivationalVideo.playerTracker == null) {
            return;
        }

        if (newApiResult.motivationalVideo.playerTracker.percenttracker == null) {
            return;
        }

        // The flag is set before the list is checked, so an empty list still counts as reported;
        // its early return skips the later thresholds only for this tick, and they are checked
        // again 500 ms later.
        if (p >= 0.25 && !p_25) {
            p_25 = true;

            if (isEmpty(newApiResult.motivationalVideo.playerTracker.percenttracker.p_25)) {
                return;
            }

            for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.percenttracker.p_25) {
                String absoluteUrl = clickTracker.url;
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        System.out.println("api_track_p_25 response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("api_track_p_25 response " + t.getMessage());
                    }
                });
            }
        }

        if (p >= 0.5 && !p_50) {
            p_50 = true;
            if (isEmpty(newApiResult.motivationalVideo.playerTracker.percenttracker.p_50)) {
                return;
            }
            for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.percenttracker.p_50) {
                String absoluteUrl = clickTracker.url;
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        System.out.println("api_track_p_50 response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("api_track_p_50 response " + t.getMessage());
                    }
                });
            }
        }

        if (p >= 0.75 && !p_75) {
            p_75 = true;
            if (isEmpty(newApiResult.motivationalVideo.playerTracker.percenttracker.p_75)) {
                return;
            }
            for (NewApiResult.Tracker clickTracker : newApiResult.motivationalVideo.playerTracker.percenttracker.p_75) {
                String absoluteUrl = clickTracker.url;
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(absoluteUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        System.out.println("api_p_75 response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("api_track_p_75 response " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * True for a null list or one with no elements, which lets each tracker guard treat both the
     * same way.
     */
    public <T> boolean isEmpty(List<T> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Always notifies the listener and fires the click and deep-link trackers first, then either
     * handles the app (download ads) or opens targetUrl in WebViewActivity with the close icon
     * hidden.
     */
    public void onAdClick() {
        adListener.onAdVideoBarClick();
        clickTrack();
        deepLinkTrack();
        if (isDownloadAd()) {

            // The launch intent is null when the ad has no app, no package name, or the package
            // has no launcher activity, and that null is what selects the download path.
            Intent launch = newApiResult.app == null || TextUtils.isEmpty(newApiResult.app.appPackageName)
                    ? null : getPackageManager().getLaunchIntentForPackage(newApiResult.app.appPackageName);
            if (launch == null) {
                if (newApiResult.app != null && newApiResult.app.downLoadUrl != null) {
                    startDownload(newApiResult.app.downLoadUrl);
                } else {
                    Toast.makeText(this, "下载链接为空，无法下载", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With the app installed and no deep link, the launcher activity starts in a new
                // task; with a deep link an ACTION_VIEW intent is tried, and any exception falls
                // back to launching by package name.
                if (TextUtils.isEmpty(newApiResult.app.deepLink)) {
                    launch.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(newApiResult.app.deepLink));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e("deepLink异常:" + e.getMessage());
                        if (isAppInstall(newApiResult.app.appPackageName, this)) {
                            launchByPackageName(newApiResult.app.appPackageName);
                        } else {
                            return;
                        }
                    }
                }
            }
        } else {
            mCloseImageView.setVisibility(View.GONE);
            WebViewActivity.openWebviewActivity(ApiMediaPlayerActivity.this, newApiResult.targetUrl);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; that is caught and false
     * is returned.
     */
    public static boolean isAppInstall(String packageName, Context context) {
        boolean installed = false;
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher activity, in which
     * case nothing is started.
     */
    public void launchByPackageName(String packageName) {

        Intent mainIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (mainIntent == null) {
            // APP doesn't exist
            System.out.println("APP not found!");
            return;
        }
        startActivity(mainIntent);
    }

    /**
     * actionType equal to 4 selects the download path in onAdClick, the download label and the APK
     * link in the end card.
     */
    public boolean isDownloadAd() {
        return newApiResult.actionType == 4;
    }

    /**
     * Builds the fallback end card by concatenating the title, app name, cover, icon, button label
     * and link into one HTML string; onCreate only calls it when motivationalVideo is present.
     */
    public String getEndHtml() {
        String title = newApiResult.motivationalVideo.title;
        String appName = "";

        if (newApiResult.app != null) {
            appName = newApiResult.app.appName;
        }

        String bgUrl = "";
        String shareImgUrl = "";
        String buttonText = newApiResult.actionType == 4 ? "立即下载" : "查看详情";
        String downloadUrl = "";
        // For download ads the link is the app's download URL, or empty when there is none;
        // otherwise it is targetUrl.
        if (newApiResult.actionType == 4) {
            if (newApiResult.app != null && newApiResult.app.downLoadUrl != null) {
                downloadUrl = newApiResult.app.downLoadUrl;
            }
        } else {
            downloadUrl = newApiResult.targetUrl;
        }

        if (newApiResult.motivationalVideo != null) {
            bgUrl = newApiResult.motivationalVideo.coverImageUrl;
            shareImgUrl = newApiResult.motivationalVideo.icon;
        }

        // Sizes are in vw so the card scales with screen width, the button shakes on an endless
        // animation, and a body click handler sends the whole page to the same link as the button,
        // which EWebViewClient then routes.
        String html = "<!Doctype html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset='utf-8'>\n" +
                "    <meta id='viewport' name='viewport'\n" +
                "          content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no'>  \n" +
                "    <meta name='msapplication-tap-highlight' content='no'>\n" +
                "    <meta name='apple-mobile-web-app-capable' content='yes'>\n" +
                "    <meta name='apple-mobile-web-app-status-bar-style' content='black'>\n" +
                "    <title> " + title + "</title>\n" +
                "    <style>\n" +
                "        /* 动画 */ @-webkit-keyframes shake{ 0% {-webkit-transform: rotate(12deg);} 20% {-webkit-transform: rotate(-12deg);} 40% {-webkit-transform: rotate(8deg);} 60% {-webkit-transform: rotate(-8deg);} 80% {-webkit-transform: rotate(4deg);} 100% {-webkit-transform: rotate(-4deg);}} @keyframes shake{ 0% {transform: rotate(12deg);} 20% {transform: rotate(-12deg);} 40% {transform: rotate(8deg);} 60% {transform: rotate(-8deg);} 80% {transform: rotate(4deg);} 100% {transform: rotate(-4deg);}}" +
                "* {margin: 0;padding: 0;box-sizing: border-box}html {width: 100%;height: 100%;font-size: 18px}body {width: 100%;height: 100%;background-color: #fff}#container {position: relative;width: 100%;height: 100%;background-image: url(" + bgUrl + ");background-size: 100% 100%;}#content_container {position: absolute;top: 0;left: 0;width: 100%;height: 100%;}#content_wrapper {position: absolute;left: 0;right: 0;top: 50%;transform: translate(0, -50%);-webkit-transform: translate(0, -50%);}#title,#text {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;text-align: left;padding: 0 4.26vw;color: white;font-size: 3.2vw;word-break: break-all;word-wrap: break-word;}#title {font-size: 4.26vw;font-weight: bold;}#text {visibility: hidden;margin: 1.5vw 0;line-height: 5.6vw;}a {text-decoration: none;}#contentWrapper {width: 100%;vertical-align: middle;width: 90.6vw;margin: auto;font-size: 0;text-align: center;background: rgba(256, 256, 256, 1);}#contentWrapper .wrapper {display: inline-block;width: 100%;}#contentWrapper .icon_container {display: inline-block;width: 100%;}#icon_wrapper {overflow: hidden;position: relative;}#icon {width: 16vw;height: 16vw;margin: 5.33vw auto 3.2vw;border-radius: 2vw;background-size: 100% auto;background-image: url( " + shareImgUrl + ");background-repeat: no-repeat;}#icon_wrapper::after {content: '';position: absolute;width: 100%;height: 0.28vw;background: #eee;bottom: 0;left: 0;transform: scaleY(0.5);-webkit-transform: scaleY(0.5);}#app_container {vertical-align: top;}#appName {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;font-size: 4.27vw;width: 69.3vw;margin: 2vw auto 4.26vw;color: #4a4a4a;}#appDesc {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;font-size: 4.27vw;width: 69.3vw;margin: 2vw auto 4.26vw;color: #4a4a4a;}#btn {width: 100%;color: white;text-align: center;width: 42.66vw;height: 11.2vw;margin: auto;margin-top: 3.33vw;margin-bottom: 6vw;}#btn span {display: inline-block;width: 100%;background: #4a90e2;font-size: 4.53vw;line-height: 10.01vw;color: #fff;border-radius: 0.53vw;transform-origin: center center;animation:shake 1s infinite;-webkit-animation:shake 1s infinite;}\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div id='container'></div>\n" +
                "<div id='content_container'>\n" +
                "    <div id='content_wrapper'>\n" +
                "        <div id='contentWrapper'>\n" +
                "            <div class='wrapper'>\n" +
                "                <div class='icon_container'>\n" +
                "                    <div id='icon_wrapper'>\n" +
                "                        <div id='icon'></div>\n" +
                "                    </div>\n" +
                "                    <div id='app_container'>" +
                "                           \n" +
                "                        <div id='appName'>" + appName + "</div>\n" +
                "                        <div id='appDesc'>" + title + "</div>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "                <div id='btn'><a href=' " + downloadUrl + " '><span>" + buttonText + "</span></a>\n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "</div>\n" +
                "<script>\n" +
                "    document.body.addEventListener('click', function () {window.location.href = ' " + downloadUrl + " ';}, false);var blur_bg = document.querySelector('#container');" +
                "\n</script>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }

    /**
     * Static, so the click timing is shared by every instance.
     */
    private static long lastClickTime;

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call and
     * always records the current time: calls at 0, 400 and 1500 ms after a long gap return true,
     * false and true (1100 is at least 1000).
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isDoubleClick = false;
        if ((time - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            isDoubleClick = true;
        }
        lastClickTime = time;
        return isDoubleClick;
    }

    private static final int MIN_CLICK_DELAY_TIME = 1000;
}
