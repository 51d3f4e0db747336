/*
 * Tracks APK downloads in static maps shared by the whole process and posts one notification per
 * download, with its progress read from the download's FileDownloader task. The constructor
 * creates the low-importance channel on Android O and later, and that channel must exist before
 * updateProgress posts to it. A download's map key is also its notification id, so cancel can drop
 * the downloadingMap entry and the notification with that same id. getPackageNameFromApk reads a
 * package name straight from an APK file on disk.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * APK downloads, keyed by the file name's hashCode, and their progress notifications. Used on the
 * main thread.
 */
public class NotificationUtil {

    /**
     * Downloads under way; cancel removes entries here but leaves downloadInfoMap alone.
     */
    public static Map<Integer, DownloadInfo> downloadingMap = new HashMap<>();
    /**
     * The info updateProgress reads; without an entry here updateProgress shows nothing.
     */
    public static Map<Integer, DownloadInfo> downloadInfoMap = new HashMap<>();
    /**
     * package name -> download URL of each downloaded APK.
     */
    public static Map<String, String> packagePathMap = new HashMap<>();
    private static final String CHANNEL = "hys_download";
    private final Context mContext;

    public NotificationUtil(Context context) {
        // The application context is kept so that an instance never holds on to an Activity.
        mContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(mContext).createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Shows the download's state, read from its task.
     */
    public void updateProgress(int id) {
        DownloadInfo info = downloadInfoMap.get(id);
        if (info == null || info.downloadTask == null) {
            return;
        }
        BaseDownloadTask task = info.downloadTask;
        boolean done = task.getStatus() == FileDownloadStatus.completed;
        int total = task.getSmallFileTotalBytes();
        // The product is taken in long so 100 × bytes cannot overflow int: 30,000,000 of
        // 60,000,000 bytes gives 3,000,000,000, past the int range, but in long it yields 50. A
        // total of zero or less (size not known) shows 0%.
        int percent = total > 0 ? (int) (100L * task.getSmallFileSoFarBytes() / total) : 0;
        // The channel-taking builder exists only from O on; older versions use the one without a
        // channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(mContext, CHANNEL) : new Notification.Builder(mContext);
        // A completed task gets the done icon and stops being ongoing, so it can be swiped away,
        // and a max of 0 removes its progress bar.
        builder.setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(info.downloadName)
                .setContentText(done ? "下载完成" : percent + "%")
                .setOngoing(!done)
                .setProgress(done ? 0 : 100, percent, false);
        // Posting again under the same id replaces this download's earlier notification instead of
        // adding one.
        manager(mContext).notify(id, builder.build());
    }

    /**
     * Drops a failed download: its notification goes, and it may be started again.
     */
    public static void cancel(int id) {
        downloadingMap.remove(id);
        // Static, so it takes the application context from AndroidUtils rather than from an
        // instance.
        manager(AndroidUtils.getApplicationContext()).cancel(id);
    }

    /**
     * The package name inside the APK at path, or null when it cannot be read.
     */
    public static String getPackageNameFromApk(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
