/*
 * Loads news-feed ads for a slot. It reads the slot's JSON ad config, drops invalid SDK sources
 * from its first group, and tries the remaining sources one at a time through
 * ChainNewsFeedADListenerWithAD, which moves to the next source after each no-ad. Before each
 * attempt a stat map is stored in mExtraMap under "appId|||codeId". The loader callback looks that
 * map up to report results and to tag a loaded ad. A per-key silence status or a per-sid request
 * interval can turn an attempt into an immediate no-ad. Static helpers read the shared AllADCache
 * and set the client mock flag.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedADListener;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ADGroup;
import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.core.stat.StatController;
import com.dalsalia.huyusdk.sharedpreference.AdConfigPreferenceHelper;
import com.dalsalia.huyusdk.sharedpreference.DayPreferenceHelper;
import com.dalsalia.huyusdk.sharedpreference.ScreenPreferenceBakHelper;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.CloudController;
import com.dalsalia.huyusdk.utils.SpUtils;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsFeedAD extends BaseADLoader {

    /**
     * Returns false when the server mock flag is off or when any read throws. This includes
     * frozenTimeList having fewer than three entries. Otherwise clientMock is set by whether the
     * time since the stored mock time exceeds frozenTimeList[index] minutes. Example: index 1 with
     * a value of 10 needs more than 600000 ms.
     */
    public static boolean canMock() {
        if (!INewsFeedAD.Inner.serverMock) {
            return false;
        }
        try {
            long time = ScreenPreferenceBakHelper.getLastMockTime(AndroidUtils.getApplicationContext());
            int lastProcessId = ScreenPreferenceBakHelper.getLastProcessId(AndroidUtils.getApplicationContext());
            // A different process id, plus more than frozenTimeList[2] minutes since the last
            // mock, restarts the index at 0 before it is read below.
            if (android.os.Process.myPid() != lastProcessId && System.currentTimeMillis() - time > StatController.frozenTimeList.get(2).intValue() * 60 * 1000L) {
                ScreenPreferenceBakHelper.setCurrentIndex(0, AndroidUtils.getApplicationContext());
            }
            int index = ScreenPreferenceBakHelper.getCurrentIndex(AndroidUtils.getApplicationContext());
            if (System.currentTimeMillis() - time > StatController.frozenTimeList.get(index).intValue() * 60L * 1000L) {
                INewsFeedAD.Inner.clientMock = true;
            } else {
                INewsFeedAD.Inner.clientMock = false;
            }
        } catch (Exception e) {
            return false;
        }
        return INewsFeedAD.Inner.clientMock;
    }

    /**
     * Looks up AllADCache by mid. loadFinish fills that cache only for slots marked as preload.
     */
    public static boolean hasNewsFeedAD(String mid) {
        return AllADCache.getInstance().hasNewsFeedAD(mid);
    }

    public static INewsFeedAD getNewsFeedAD(String mid) {
        return AllADCache.getInstance().getNewsFeedAD(mid);
    }

    /**
     * Stat extras for each attempt, keyed by "appId|||codeId". A later attempt with the same ids
     * overwrites the earlier entry.
     */
    private final Map<String, ConcurrentHashMap<String, Object>> mExtraMap = new ConcurrentHashMap<>();
    /**
     * Extras of the most recent attempt. Each attempt assigns a fresh map, so maps already stored
     * in mExtraMap are not changed by later attempts.
     */
    ConcurrentHashMap<String, Object> mExtras = new ConcurrentHashMap<>();

    /**
     * All loading runs inside a Runnable posted to mHandler. The listener is wrapped in a proxy
     * that carries the slot's mid. Any exception during setup is reported as a no-ad to the
     * caller's own listener, and the delay runnable is cancelled.
     */
    public void loadNewsFeedAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final NewsFeedADListener newsFeedADListener) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsFeedADListenerProxy newsFeedADListenerProxy = new NewsFeedADListenerProxy(newsFeedADListener, adSlot.getmId());
                    loadAD(activity, container, adSlot, newsFeedADListenerProxy);
                } catch (Exception e) {
                    onNoAD(newsFeedADListener, new ADError("报错了 " + e.getMessage()));
                    cancelDelayRunnable();
                }
            }
        });
    }


    @Override
    void showAd(String key, ADSlot adSlot, Activity activity, ViewGroup container, IADListener adListener) {

    }


    @Override
    protected void loadRealThirdAd(final Activity activity, final ViewGroup container, final ADSlot adSlot, final IADListener iAdListener) {
        LogUtil.e("VideoAD loadRealThirdAd " + adSlot.getAppId() + " " + adSlot.getCodeId());
        String mid = adSlot.getmId();
        CloudController cloudController = CloudController.getCloudController();
        // When this check returns true, the method stops here and none of the steps below run.
        if (shouldNotLoadThirdAd(iAdListener, mid, cloudController)) {
            return;
        }
        // Integer.parseInt throws if the mid is not a decimal integer, so the mid must be numeric.
        StatController.uploadRequestRealStat(Integer.parseInt(adSlot.getmId()), "0", "0");
        String adConfig = AdConfigPreferenceHelper.getAdConfig(mid);
        Type listType = new TypeToken<List<ADGroup>>() {
        }.getType();
        // Gson returns null for a null config, which the next check turns into a no-ad.
        List<ADGroup> moduleList = new Gson().fromJson(adConfig, listType);
        if (moduleList == null || moduleList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(iAdListener, new ADError("没有找到有效的广告配置"));
            cancelDelayRunnable();
            return;
        }
        // Only the first group is used. Any further groups in the config are ignored.
        ADGroup module = moduleList.get(0);
        if (module == null || module.sdkSourceList == null || module.sdkSourceList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(iAdListener, new ADError("没有找到有效的广告配置"));
            return;
        }

        boolean hasApi = false;
        // The loop scans backwards so that removing an entry does not shift the indexes still to
        // be visited. Once an "api" source is seen, every source before it is kept whatever its
        // validity. Example: [A invalid, api, B invalid] removes B and keeps both A and api.
        for (int i = module.sdkSourceList.size() - 1; i >= 0; i--) {
            if ("api".equals(module.sdkSourceList.get(i).sc_type)) {
                hasApi = true;
            }
            if (!ThirdADSdk.isSdkValid(module.sdkSourceList.get(i)) && !hasApi) {
                module.sdkSourceList.remove(i);
            }
        }

        if (module.sdkSourceList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(iAdListener, new ADError("没有找到有效的广告配置"));
            return;
        }


        // The chain consumes module.sdkSourceList in place and starts the first attempt. The cast
        // throws unless iAdListener is a NewsFeedListenerWithAD.
        new ChainNewsFeedADListenerWithAD((NewsFeedListenerWithAD) iAdListener, container, module.sdkSourceList, adSlot, mid, module, activity).loadNewsFeedAd();

    }


    @Override
    protected void loadThirdAdInternal(String className, Activity activity, ViewGroup container, ADSlot adSlot, IADLoaderCallback loadADCallback, IADListener newsFeedADListener) throws Exception {
        // The class is created through its no-argument constructor and must implement
        // INewsFeedADLoader. An empty or unknown name makes Class.forName throw, and the exception
        // propagates to the caller.
        INewsFeedADLoader iNewsFeedADLoader = (INewsFeedADLoader) Class.forName(className).newInstance();
        iNewsFeedADLoader.loadNewsFeedAD(activity, container, adSlot, loadADCallback, (NewsFeedListenerWithAD) newsFeedADListener);
    }

    /**
     * Records whether the latest attempt was skipped by the sid interval. onNoAD uses it to upload
     * one extra failure stat. It lives on the outer loader, so every chain shares it.
     */
    private boolean isSidIntervalTime = false;

    /**
     * Acts as the listener for each source attempt and owns the list of sources not yet tried.
     * Load, click and show events are forwarded to the wrapped listener.
     */
    public class ChainNewsFeedADListenerWithAD implements NewsFeedListenerWithAD {
        private NewsFeedListenerWithAD newsFeedListenerWithAD;
        private List<SdkSource> sdkSourceList;
        private String mid;
        private ADGroup module;
        private Activity activity;
        private ViewGroup container;
        private ADSlot adSlot;

        public ChainNewsFeedADListenerWithAD(NewsFeedListenerWithAD newsFeedListenerWithAD, ViewGroup container, List<SdkSource> sdkSourceList, ADSlot adSlot, String mid, ADGroup module, Activity activity) {
            this.newsFeedListenerWithAD = newsFeedListenerWithAD;
            this.sdkSourceList = sdkSourceList;
            this.adSlot = adSlot;
            this.mid = mid;
            this.module = module;
            this.activity = activity;
            this.container = container;
        }

        @Override
        public void onNoAD(ADError adError) {
            // The wrapped listener hears the no-ad only when no sources remain. Otherwise the next
            // source is tried. If the wrapped listener is null and the list is empty,
            // loadNewsFeedAd returns at once and nothing is reported.
            if (newsFeedListenerWithAD != null && sdkSourceList.size() == 0) {
                if (isSidIntervalTime) {
                    StatController.uploadThirdADStat(mExtras, "0", adError.getMessage(), "");
                }
                newsFeedListenerWithAD.onNoAD(adError);
            } else {
                loadNewsFeedAd();
            }
        }

        @Override
        public void onFeedADLoaded(INewsFeedAD iNewsFeedAD) {
            if (newsFeedListenerWithAD != null) {
                newsFeedListenerWithAD.onFeedADLoaded(iNewsFeedAD);
            }
        }

        @Override
        public void onADCreativeClick(View view, INewsFeedAD iNewsFeedAD) {
            if (newsFeedListenerWithAD != null) {
                newsFeedListenerWithAD.onADCreativeClick(view, iNewsFeedAD);
            }
        }

        @Override
        public void onADShow(INewsFeedAD iNewsFeedAD) {
            if (newsFeedListenerWithAD != null) {
                newsFeedListenerWithAD.onADShow(iNewsFeedAD);
            }
        }

        /**
         * Each call removes and tries exactly one source, so repeated no-ads walk the list until
         * it is empty.
         */
        private void loadNewsFeedAd() {
            if (sdkSourceList.size() == 0) {
                return;
            }
            startTime = System.currentTimeMillis();
            SdkSource sdkSource = sdkSourceList.remove(0);
            String appId = "";
            String codeId = "";
            String appKey = "";
            try {
                // The key has the form "appId|||codeId|||appKey", with the pipes escaped for the
                // regex split. Example: "123 ||| 456|||k" gives "123", "456" and "k". Only the
                // first two parts are trimmed. A key with fewer than two parts leaves empty ids,
                // because the index error is caught here.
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
            ADSlot.Builder builder = adSlot.getBuilder();
            builder.setAppId(appId);
            builder.setCodeId(codeId);
            builder.setThirdAppKey(appKey);
            int sid = sdkSource.sid;
            builder.setPreloadVideoTimeout(CloudController.getCloudController().getNewsSidPreloadTimeout(sid + ""));
            builder.setSid(sid);

            // Extras are rebuilt for every attempt so that each set of stats describes only this
            // source.
            mExtras = new ConcurrentHashMap<>(16);
            mExtras.put("mk", mid);
            mExtras.put("sk", String.valueOf(sid));
            mExtras.put("sck", sdkSource.key);
            mExtras.put("p1", module.p1);
            mExtras.put("p2", module.p2);
            mExtras.put("pid", String.valueOf(module.pid));
            mExtras.put("group_id", module.group_id);
            mExtras.put("flow_id", String.valueOf(module.flow_id));
            mExtraMap.put(appId + "|||" + codeId, mExtras);

            String className = "";
            // "api" sources use a fixed loader class, and others are looked up by sid. A null
            // sc_type leaves the name empty, so the reflection fails and the catch below moves on
            // to the next source.
            if (sdkSource.sc_type != null) {
                if ("api".equals(sdkSource.sc_type)) {
                    className = "com.dalsalia.huyusdk.newApi.NewApiNewsFeedADLoader";
                } else {
                    className = ThirdADSdk.SID_MAP.get(sdkSource.sid);
                }
            }

            String appDayKey = appId + "|||" + codeId;
            boolean isHeartbeat = DayPreferenceHelper.getBoolean(appDayKey + ":isHeartbeat", false);
            LogUtil.e("" + appDayKey + ":isHeartbeat:" + isHeartbeat);
            // A key in status 1 is skipped as a no-ad until 30 minutes (1800000 ms) after
            // lastSilentTime. After that it moves to status 2 and is requested.
            if (isHeartbeat) {
                int keyStatus = DayPreferenceHelper.getInt(appDayKey, 0);
                LogUtil.e("keyStatus:" + keyStatus);
                long lastSilentTime = DayPreferenceHelper.getLong(appDayKey + "lastSilentTime", 0);
                if (keyStatus == 1 && System.currentTimeMillis() - lastSilentTime < 1000 * 60 * 30) {
                    // onNoAD here either tries the next source or reports the final no-ad.
                    onNoAD(new ADError("静默中"));
                    return;
                } else if (keyStatus == 1 && System.currentTimeMillis() - lastSilentTime >= 1000 * 60 * 30) {
                    DayPreferenceHelper.setInt(appDayKey, 2);
                }
            } else {
                // Without the heartbeat flag, both the key status and its no-ad counter are reset
                // to 0.
                DayPreferenceHelper.setInt(appDayKey, 0);
                DayPreferenceHelper.setInt(appDayKey + "noAdCount", 0);
            }
            try {

                // The start time is captured once, so all three callbacks report durations
                // measured from this point.
                long loadTime = System.currentTimeMillis();
                INewsFeedADLoaderCallback callback = new INewsFeedADLoaderCallback() {
                    @Override
                    public void onADLoaded(String thirdMediaSlotId) {
                        // The extras are found by matching thirdMediaSlotId against the
                        // "appId|||codeId" key stored above.
                        ConcurrentHashMap<String, Object> extra = mExtraMap.get(thirdMediaSlotId);
                        StatController.uploadThirdADStat8(extra, "1", "", String.valueOf(System.currentTimeMillis() - loadTime));
                    }

                    @Override
                    public void loadFailed(String thirdMediaSlotId, String adErrorMsg) {
                        ConcurrentHashMap<String, Object> extra = mExtraMap.get(thirdMediaSlotId);
                        StatController.uploadThirdADStat(extra, "0", adErrorMsg, String.valueOf(System.currentTimeMillis() - loadTime));
                    }

                    @Override
                    public void loadFinish(String thirdMediaSlotId, IAD ad, boolean isBidOrCpm) {
                        // Tags the ad with its extras, fetch time and a sid-based expiry, and
                        // caches it under the mid when preloading. It then reports success,
                        // attaches the wrapped listener to the ad and forwards it.
                        ConcurrentHashMap<String, Object> extra = mExtraMap.get(thirdMediaSlotId);
                        ad.setExtra(extra);
                        ad.setFetchTime(System.currentTimeMillis());
                        ad.setExpireTime(CloudController.getCloudController().getNewsExpireTime("" + extra.get("sk")));

                        if (adSlot.isPreload()) {
                            LogUtil.e("tester isPreload ");
                            AllADCache.getInstance().putNewsFeedAD("" + extra.get("mk"), (INewsFeedAD) ad);
                        }
                        StatController.uploadThirdADStat(extra, "1", "", String.valueOf(System.currentTimeMillis() - loadTime));
                        INewsFeedAD iNewsFeedAD = (INewsFeedAD) ad;
                        iNewsFeedAD.setNewsFeedListener(newsFeedListenerWithAD);
                        onFeedADLoaded(iNewsFeedAD);
                    }
                };

                // The last request time is read under codeId + sid + ":lastRequestTime". Example:
                // with a 60000 ms interval and a request 20 s ago, this attempt is skipped as too
                // frequent and reported as a no-ad.
                long lastRequestTime = SpUtils.getLong(activity, builder.build().getCodeId() + builder.build().getSid() + ":lastRequestTime", 0);
                long newsSidIntervalTime = CloudController.getCloudController().getSidIntervalTime(sid + "");
                if (System.currentTimeMillis() - lastRequestTime < newsSidIntervalTime) {
                    isSidIntervalTime = true;
                    StatController.uploadThirdADStat12(mExtras, "0", "sid请求过频", "0");
                    onNoAD(new ADError("sid请求过频"));
                } else {
                    isSidIntervalTime = false;
                    StatController.uploadThirdADStat12(mExtras, "1", "", "0");
                    // The container is passed as null, so the loader does not receive the caller's
                    // ViewGroup.
                    loadThirdAdInternal(className, activity, null, builder.build(), callback, this);
                }
            } catch (Exception e) {
                String msg = "反射查找NewsFeedLoader 失败 " + e.getMessage();
                LogUtil.e(msg);
                cancelDelayRunnable();
                onNoAD(new ADError(msg));
            }
        }
    }

}
