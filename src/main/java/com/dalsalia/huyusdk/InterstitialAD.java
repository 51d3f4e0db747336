/*
 * Loads and shows interstitial ads for a slot by trying, one after another, a list of third-party
 * ad sources read from a stored JSON config. loadInterstitialAD posts the work to mHandler and
 * calls the inherited loadAD. The loadRealThirdAd override parses the config, keeps the valid
 * sources of the first group and hands them to ChainInterstitialADListenerWithAD. The chain
 * removes one source per attempt and loads it through a loader class found by reflection from its
 * sid. A failure, a silent window or a too-frequent request moves it on to the next source, until
 * the list is empty. Interstitial results are cached by mid for showInterstitialAD; other results
 * are shown at once through showAd.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListener;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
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

public class InterstitialAD extends BaseADLoader {

    /**
     * Stat parameters for each source attempt, keyed "appId|||codeId". The loader callback gets
     * its adID in the same format and uses it to find the parameters of the source that answered.
     */
    private final Map<String, ConcurrentHashMap<String, Object>> mExtraMap = new ConcurrentHashMap<>();
    /**
     * Static, so it is shared by every instance. showInterstitialAD and showAd set it;
     * closeInterstitialAD reads it to destroy the ad last shown.
     */
    public static IInterstitialAD mShowingAD;
    /**
     * Set on each attempt in loadInterstitialAd. onNoAD reads it once the chain is empty, to
     * upload a final failure stat only when the last attempt was skipped as too frequent.
     */
    private boolean isSidIntervalTime = false;

    /**
     * Replaced with a fresh map on each source attempt, so it always holds the parameters of the
     * most recent source.
     */
    ConcurrentHashMap<String, Object> mExtras = new ConcurrentHashMap<>(); // 用于存一些中间给后面使用的参数

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAD(final Activity activity, final ADSlot adSlot, final InterstitialListener interstitialListener) {

        // Runs the load on mHandler's thread. The proxy carries the mid, and a new FrameLayout
        // serves as the container. Any throwable reports no-ad to the caller's own listener and
        // cancels the delay runnable.
        mHandler.post(new Runnable() {
            @Override public void run() {
                try {
                    InterstitialADListenerProxy listenerWithAD = new InterstitialADListenerProxy(interstitialListener, adSlot.getmId());
                    loadAD(activity, new FrameLayout(activity), adSlot, listenerWithAD);
                } catch (Throwable e) {
                    onNoAD(interstitialListener, new ADError("报错了 " + e.getMessage()));
                    cancelDelayRunnable();
                }
            }
        });

    }

    /**
     * A non-numeric mid makes parseInt throw; the exception is swallowed and no click is reported.
     */
    public static void statUserClick(String mid) {
        try {
            StatController.videoButtonClicked(Integer.parseInt(mid));
        } catch (Exception e) {

        }
    }

    public static boolean hasInterstitialAD(String mid) {
        return AllADCache.getInstance().hasInterstitialAD(mid);
    }

    /**
     * Looks the ad up in the shared cache by mid and does nothing if none is found. Unlike showAd,
     * it uses getInterstitialAD rather than removeAD.
     */
    public void showInterstitialAD(final String mid, final Activity activity) {
        mHandler.post(new Runnable() {
            @Override public void run() {
                if (!AllADCache.getInstance().hasInterstitialAD(mid)) {
                    return;
                }
                IInterstitialAD interstitialAD = AllADCache.getInstance().getInterstitialAD(mid);

                // Guards against a null result even after hasInterstitialAD has reported an ad.
                if (interstitialAD == null) {
                    return;
                }
                mShowingAD = interstitialAD;
                interstitialAD.showAD(activity);
            }
        });
    }

    /**
     * The chain calls this for non-interstitial results, which are cached under their "sck" key.
     * removeAD takes the ad out of the cache, so a cached ad is shown at most once. Callers must
     * pass an InterstitialListenerWithAD, because of the cast below.
     */
    @Override void showAd(final String requestKey, final ADSlot adSlot, final Activity activity, final ViewGroup adContainer, final IADListener iListener) {

        mHandler.post(new Runnable() {
            @Override public void run() {
                IInterstitialAD interstitialAD = (IInterstitialAD) AllADCache.getInstance().removeAD(requestKey);
                if (interstitialAD == null) {
                    cancelDelayRunnable();
                    onNoAD(iListener, new ADError("没有广告数据"));
                    return;
                }
                // The listener is attached before showAD, so events raised while showing reach it.
                interstitialAD.setInterstitialListener((InterstitialListenerWithAD) iListener);
                interstitialAD.showAD(activity);
                mShowingAD = interstitialAD;
            }
        });
    }

    /**
     * Checks the slot built for one source, then creates className by reflection and hands over
     * the load. Exceptions from Class.forName or newInstance reach the catch in
     * loadInterstitialAd.
     */
    @Override
    protected void loadThirdAdInternal(String className, Activity activity, ViewGroup container,
            ADSlot adslot, IADLoaderCallback callback, final  IADListener listener) throws Exception {

        // Each of these checks shows a short toast and returns without loading when appId, codeId
        // or mid is null or empty. An empty appId or codeId fails the source: the chain moves on.
        if(adslot.getAppId()==null ||adslot.getAppId().equals("") ){
            Toast.makeText(activity, "appId不能为空", Toast.LENGTH_SHORT).show();
            // The failure ID uses the "appId|||codeId" format, so loadFailed can find this
            // attempt's stats in mExtraMap.
            callback.loadFailed(adslot.getAppId() + "|||" + adslot.getCodeId(), "appId不能为空");
            return ;
        }
        if(adslot.getCodeId()==null ||adslot.getCodeId().equals("") ){
            Toast.makeText(activity, "codeId不能为空", Toast.LENGTH_SHORT).show();
            callback.loadFailed(adslot.getAppId() + "|||" + adslot.getCodeId(), "codeId不能为空");
            return ;
        }
        // Unlike the two checks above, this one does not call callback.loadFailed, so nothing in
        // this method advances the chain.
        if(adslot.getmId()==null ||adslot.getmId().equals("") ){
            Toast.makeText(activity, "mid不能为空", Toast.LENGTH_SHORT).show();
            return ;
        }

        ((IInterstitialADLoader) Class.forName(className).newInstance())
                .loadInterstitialAD(activity, adslot, callback);
    }

    /**
     * Destroys the ad last shown, if any. Any throwable from destroy is swallowed.
     */
    public static void closeInterstitialAD() {
        IInterstitialAD interstitialAD = mShowingAD;
        if (interstitialAD == null) {
            return;
        }
        try {
            interstitialAD.destroy();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void loadRealThirdAd(final Activity activity, final ViewGroup container, ADSlot adSlot, IADListener iListener) {
        LogUtil.e("InterstitialAd loadRealThirdAd " + adSlot.getAppId()+" "+adSlot.getCodeId());

        String mid = adSlot.getmId();

        // When the inherited shouldNotLoadThirdAd returns true, the load stops here and the delay
        // runnable is cancelled.
        if (shouldNotLoadThirdAd(iListener, mid, CloudController.getCloudController())) {
            cancelDelayRunnable();
            return;
        }
        // parseInt throws NumberFormatException here if the mid is not numeric.
        StatController.uploadRequestRealStat(Integer.parseInt(adSlot.getmId()), "0", "0");

        /**
         * 从本地获取广告配置信息
          */
        String adConfig = AdConfigPreferenceHelper.getAdConfig(mid);
        // The anonymous TypeToken subclass keeps the generic type List<ADGroup>, so Gson builds
        // ADGroup objects rather than maps.
        Type listType = new TypeToken<List<ADGroup>>() {
        }.getType();
        // Gson returns null for null or empty input, and the check below handles that case.
        List<ADGroup> adGroupList = new Gson().fromJson(adConfig, listType);

        if (adGroupList == null || adGroupList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(iListener, new ADError("没有找到有效的广告配置"));

            cancelDelayRunnable();
            return;
        }
        // Only the first group is used; any later groups are ignored.
        ADGroup adGroup = adGroupList.get(0);
        if (adGroup == null || adGroup.sdkSourceList == null || adGroup.sdkSourceList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(iListener, new ADError("没有找到有效的广告配置"));

            cancelDelayRunnable();
            return;
        }
        // Walks backwards so that remove(i) does not shift elements not yet visited. For [A,B,C]
        // with B invalid: i=2 keeps C, i=1 removes B to give [A,C], and i=0 keeps A. A forward
        // loop would skip the element after each removal.
        for (int i = adGroup.sdkSourceList.size() - 1; i >= 0; i--) {
            SdkSource sdkSource = adGroup.sdkSourceList.get(i);
            if (!ThirdADSdk.isSdkValid(sdkSource)) {
                adGroup.sdkSourceList.remove(i);
            }
        }

        if (adGroup.sdkSourceList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(iListener, new ADError("没有找到有效的广告配置"));
            cancelDelayRunnable();
            return;
        }

        // The chain takes the same filtered list and removes sources from its front, so they are
        // tried in config order.
        new ChainInterstitialADListenerWithAD((InterstitialListenerWithAD) iListener, adGroup.sdkSourceList, adSlot, mid, adGroup, activity, container)
                .loadInterstitialAd(container);
    }

    /**
     * Passes ad events on to the wrapped listener and, on no-ad, starts the next source. This
     * chains attempts until the shared list is empty.
     */
    public class ChainInterstitialADListenerWithAD implements InterstitialListenerWithAD {

        private InterstitialListenerWithAD interstitialADListenerWithAD;
        private List<SdkSource> sdkSourceList;
        private ADSlot adSlot;
        private String mid;
        private ADGroup module;
        private Activity activity;
        private ViewGroup container;

        public ChainInterstitialADListenerWithAD(InterstitialListenerWithAD interstitialADListenerWithAD,
                                                 List<SdkSource> sdkSourceList, ADSlot adSlot, String mid, ADGroup module, Activity activity, ViewGroup container) {

            this.interstitialADListenerWithAD = interstitialADListenerWithAD;
            this.sdkSourceList = sdkSourceList;
            this.adSlot = adSlot;
            this.mid = mid;
            this.module = module;
            this.activity = activity;
            this.container = container;
        }

        /**
         * IAD被关闭时回调
         */
        @Override
        public void onADDismissed() {
            InterstitialListenerWithAD listener = interstitialADListenerWithAD;
            if (listener != null) {
                listener.onADDismissed();
            }
        }

        /**
         * 没有广告，这个时候需要尝试用下一个尝试加载广告
         */
        @Override
        public void onNoAD(ADError error) {
            // With a wrapped listener, an empty list ends the chain with a no-ad. Without one, it
            // always tries again, and loadInterstitialAd returns at once when the list is empty.
            if (interstitialADListenerWithAD != null) {
                if (sdkSourceList.size() == 0) {
                    // A throttled attempt uploaded only uploadThirdADStat12, so the final failure
                    // stat is added here. Failed loads already uploaded theirs in loadFailed.
                    if (isSidIntervalTime) {
                        StatController.uploadThirdADStat(mExtras, "0", error.getMessage(), "");
                    }
                    interstitialADListenerWithAD.onNoAD(error);
                } else {
                    loadInterstitialAd(container);
                }
            } else {
                loadInterstitialAd(container);
            }
        }

        /**
         * IAD展示时回调
         */
        @Override
        public void onADPresent(IAD iad) {
            InterstitialListenerWithAD listener = interstitialADListenerWithAD;
            if (listener != null) {
                listener.onADPresent(iad);
            }
        }

        /**
         * IAD被点击时回调
         */
        @Override
        public void onADClicked(IAD iad) {
            InterstitialListenerWithAD listener = interstitialADListenerWithAD;
            if (listener != null) {
                listener.onADClicked(iad);
            }
        }

        /**
         * IAD为video类型的时候，播放完成调用
         */
        @Override public void onVideoComplete(IAD iad) {
            InterstitialListenerWithAD listener = interstitialADListenerWithAD;
            if (listener != null) {
                listener.onVideoComplete(iad);
            }
        }

        /**
         * Each call removes exactly one source, so the recursion through onNoAD stops once the
         * list is empty.
         */
        private void loadInterstitialAd(final ViewGroup adContainer) {
            if (sdkSourceList.size() == 0) {
                return;
            }

            // Resets the inherited startTime for this attempt.
            startTime = System.currentTimeMillis();

            SdkSource sdkSource = sdkSourceList.remove(0);

            String[] keys;
            String appId = "";
            String codeId = "";
            try {
                // Keys have the form "appId|||codeId". The pipes are escaped because | is
                // alternation in a regex. "123|||abc " becomes ["123","abc "], trimmed to "abc". A
                // key with no separator throws on keys[1]; codeId then stays "" and
                // loadThirdAdInternal fails the source.
                keys = sdkSource.key.split("\\|\\|\\|");
                LogUtil.d("keys " + Arrays.toString(keys));
                appId = keys[0].trim();
                codeId = keys[1].trim();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ADSlot.Builder builder = adSlot.getBuilder();
            builder.setAppId(appId);
            builder.setCodeId(codeId);

            int sId = sdkSource.sid;
            // Each sid has its own timeout from the cloud config.
            builder.setTimeout(CloudController.getCloudController().getSidTimeout(sId + ""));

            builder.setSid(sId);
            // A new map per attempt keeps the entries already stored in mExtraMap for earlier
            // sources unchanged.
            mExtras = new ConcurrentHashMap<>(16);
            mExtras.put("mk", mid);
            mExtras.put("sk", String.valueOf(sId));
            mExtras.put("sck", sdkSource.key);
            mExtras.put("p1", module.p1);
            mExtras.put("p2", module.p2);
            mExtras.put("pid", String.valueOf(module.pid));
            mExtras.put("group_id", module.group_id);
            mExtras.put("flow_id", String.valueOf(module.flow_id));
            mExtraMap.put(appId + "|||" + codeId, mExtras);

            // An unmapped sid gives null here. Class.forName(null) then throws inside the try
            // below, and the chain moves on.
            String className = ThirdADSdk.SID_MAP.get(sdkSource.sid);
            String appDayKey = appId + "|||" + codeId;

            // The heartbeat flag for each "appId|||codeId" decides whether the silence state below
            // applies.
            boolean isHeartbeat = DayPreferenceHelper.getBoolean(appDayKey + ":isHeartbeat", false);
            LogUtil.e(appDayKey + ":isHeartbeat:" + isHeartbeat);
            if (isHeartbeat) {

                int keyStatus = DayPreferenceHelper.getInt(appDayKey, 0); //0:初始状态,1:开始静默, 2:结束静默
                LogUtil.e("keyStatus:" + keyStatus);
                long lastSilentTime = DayPreferenceHelper.getLong(appDayKey + "lastSilentTime", 0L);//最后一次静默时间

                // 30 * 60 * 1000 = 1,800,000 ms, a 30-minute silent window. Inside it this source
                // sends no request and counts as a no-ad, so the chain moves to the next source.
                if (keyStatus == 1 && System.currentTimeMillis() - lastSilentTime < 30 * 60 * 1000) {
                    //静默不发送请求
                    onNoAD(new ADError("静默中"));
                    // onNoAD has already started the next source, so this attempt must stop here.
                    return;
                } else if (keyStatus == 1 && System.currentTimeMillis() - lastSilentTime >= 30 * 60 * 1000) {
                    //静默时间已过
                    DayPreferenceHelper.setInt(appDayKey, 2);
                }
            } else {
                //非心跳状态时重置静默状态和无广告个数
                DayPreferenceHelper.setInt(appDayKey, 0);
                // With the heartbeat off, the silence state and the no-ad count are reset, and the
                // request goes ahead.
                DayPreferenceHelper.setInt(appDayKey + "noAdCount", 0);
            }

            try {
                // Taken before the request so that both callbacks can report elapsed milliseconds.
                final long loadTime = System.currentTimeMillis();

                IADLoaderCallback callback = new IADLoaderCallback() {
                    @Override
                    public void loadFinish(String adID, IAD iAD, boolean isInterstitial) {

                        // The adID chooses the stat parameters stored for the source that
                        // answered.
                        ConcurrentHashMap<String, Object> params = mExtraMap.get(adID);
                        iAD.setExtra(params);
                        iAD.setFetchTime(System.currentTimeMillis());
                        // The expiry time is looked up by the sid stored under "sk".
                        iAD.setExpireTime(CloudController.getCloudController().getExpireTime(params.get("sk") + ""));

                        //sid为74时额外上报
                        if (ThirdADSdk.BYTEDANCE_FULL_SCREEN_VIDEO == Integer.parseInt(String.valueOf(params.get("sk")))) {
                            StatController.uploadThirdADStat8(params, "1", "success", "100");
                        }
                        // Uploads a success stat with the load latency in milliseconds.
                        StatController.uploadThirdADStat(params,"1","", String.valueOf(System.currentTimeMillis()-loadTime));

                        // Interstitials are cached by mid for a later showInterstitialAD and are
                        // not shown here. Other ads are cached under "sck" and shown at once
                        // through showAd, which takes them back out of the cache.
                        if (isInterstitial) {
                            IInterstitialAD interstitialAd = (IInterstitialAD) iAD;
                            interstitialAd.setInterstitialListener(interstitialADListenerWithAD);
                            AllADCache.getInstance().putInterstitialAD("" + params.get("mk"), interstitialAd);

                        } else {
                            AllADCache.getInstance().putAD("" + params.get("sck"), iAD);

                            showAd("" + params.get("sck"), adSlot, activity, adContainer, interstitialADListenerWithAD);
                            cancelDelayRunnable();
                        }
                    }
                    // Records the failure with its latency, then moves on to the next source.
                    @Override public void loadFailed(String adID, String failMsg) {
                        StatController.uploadThirdADStat(mExtraMap.get(adID), "0",failMsg,String.valueOf(System.currentTimeMillis()-loadTime));
                        onNoAD(new ADError(failMsg));
                    }
                };

                // The key joins codeId and sid. For codeId "abc" and sid 5 it is
                // "abc5:lastRequestTime".
                long lastRequestTime = SpUtils.getLong(activity, builder.build().getCodeId()+builder.build().getSid()+":lastRequestTime", 0);//每个广告位,每个sid最后一次请求的时间
                long sidIntervalTime = CloudController.getCloudController().getSidIntervalTime(sId + "");
                // Throttles each slot and sid pair. With an interval of 60000 ms and a last
                // request 20000 ms ago, 20000 < 60000, so this source is skipped as no-ad.
                if (System.currentTimeMillis() - lastRequestTime < sidIntervalTime) {
                    isSidIntervalTime = true;
                    StatController.uploadThirdADStat12(mExtras, "0", "sid请求过频", "0");
                    onNoAD(new ADError("sid请求过频"));
                } else {
                    isSidIntervalTime = false;
                    StatController.uploadThirdADStat12(mExtras, "1", "", "0");
                    // Passes a null container and this chain as the listener.
                    loadThirdAdInternal(className, activity, null, builder.build(), callback, this);

                }
            } catch (Exception e) {
                // Catches reflection failures and any other exception from loadThirdAdInternal.
                // The delay runnable is cancelled, then the chain moves on to the next source.
                String errMsg = "反射查找InterstitialLoader 失败 " + e.getMessage();
                LogUtil.e(errMsg);
                cancelDelayRunnable();
                onNoAD(new ADError(errMsg));
            }
        }

    }
}
