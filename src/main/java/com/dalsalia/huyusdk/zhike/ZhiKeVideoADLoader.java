/*
 * Loads one video ad per call by posting a JSON request and, when an ad comes back, either handing
 * it over at once (online video) or making sure its video file sits in a shared disk cache,
 * downloading it first if needed. Results go to the loader callback, and failures and online
 * successes also go to the video listener, while stat events are sent through ZhikeUtils along the
 * way. For non-online slots a delayed main-thread runnable gives up after the slot's preload
 * timeout and sets isTimeOut, which makes later responses, failures and download results return
 * without reporting. Every success or miss updates a stored miss counter and a
 * normal/silent/pending status under the key appId|||codeId, and setKeyStatus then applies the
 * transitions.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.fm.ZhiKeRewardVideoAD;
import com.dalsalia.huyusdk.sharedpreference.DayPreferenceHelper;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.dalsalia.huyusdk.utils.Md5Utils;
import com.dalsalia.huyusdk.utils.SpUtils;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instance fields are shared by the HTTP callback, the download listener and the timeout runnable
 * of a load, so they act as the hand-off between those three paths.
 */
public class ZhiKeVideoADLoader implements IVideoADLoader {

    /**
     * One cache for every loader instance: app version 1, one value per entry and a 50 * 1024 *
     * 1024 = 52,428,800 byte cap, beyond which DiskLruCache evicts least recently used videos.
     */
    public static DiskLruCache videoLruCache = DiskLruCache.create(FileSystem.SYSTEM,
            new File(AppDirHelper.getVideoDirectory()), 1, 1, 50 * 1024 * 1024);

    /**
     * MD5 of the URL's UTF-8 bytes as 32 lowercase hex characters, which meets DiskLruCache's key
     * character rules; the entry's value 0 lives in a file named key + ".0", the name checked
     * before downloading.
     */
    public static String key(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }

    /**
     * Replaced by a new wrapper on each response that carries ad data; the impl objects handed to
     * callers wrap it.
     */
    private ZhiKeRewardVideoAD zhiKeRewardVideoAD;
    boolean success = false;
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only by the timeout runnable; once true, the response, failure and download handlers
     * return early.
     */
    private boolean isTimeOut = false;
    /**
     * In-memory copy of the stored miss count, reloaded from preferences at the start of each load
     * and incremented on each failure path.
     */
    private int mNoAdCount = 0;
    //三个状态 0正常状态，1静默状态，2待定状态
    //正常状态下连续出现三次无广告则转为静默状态；待定状态下出现无广告转为静默状态，成功则清零，转正常状态
    private int keyStatus = KEY_NORMAL_STATUS;
    /**
     * These values are stored in DayPreferenceHelper under appId|||codeId; this class writes
     * normal and silent, and only reads pending.
     */
    public static final int KEY_NORMAL_STATUS = 0;
    public static final int KEY_SILENT_STATUS = 1;
    public static final int KEY_PENDING_STATUS = 2;

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback,
                            final IVideoADListenerWithAD videoADListener) {
        // Same preference key is written again when a response with data arrives.
        SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());
        String appId = adSlot.getAppId();
        // Doubles as the identifier passed to every callback and as the prefix of the noAdCount
        // and lastSilentTime preference keys.
        String key = adSlot.getAppId() + "|||" + adSlot.getCodeId();
        String gameAppId = AndroidUtils.gameAppId;
        String packageName = activity.getPackageName();
        String mid = adSlot.getmId();
        String userId = AndroidUtils.gameUserId;
        // Status and count come from preferences, not from earlier fields, so they carry over
        // between loader instances.
        keyStatus = DayPreferenceHelper.getInt(key, KEY_NORMAL_STATUS);
        mNoAdCount = DayPreferenceHelper.getInt(key + "noAdCount", 0);
        final ZhiKeRequest zhiKeRequest = new ZhiKeRequest(appId, key, gameAppId, packageName, mid, 3, ThirdADSdk.ZHIKE_VIDEO, userId);
        // reqTime and resTime are set on the request object that every stat report receives;
        // resTime is stamped by whichever of response, failure or timeout runs.
        zhiKeRequest.reqTime = System.currentTimeMillis();

        //加入超时逻辑
        long timeout = adSlot.getPreloadVideoTimeout();

        // On timeout the failure is reported and counted once. isTimeOut then makes a later
        // response, failure or download result return without reporting again.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                zhiKeRequest.resTime = System.currentTimeMillis();
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "超时");
                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "超时");

                // Example: normal status with a stored count of 2; the timeout makes it 3, and
                // setKeyStatus moves the key to silent and clears the count.
                mNoAdCount++;
                DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                setKeyStatus(key);

            }
        };
        // Online videos need no file download, so no timeout is scheduled and isTimeOut stays
        // false for them.
        if (!adSlot.isOnlineVideo()) {//在线视频不超时
            mHandler.postDelayed(runnable, timeout);
        }

        //视频请求统计，无论成功失败都上报
        ZhikeUtils.zhikeStatRequest(12, zhiKeRequest, null, 0, "");

        final RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                zhiKeRequest.generateRequestBody().toString());
        Callback zhiKeCallback = new Callback<ZhiKeOutResult>() {
            @Override
            public void onResponse(Call<ZhiKeOutResult> call, Response<ZhiKeOutResult> response) {
                zhiKeRequest.resTime = System.currentTimeMillis();
                // Only a body with non-null data counts as an ad; a body without data falls to the
                // else branch and uses the server message as the reason.
                if (response != null && response.body() != null && response.body().data != null) {
                    // resTime is stamped before this check, so even a late response updates it.
                    if (isTimeOut) {
                        return;
                    }

                    final ZhiKeResult zhike = response.body().data;

                    // The click span is saved per placement, and 0 is written when the result has
                    // no config.
                    if(zhike.config != null){
                        DayPreferenceHelper.setExpandClickSpan(zhike.getPlacementId(), zhike.config.span);
                    }else{
                        DayPreferenceHelper.setExpandClickSpan(zhike.getPlacementId(), 0);
                    }

                    SpUtils.put(activity, adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime", System.currentTimeMillis());

                    // Both stat events go out before any download, so request success is reported
                    // even if fetching the video later fails.
                    ZhikeUtils.zhikeStatRequest(8, zhiKeRequest, zhike, 1, "请求成功");
                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, zhike, 1, "请求成功");
                    zhike.setZhiKeRequest(zhiKeRequest);
                    zhiKeRewardVideoAD = new ZhiKeRewardVideoAD();
                    zhiKeRewardVideoAD.zhiKeResult = zhike;
                    final String url = zhike.getVideoUrl();
                    // onADLoaded on the callback fires as soon as ad data arrives, before the
                    // video file is ready.
                    if (callback instanceof IVideoADLoaderCallback) {
                        ((IVideoADLoaderCallback) callback).onADLoaded(adSlot.getAppId() + "|||" + adSlot.getCodeId());
                    }
                    // Online path passes false as the last loadFinish argument, whereas both file
                    // paths pass true; clearing the count lets a pending key return to normal in
                    // setKeyStatus.
                    if (adSlot.isOnlineVideo()) {//在线视频直接返回
                        ZhikeVideoADImpl videoAD = new ZhikeVideoADImpl(zhiKeRewardVideoAD);
                        videoAD.setVideoADListener(videoADListener);
                        callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), videoAD, false);
                        videoADListener.onADLoaded(videoAD);
                        DayPreferenceHelper.setInt(key + "noAdCount", 0);
                        setKeyStatus(key);
                    } else {//否则下载视频文件
                        try {
                            // FileDownloader is set up with the activity on every download attempt
                            // before getImpl is used.
                            FileDownloader.setup(activity);

                            final String path = AppDirHelper.getDownloadDirectory();
                            // The temporary download file is named by the MD5 of the URL in the
                            // download directory, apart from the cache directory.
                            String fileName = Md5Utils.string2MD5(url);
                            final File f = new File(path, fileName);

                            //先判断disklrucache中是否缓存了  缓存了直接返回
                            //没有走下一步
                            String cacheKey = key(url);
                            File fileCache = new File(AppDirHelper.getVideoDirectory());
                            File valueFile = new File(fileCache, cacheKey + ".0");
                            // A hit is detected by the committed value file on disk rather than
                            // through videoLruCache.get, so a cached video skips the download
                            // entirely.
                            if (valueFile.exists()) {//disklrucache文件存在 直接返回
                                final ZhikeVideoADImpl videoAD = new ZhikeVideoADImpl(zhiKeRewardVideoAD);
                                videoAD.setVideoADListener(videoADListener);
                                // Key weight is decrypted with appId|||codeId; an empty result
                                // gives weight 0, otherwise it is parsed as a float, and a parse
                                // error is thrown into the catch below as a download failure.
                                String keyWeightNotEncrypt = Md5Utils.decrypt(response.body().data.getKeyWeight(), key);
                                if (TextUtils.isEmpty(keyWeightNotEncrypt)) {
                                    videoAD.setKey_weight(0);
                                } else {
                                    videoAD.setKey_weight(Float.valueOf(keyWeightNotEncrypt));
                                }
                                callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), videoAD, true);
                                // Cancelling the timeout before returning keeps the runnable from
                                // reporting a failure for an ad already delivered.
                                mHandler.removeCallbacks(runnable);
                                DayPreferenceHelper.setInt(key + "noAdCount", 0);
                                setKeyStatus(key);
                                return;
                            }

                            // The file is downloaded to the temporary path and then copied into
                            // the disk cache in completed.
                            FileDownloader.getImpl().create(url)
                                    .setPath(f.getAbsolutePath())
                                    .setListener(new FileDownloadListener() {
                                        @Override
                                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            System.out.println("addownload pending " + soFarBytes + " total " + totalBytes);
                                        }

                                        @Override
                                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            System.out.println("addownload progress " + soFarBytes + " total " + totalBytes);
                                        }

                                        @Override
                                        protected void completed(BaseDownloadTask task) {
                                            System.out.println("addownload completed ");
                                            // A download that finishes after the timeout is
                                            // dropped without being copied into the cache.
                                            if (isTimeOut) {
                                                return;
                                            }
                                            // The temporary file is deleted only after a
                                            // successful copy; the cache entry then serves later
                                            // loads of the same URL.
                                            if (moveToDiskLruCache(f.getAbsolutePath(), url)) {
                                                final ZhikeVideoADImpl videoAD = new ZhikeVideoADImpl(zhiKeRewardVideoAD);
                                                videoAD.setVideoADListener(videoADListener);
                                                callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), videoAD, true);
                                                f.delete();
                                                mHandler.removeCallbacks(runnable);
                                                DayPreferenceHelper.setInt(key + "noAdCount", 0);
                                                setKeyStatus(key);

                                            } else {
                                                // A failed copy into the cache is counted as a miss,
                                                // the same as a download error.
                                                videoADListener.onNoAD(new ADError("视频文件下载失败"));
                                                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "视频文件下载失败");
                                                mHandler.removeCallbacks(runnable);

                                                mNoAdCount++;
                                                DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                                                setKeyStatus(key);


                                            }
                                        }

                                        @Override
                                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            System.out.println("addownload paused ");
                                        }

                                        @Override
                                        protected void error(BaseDownloadTask task, Throwable e) {
                                            // Errors after a timeout were already reported by the
                                            // runnable, so they are ignored here.
                                            if (isTimeOut) {
                                                return;
                                            }
                                            System.out.println("addownload error ");
                                            videoADListener.onNoAD(new ADError("视频文件下载失败"));
                                            callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "视频文件下载失败");
                                            mHandler.removeCallbacks(runnable);

                                            mNoAdCount++;
                                            DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                                            setKeyStatus(key);
                                        }

                                        @Override
                                        protected void warn(BaseDownloadTask task) {
                                            System.out.println("addownload warn ");
                                        }
                                    }).start();
                        } catch (Exception e) {
                            // Catches setup, decrypt, float parse and task creation errors; the
                            // message is appended to the reason given to the callback.
                            videoADListener.onNoAD(new ADError("视频文件下载失败"));
                            callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "视频文件下载失败" + e.getMessage());
                            mHandler.removeCallbacks(runnable);

                            mNoAdCount++;
                            DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                            setKeyStatus(key);
                        }
                    }

                } else {
                    // Failed responses after a timeout are ignored like successful ones, since the
                    // runnable already counted the miss.
                    if (isTimeOut) {
                        return;
                    }
                    mHandler.removeCallbacks(runnable);
                    if (response != null && response.body() != null) {
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), response.body().message);
                        videoADListener.onNoAD(new ADError(response.body().message));
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, response.body().message);

                        mNoAdCount++;
                        DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                        setKeyStatus(key);

                    } else {
                        callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "接口请求失败，没有广告");
                        videoADListener.onNoAD(new ADError("接口请求失败，没有广告"));
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "接口请求失败，没有广告数据");

                        mNoAdCount++;
                        DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                        setKeyStatus(key);
                    }
                }

            }

            @Override
            public void onFailure(Call<ZhiKeOutResult> call, Throwable t) {
                zhiKeRequest.resTime = System.currentTimeMillis();
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                videoADListener.onNoAD(new ADError(t.getMessage() + ""));
                callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), t.getMessage() + "");
                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, t.getMessage() + "");

                mNoAdCount++;
                DayPreferenceHelper.setInt(key + "noAdCount", mNoAdCount);
                setKeyStatus(key);
            }
        };
        // enqueue is asynchronous, so loadVideoAD returns before any result and the timeout
        // runnable races the callback.
        Call<ZhiKeOutResult> zhikeCall = HttpRetrofit.RetrofitHolder.getApiManager().getZhiKe(HttpUrlManager.getZhiKeUrl(), body);
        zhikeCall.enqueue(zhiKeCallback);
    }

    /**
     * Copies the downloaded file into the cache entry for the URL's key and returns whether it was
     * committed; the source file is left for the caller to delete.
     */
    public boolean moveToDiskLruCache(String path, String url) {
        DiskLruCache.Editor editor = null;
        try {
            editor = videoLruCache.edit(key(url));
            // DiskLruCache returns null when another edit of the same key is open, and that case
            // is reported as a failed move.
            if (editor == null) {
                return false;
            }
            // Both streams are closed by try-with-resources before commit, so buffered bytes reach
            // the entry file first.
            try (BufferedSink bufferedSink = Okio.buffer(editor.newSink(0));
                 BufferedSource bufferedSource = Okio.buffer(Okio.source(new File(path)))) {
                bufferedSink.writeAll(bufferedSource);
            }
            // Commit renames the entry's temporary file to key.0, which is the file the cache-hit
            // check looks for.
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (editor != null) {
                    // Abort discards the partly written entry so a broken file is not taken as
                    // cached.
                    editor.abort();
                }
            } catch (IOException e1) {
            }
        }
        return false;
    }

    /**
     * 判断keyStatus  决定成功之后keyStatus的改变
     *
     * @param key 格式为：appId|||codeId
     */
    private void setKeyStatus(String key) {
        // The count is read back from preferences rather than from mNoAdCount. On failure paths it
        // is the value just written; a success has cleared it first.
        int noAdCount = DayPreferenceHelper.getInt(key + "noAdCount", 0);
        // The log shows the count and the in-memory status that the transitions below are based
        // on.
        LogUtil.d(key + "noAdCount:" + noAdCount + "keyStatus:" + keyStatus);
        // Pending plus any stored miss goes to silent. Otherwise three misses (count > 2) go to
        // silent, for example a count of 2 plus one timeout gives 3. Both reset the counter and
        // stamp lastSilentTime. Pending with a count of 0 (after a success) goes back to normal.
        if (keyStatus == KEY_PENDING_STATUS && noAdCount > 0) {
            DayPreferenceHelper.setInt(key, KEY_SILENT_STATUS);
            DayPreferenceHelper.setLong(key + "lastSilentTime", System.currentTimeMillis());
            DayPreferenceHelper.setInt(key + "noAdCount", 0);
        } else if (noAdCount > 2) {
            DayPreferenceHelper.setInt(key, KEY_SILENT_STATUS);
            DayPreferenceHelper.setLong(key + "lastSilentTime", System.currentTimeMillis());
            DayPreferenceHelper.setInt(key + "noAdCount", 0);
        } else if (keyStatus == KEY_PENDING_STATUS && noAdCount == 0) {
            DayPreferenceHelper.setInt(key, KEY_NORMAL_STATUS);
            DayPreferenceHelper.setInt(key + "noAdCount", 0);
        }
    }
}
