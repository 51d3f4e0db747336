/*
 * Loads rewarded video on the main looper. loadVideoAD posts loadAD, which arms the wait time.
 * loadRealThirdAd reads the stored groups for the mid, keeps only the first group and filters its
 * sources. A ChainVideoADListenerWithAD then takes the sources one by one: for each, it builds a
 * slot from the source key, applies the silence and per-sid interval rules, and loads through a
 * class found by reflection. A failed source moves on to the next one, and the first loaded ad
 * ends the load and plays. finished, mExtras, mExtraMap and isSidIntervalTime belong to the
 * VideoAD instance, so an instance runs one load at a time.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bean.ADGroup;
import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.core.stat.StatController;
import com.dalsalia.huyusdk.sharedpreference.AdConfigPreferenceHelper;
import com.dalsalia.huyusdk.sharedpreference.DayPreferenceHelper;
import com.dalsalia.huyusdk.utils.CloudController;
import com.dalsalia.huyusdk.utils.SpUtils;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded video: tries the mid's sources in turn until one loads, then plays it.
 */
public class VideoAD extends BaseADLoader {

    /**
     * Hides the base class field; the code here uses this map. It is keyed by "appId|||codeId",
     * the id that loader callbacks pass back as thirdMediaSlotId.
     */
    private final Map<String, ConcurrentHashMap<String, Object>> mExtraMap = new ConcurrentHashMap<>();
    /**
     * Hides the base class field; it is replaced for each source and holds that source's stat
     * fields.
     */
    ConcurrentHashMap<String, Object> mExtras = new ConcurrentHashMap<>();
    /**
     * True when the latest source was refused by the sid interval; the final failure stat is
     * uploaded only then.
     */
    private boolean isSidIntervalTime = false;
    /**
     * Set by the load's first result: a loaded ad or the final no-ad.
     */
    private boolean finished;

    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IVideoADListener videoADListener) {
        // Posting keeps the whole load on the main looper, the same thread as the time-out
        // runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reset for every load, so a reused instance can deliver a result again.
                    finished = false;
                    loadAD(activity, null, adSlot, new VideoADListenerProxy(videoADListener));
                } catch (Throwable e) {
                    onNoAD(videoADListener, new ADError("报错了 " + e.getMessage()));
                    cancelDelayRunnable();
                }
            }
        });
    }

    /**
     * Empty, so when the time-out finds a cached ad for the mid, it shows nothing for video and
     * sends no callback.
     */
    @Override
    void showAd(String key, ADSlot adSlot, Activity activity, ViewGroup container, IADListener adListener) {

    }

    @Override
    protected void loadRealThirdAd(final Activity activity, final ViewGroup container, final ADSlot adSlot, final IADListener iAdListener) {
        LogUtil.e("VideoAD loadRealThirdAd " + adSlot.getmId());
        String mid = adSlot.getmId();
        // A null or empty mid has already been reported through onNoAD, so the time-out is
        // cancelled to keep it from reporting again.
        if (shouldNotLoadThirdAd(iAdListener, mid, CloudController.getCloudController())) {
            cancelDelayRunnable();
            return;
        }
        // parseInt needs a numeric mid; anything else throws into loadVideoAD's catch.
        StatController.uploadRequestRealStat(Integer.parseInt(mid), "0", "0");
        Type listType = new TypeToken<List<ADGroup>>() {
        }.getType();
        List<ADGroup> moduleList = new Gson().fromJson(AdConfigPreferenceHelper.getAdConfig(mid), listType);
        ADGroup module = moduleList == null || moduleList.size() == 0 ? null : moduleList.get(0);
        if (module != null && module.sdkSourceList != null) {
            boolean hasApi = false;
            // The walk goes backward so a removal does not shift indices still to be visited. Once
            // an "api" source is seen, it and every earlier source are kept even if invalid: [a
            // invalid, api, c invalid] becomes [a, api].
            for (int i = module.sdkSourceList.size() - 1; i >= 0; i--) {
                if ("api".equals(module.sdkSourceList.get(i).sc_type)) {
                    hasApi = true;
                }
                if (!ThirdADSdk.isSdkValid(module.sdkSourceList.get(i)) && !hasApi) {
                    module.sdkSourceList.remove(i);
                }
            }
        }
        if (module == null || module.sdkSourceList == null || module.sdkSourceList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            cancelDelayRunnable();
            onNoAD(iAdListener, new ADError("没有找到有效的广告配置"));
            return;
        }
        // The chain takes the filtered list and uses it up. The cast holds because loadVideoAD
        // always passes a VideoADListenerProxy.
        new ChainVideoADListenerWithAD((IVideoADListenerWithAD) iAdListener, module.sdkSourceList, adSlot, mid, module, activity).loadVideoAd();
    }

    @Override
    protected void loadThirdAdInternal(String className, Activity activity, ViewGroup container, ADSlot adSlot, IADLoaderCallback callback, IADListener listener) throws Exception {
        // An unmapped sid gives a null class name, and Class.forName then throws; loadVideoAd
        // catches that and treats it as a failed source. The class needs a public no-arg
        // constructor.
        IVideoADLoader loader = (IVideoADLoader) Class.forName(className).newInstance();
        loader.loadVideoAD(activity, adSlot, callback, (IVideoADListenerWithAD) listener);
    }

    /**
     * The app's listener behind one load: it hears one result, then the played ad's events.
     */
    private class VideoADListenerProxy implements IVideoADListenerWithAD {
        private final IVideoADListener mListener;

        VideoADListenerProxy(IVideoADListener listener) {
            mListener = listener;
        }

        @Override
        public void onNoAD(ADError error) {
            // After the time-out's no-ad sets finished, the chain's later onNoAD and onADLoaded
            // both return early, so an ad that arrives late never plays.
            if (!finished) {
                finished = true;
                if (mListener != null) {
                    mListener.onNoAD(error);
                }
            }
        }

        @Override
        public void onADLoaded(IVideoAD ad) {
            if (mListener != null) {
                mListener.onADLoaded();
            }
        }

        @Override
        public void onAdShow(IVideoAD ad) {
            if (mListener != null) {
                mListener.onAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick(IVideoAD ad) {
            if (mListener != null) {
                mListener.onAdVideoBarClick();
            }
        }

        @Override
        public void onVideoComplete(IVideoAD ad) {
            if (mListener != null) {
                mListener.onVideoComplete();
            }
        }

        @Override
        public void onRewardVerify(IVideoAD ad, boolean rewardVerify, int rewardAmount, String rewardName) {
            if (mListener != null) {
                mListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            }
        }

        @Override
        public void onAdClose() {
            if (mListener != null) {
                mListener.onAdClose();
            }
        }
    }

    /**
     * Stands as listener for each source in turn, trying the next source on failure and playing
     * the first ad that loads.
     */
    public class ChainVideoADListenerWithAD implements IVideoADListenerWithAD {
        private IVideoADListenerWithAD videoADListenerWithAD;
        private List<SdkSource> sdkSourceList;
        private String mid;
        private ADGroup module;
        private Activity activity;
        private ADSlot adSlot;

        public ChainVideoADListenerWithAD(IVideoADListenerWithAD videoADListenerWithAD, List<SdkSource> sdkSourceList, ADSlot adSlot, String mid, ADGroup module, Activity activity) {
            this.videoADListenerWithAD = videoADListenerWithAD;
            this.sdkSourceList = sdkSourceList;
            this.adSlot = adSlot;
            this.mid = mid;
            this.module = module;
            this.activity = activity;
        }

        /**
         * A failed source moves on to the next one; the app hears only the last failure.
         */
        @Override
        public void onNoAD(ADError adError) {
            // Once a result or the time-out has come, no more sources are tried.
            if (finished) {
                return;
            }
            if (sdkSourceList.size() == 0) {
                if (isSidIntervalTime) {
                    StatController.uploadThirdADStat(mExtras, "0", adError.getMessage(), "");
                }
                // The time-out is cancelled because the app hears the final no-ad now.
                cancelDelayRunnable();
                videoADListenerWithAD.onNoAD(adError);
            } else {
                loadVideoAd();
            }
        }

        /**
         * The first loaded ad is the load's result, and it plays at once.
         */
        @Override
        public void onADLoaded(IVideoAD ad) {
            if (finished) {
                return;
            }
            // finished is set before playback, so a second source's ad cannot also report a load
            // or play.
            finished = true;
            cancelDelayRunnable();
            videoADListenerWithAD.onADLoaded(ad);
            ad.showVideoAD(activity);
        }

        @Override
        public void onAdShow(IVideoAD ad) {
            videoADListenerWithAD.onAdShow(ad);
        }

        @Override
        public void onAdVideoBarClick(IVideoAD ad) {
            videoADListenerWithAD.onAdVideoBarClick(ad);
        }

        @Override
        public void onVideoComplete(IVideoAD ad) {
            videoADListenerWithAD.onVideoComplete(ad);
        }

        @Override
        public void onRewardVerify(IVideoAD ad, boolean rewardVerify, int rewardAmount, String rewardName) {
            videoADListenerWithAD.onRewardVerify(ad, rewardVerify, rewardAmount, rewardName);
        }

        @Override
        public void onAdClose() {
            videoADListenerWithAD.onAdClose();
        }

        private void loadVideoAd() {
            if (sdkSourceList.size() == 0) {
                return;
            }
            // The base startTime is reset for each source tried.
            startTime = System.currentTimeMillis();
            // Removing the source uses up the shared list, which is also module.sdkSourceList.
            SdkSource sdkSource = sdkSourceList.remove(0);
            String appId = "";
            String codeId = "";
            String appKey = "";
            try {
                // Keys are split on "|||": "a ||| b ||| k" gives appId "a" and codeId "b" (both
                // trimmed) and appKey " k" (not trimmed). A null key, or one with no second part,
                // throws here; the ids then stay empty and the load goes on.
                String[] keys = sdkSource.key.split("\\|\\|\\|");
                LogUtil.d("keys " + Arrays.toString(keys));
                appId = keys[0].trim();
                codeId = keys[1].trim();
                if (keys.length > 2) {
                    appKey = keys[2];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int sid = sdkSource.sid;
            ADSlot.Builder builder = adSlot.getBuilder();
            builder.setAppId(appId);
            builder.setCodeId(codeId);
            builder.setThirdAppKey(appKey);
            builder.setSid(sid);
            // This source's loader gets its sid's timeout, while the overall wait was already set
            // from the app's slot.
            builder.setTimeout(CloudController.getCloudController().getSidTimeout(sid + ""));
            // The preload timeout is filled from the sid only when the app left it at 0 or less.
            if (adSlot.getPreloadVideoTimeout() <= 0) {
                builder.setPreloadVideoTimeout(CloudController.getCloudController().getSidTimeout(sid + ""));
            }

            // A new map for each source keeps the entries already in mExtraMap pointing at their
            // own values.
            mExtras = new ConcurrentHashMap<>(16);
            mExtras.put("mk", mid);
            mExtras.put("sk", String.valueOf(sid));
            mExtras.put("sck", sdkSource.key);
            mExtras.put("p1", module.p1);
            mExtras.put("p2", module.p2);
            mExtras.put("pid", String.valueOf(module.pid));
            mExtras.put("group_id", module.group_id);
            mExtras.put("flow_id", String.valueOf(module.flow_id));
            // Two sources with the same appId and codeId share this key, so the later one's extras
            // replace the earlier one's.
            mExtraMap.put(appId + "|||" + codeId, mExtras);

            String className = ThirdADSdk.SID_MAP.get(sid);
            String appDayKey = appId + "|||" + codeId;
            // A key in status 1 is skipped for 30 minutes after lastSilentTime, then requested in
            // status 2.
            if (DayPreferenceHelper.getBoolean(appDayKey + ":isHeartbeat", false)) {
                int keyStatus = DayPreferenceHelper.getInt(appDayKey, 0);
                long lastSilentTime = DayPreferenceHelper.getLong(appDayKey + "lastSilentTime", 0);
                if (keyStatus == 1 && System.currentTimeMillis() - lastSilentTime < 1000 * 60 * 30) {
                    // For example, status 1 with lastSilentTime 10 minutes ago skips this source;
                    // at 40 minutes the status becomes 2 and the request goes ahead.
                    onNoAD(new ADError("静默中"));
                    return;
                } else if (keyStatus == 1) {
                    DayPreferenceHelper.setInt(appDayKey, 2);
                }
            } else {
                // Without the heartbeat flag, the key's status and no-ad count go back to 0 on
                // every request.
                DayPreferenceHelper.setInt(appDayKey, 0);
                DayPreferenceHelper.setInt(appDayKey + "noAdCount", 0);
            }
            try {
                final long loadTime = System.currentTimeMillis();
                IVideoADLoaderCallback callback = new IVideoADLoaderCallback() {
                    @Override
                    public void onADLoaded(String thirdMediaSlotId) {
                        // Only a stat upload; the loaded ad itself comes through the listener.
                        StatController.uploadThirdADStat8(mExtraMap.get(thirdMediaSlotId), "1", "", String.valueOf(System.currentTimeMillis() - loadTime));
                    }

                    @Override
                    public void loadFailed(String thirdMediaSlotId, String adErrorMsg) {
                        StatController.uploadThirdADStat(mExtraMap.get(thirdMediaSlotId), "0", adErrorMsg, String.valueOf(System.currentTimeMillis() - loadTime));
                    }

                    /**
                     * Online ads come with the false flag and reach onADLoaded from the loader; a
                     * cached one (true) is delivered here.
                     */
                    @Override
                    public void loadFinish(String thirdMediaSlotId, IAD ad, boolean cached) {
                        // extra is null when thirdMediaSlotId does not match an "appId|||codeId"
                        // key; the ad then gets a null extra and no expire time.
                        ConcurrentHashMap<String, Object> extra = mExtraMap.get(thirdMediaSlotId);
                        ad.setExtra(extra);
                        ad.setFetchTime(System.currentTimeMillis());
                        if (extra != null) {
                            ad.setExpireTime(CloudController.getCloudController().getExpireTime("" + extra.get("sk")));
                        }
                        StatController.uploadThirdADStat(extra, "1", "", String.valueOf(System.currentTimeMillis() - loadTime));
                        if (cached) {
                            // Online ads reach onADLoaded directly, because this chain is passed
                            // to the loader as its listener.
                            ChainVideoADListenerWithAD.this.onADLoaded((IVideoAD) ad);
                        }
                    }
                };

                // The stamp is per codeId and sid: codeId "b" with sid 3 reads
                // "b3:lastRequestTime". With an interval of 60000 ms and a request 20 s ago, this
                // source is refused.
                long lastRequestTime = SpUtils.getLong(activity, codeId + sid + ":lastRequestTime", 0);
                if (System.currentTimeMillis() - lastRequestTime < CloudController.getCloudController().getSidIntervalTime(sid + "")) {
                    isSidIntervalTime = true;
                    StatController.uploadThirdADStat12(mExtras, "0", "sid请求过频", "0");
                    onNoAD(new ADError("sid请求过频"));
                } else {
                    isSidIntervalTime = false;
                    StatController.uploadThirdADStat12(mExtras, "1", "", "0");
                    // No container is passed, and the chain itself is the listener, so every
                    // result comes back here.
                    loadThirdAdInternal(className, activity, null, builder.build(), callback, this);
                }
            } catch (Exception e) {
                String msg = "反射查找VideoLoader 失败 " + e.getMessage();
                LogUtil.e(msg);
                onNoAD(new ADError(msg));
            }
        }
    }
}
