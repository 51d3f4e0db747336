/*
 * Loads and shows splash ads for a slot id (mid), driven by a JSON list of ad groups cached per
 * mid. loadSplashAD posts the work to mHandler and wraps the caller's listener. loadRealThirdAd
 * reads the first group. It either hands every source to a portrait flow started through
 * TransparentActivity, whose events come back as local broadcasts, or it runs a landscape flow. In
 * the landscape flow each valid source gets a priority in AllADCache, cached or newly loaded ads
 * are stored there, and the ad of the top-priority source is launched through
 * LandSplashLoadActivity. showAd takes an ad out of the cache by its section key and renders it
 * into the container.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsalia.huyusdk.activity.LandSplashLoadActivity;
import com.dalsalia.huyusdk.activity.PortraitSplashAD;
import com.dalsalia.huyusdk.activity.TransparentActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADListener;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.ISplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ADGroup;
import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.core.stat.StatController;
import com.dalsalia.huyusdk.sharedpreference.AdConfigPreferenceHelper;
import com.dalsalia.huyusdk.sharedpreference.ScreenPreferenceBakHelper;
import com.dalsalia.huyusdk.utils.CloudController;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Uses state that is not declared here: mHandler, showing, waitTime, mExtras, mExtraMap and the
 * delay runnable cleared by cancelDelayRunnable. It supplies the splash-specific loading, showing
 * and reflective loader creation.
 */
public final class SplashAD extends BaseADLoader {

    /**
     * Passed to showSplashAD together with slot.showTick() as the countdown length. Nothing in
     * this class changes it from 5000.
     */
    private long tickDuration = 5000;
    public static volatile int isSkipClick;
    /**
     * Static and volatile, so one value is shared by every loader. It is written with the
     * click_rate of the source just before each LandSplashLoadActivity launch, so it holds the
     * rate of the most recently launched ad.
     */
    public static volatile int mClickRate;
    /**
     * Set only by the portrait flow. The broadcast receiver forwards portrait events to it.
     */
    private SplashADListenerWithAD mSplashADListener;

    public void loadSplashAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final SplashADListener adListener) {

        // The load runs on the handler's thread. Any Throwable is caught inside the runnable and
        // reaches the caller as onNoAD instead of escaping to the looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The proxy pairs the caller's listener with the slot's mid. Later code casts
                    // this wrapped listener to SplashADListenerWithAD, so it must be that type.
                    loadAD(activity, container, adSlot, new SplashADListenerProxy(adListener, adSlot.getmId()));
                } catch (Throwable t) {
                    t.printStackTrace();
                    String errorMessage = "报错了 " + t.getMessage();
                    onNoAD(adListener, new ADError(errorMessage));
                }
            }
        });
    }

    @Override
    public void showAd(String section, ADSlot slot, Activity activity, ViewGroup container, IADListener adListener) {
        LogUtil.e("加载到了广告 show " + section);
        // The flag is set before the cache lookup, so even a miss marks this loader as showing.
        // After that, loadFinish caches late ads instead of launching them.
        showing = true;
        // The ad is taken out of the shared cache by its section key, which is the same string
        // that was passed to LandSplashLoadActivity.startActivity.
        IFeedAD iad = (IFeedAD) AllADCache.getInstance().removeAD(section);

        // On a miss the host activity is finished, unless it is already finishing, after the
        // caller is told there is no ad.
        if (iad == null) {
            onNoAD(adListener, new ADError("没有广告数据"));
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            return;
        }
        SplashADListenerWithAD splashADListener = ((SplashADListenerWithAD) adListener);

        // The countdown is set up first and render draws into the same container. Both receive the
        // same listener.
        iad.showSplashAD(activity, container, splashADListener, slot.showTick(), tickDuration);
        iad.render(container, splashADListener);
    }

    @Override
    protected void loadRealThirdAd(final Activity activity, final ViewGroup container, final ADSlot adSlot, final IADListener adListener) {
        LogUtil.e("loadRealThirdAd " + adSlot.getAppId() + " " + adSlot.getCodeId());
        final String mid = adSlot.getmId();
        final CloudController cloudController = CloudController.getCloudController();
        if (shouldNotLoadThirdAd(adListener, mid, cloudController)) return;

        // The mid must parse as an int here. A non-numeric mid throws before any configuration is
        // read.
        StatController.uploadRequestRealStat(Integer.parseInt(adSlot.getmId()), "0", "0");
        final String adConfig = AdConfigPreferenceHelper.getAdConfig(mid);

        java.lang.reflect.Type type = new TypeToken<List<ADGroup>>() {
        }.getType();
        // Gson returns null for null or empty JSON, and the next check turns that into onNoAD.
        List<ADGroup> adGroups = new Gson().fromJson(adConfig, type);

        if (adGroups == null || adGroups.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(adListener, new ADError("没有找到有效的广告配置"));
            cancelDelayRunnable();
            return;
        }
        // Only the first group is used. Any later groups in the configuration are ignored.
        final ADGroup adGroup = adGroups.get(0);
        if (adGroup == null || adGroup.sdkSourceList == null || adGroup.sdkSourceList.size() == 0) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(adListener, new ADError("没有找到有效的广告配置"));
            cancelDelayRunnable();
            return;
        }


        LogUtil.e("adGroup " + adGroup);
        LogUtil.e("dddddddd " + ScreenPreferenceBakHelper.getMidScreen(adSlot.getmId(), activity));
        // A stored screen value of 2 sends the whole group to the portrait flow and skips the
        // priority setup below.
        if (ScreenPreferenceBakHelper.getMidScreen(adSlot.getmId(), activity) == 2) {
            //竖屏
            showPortraitSplashAD(activity, adListener, mid, adGroup);
            return;
        }

        boolean hasValidSdkKey = false;
        //记录当前 mid 对应容器的最大值
        PriorityBlockingQueue<AllADCache.Priority> priorities = new PriorityBlockingQueue<>();
        for (SdkSource sdkSource : adGroup.sdkSourceList) {
            //返回的sdk配置里面有此渠道sdk   则直接返回true   有效的
            if (ThirdADSdk.isSdkValid(sdkSource)) {
                priorities.offer(new AllADCache.Priority(sdkSource.level, sdkSource.key));
                hasValidSdkKey = true;
            }
        }
        if (hasValidSdkKey) {
            // The queue is stored for the mid only when at least one source passed isSdkValid.
            // Otherwise the cache keeps whatever it held before.
            AllADCache.getInstance().putPriority(mid, priorities);
        }
        boolean hasValidSdk = false;
        // This second pass applies the same validity filter, so it visits exactly the sources that
        // were queued above.
        for (SdkSource sdkSource : adGroup.sdkSourceList) {
            final int priority = sdkSource.level;
            if (!ThirdADSdk.isSdkValid(sdkSource))
                continue; // continue to next sdkSource

            hasValidSdk = true;
            // firstly, check in cache
            String adKey = sdkSource.key;
            IAD iad = AllADCache.getInstance().getAD(adKey);
            LogUtil.e("加载到了广告 ad==null " + (iad == null));
            if (iad != null) { // hit
                if (!iad.isExpired()) {

                    // Example: valid sources with levels 3 and 1, and an unexpired cached ad for
                    // the level-3 key. That ad equals the max, so it is launched at once and the
                    // method returns, and the level-1 source is never requested.
                    if (priority == AllADCache.getInstance().getMaxPriority(mid)) {
                        LogUtil.e("加载到了广告 show222222");
                        mClickRate = sdkSource.click_rate;
                        LandSplashLoadActivity.startActivity(adKey, adSlot, activity, container, adListener);
                        cancelDelayRunnable();
                        return;
                    }
                    // a valid cached ad of lower priority is kept, no new request
                    continue;
                } else {
                    // An expired ad is dropped, and the code falls through so the same source is
                    // requested again.
                    AllADCache.getInstance().removeAD(adKey);
                }
            }
            String appId;
            String codeId;
            String appKey;
            try {
                // adKey format: appId|||codeId|||key(optional)
                String[] keys = adKey.split("\\|\\|\\|");
                LogUtil.d("keys " + Arrays.toString(keys));

                appId = keys[0].trim();
                codeId = keys[1].trim();
                // Example: "a|||b" gives appId "a", codeId "b" and appKey "". "a" alone fails on
                // keys[1] and goes to the catch. Four parts also give appKey "", since only a
                // length of exactly 3 is read.
                appKey = keys.length == 3 ? keys[2].trim() : "";
            } catch (Exception e) {
                // A key without its codeId leaves the priority queue, so it holds back no lower ad.
                AllADCache.getInstance().remove(mid, priority, adKey);
                continue;
            }
            ADSlot.Builder builder = adSlot.getBuilder();
            builder.setAppId(appId);
            builder.setCodeId(codeId);
            builder.setAppKey(appKey);
            builder.setTimeout(waitTime);

            int sid = sdkSource.sid;
            builder.setSid(sid);

            // This per-sid timeout from the cloud controller replaces the waitTime set just above.
            builder.setTimeout(cloudController.getSidTimeout(sid + ""));
            // A new map is made for each source and stored under "appId|||codeId". The loader
            // callbacks receive that same string and use it to find the map. Two sources with the
            // same appId and codeId share one entry, and the later one wins.
            mExtras = new ConcurrentHashMap<>(16);
            mExtras.put("mk", mid);
            mExtras.put("sk", String.valueOf(sid));
            mExtras.put("sck", sdkSource.key);
            mExtras.put("p1", adGroup.p1);
            mExtras.put("p2", adGroup.p2);
            mExtras.put("pid", String.valueOf(adGroup.pid));
            mExtras.put("group_id", adGroup.group_id);
            mExtras.put("flow_id", String.valueOf(adGroup.flow_id));
            mExtraMap.put(appId + "|||" + codeId, mExtras);
            // A sid that is missing from SID_MAP gives null. Class.forName would then throw, and
            // that exception is caught below.
            String className = ThirdADSdk.SID_MAP.get(sid);
            try {

                // The time is captured per source, so each callback reports its own elapsed
                // milliseconds in the stat upload.
                final long loadTime = System.currentTimeMillis();
                IADLoaderCallback adLoaderCallback = new IADLoaderCallback() {
                    @Override
                    public void loadFinish(String codeIds, IAD iad, boolean cacheReset) {
                        ConcurrentHashMap<String, Object> tempExtra = mExtraMap.get(codeIds);
                        LogUtil.e("加载到了广告 " + iad + " " + tempExtra.get("sk"));
                        iad.setExtra(tempExtra);
                        iad.setFetchTime(System.currentTimeMillis());
                        iad.setExpireTime(cloudController.getExpireTime(tempExtra.get("sk") + ""));
                        // The ad is launched only when its source still holds the top priority and
                        // nothing is showing yet. Example: sid 5 stores the ad under "5" and
                        // launches with section "5", which is the key that showAd later removes.
                        // Any other loaded ad is cached under its full source key, ready for the
                        // cache-hit path or loadFailed.
                        if (priority == AllADCache.getInstance().getMaxPriority(tempExtra.get("mk") + "") && !showing) {
                            LogUtil.d("show splash AD in wait time");
                            cancelDelayRunnable();
                            iad.setPriority(priority);
                            AllADCache.getInstance().putAD(iad.getExtra().get("sk") + "", iad);
                            LogUtil.e("加载到了广告 show333333");
                            // sdkSource is the loop variable of this iteration, captured by the
                            // callback, so the rate belongs to the source that just loaded.
                            mClickRate = sdkSource.click_rate;
                            LandSplashLoadActivity.startActivity(iad.getExtra().get("sk") + "", adSlot, activity, container, adListener);
                        } else {
                            iad.setPriority(priority);
                            AllADCache.getInstance().putAD(tempExtra.get("sck") + "", iad);
                        }
                        // upload stat
                        StatController.uploadThirdADStat(tempExtra, "1", "", String.valueOf(System.currentTimeMillis() - loadTime));
                    }

                    @Override
                    public void loadFailed(String codeId, String msg) {
                        ConcurrentHashMap<String, Object> tempExtra = mExtraMap.get(codeId);
                        LogUtil.e("加载到了广告  失败 " + msg + tempExtra.get("sck"));
                        // upload stat
                        StatController.uploadThirdADStat(tempExtra, "0", msg, String.valueOf(System.currentTimeMillis() - loadTime));
                        // The failed source leaves the priority queue. If the new top source
                        // already has a cached ad, that ad is shown instead of waiting, with the
                        // click rate of its own source.
                        AllADCache.getInstance().remove(tempExtra.get("mk") + "", sdkSource.level, tempExtra.get("sck") + "");
                        AllADCache.Priority p = AllADCache.getInstance().getMaxPriorityObj(tempExtra.get("mk") + "");
                        if (p != null) {
                            // The launch happens only if the new top source already has a cached
                            // ad. If not, the flow keeps waiting for that source's own load to
                            // finish.
                            if (AllADCache.getInstance().getAD(p.requestKey) != null) {
                                LogUtil.e("加载到了广告 show1111");
                                // The source key is matched against every source in the group. If
                                // several sources share the key, the last match sets the rate.
                                for (SdkSource shown : adGroup.sdkSourceList) {
                                    if (p.requestKey.equals(shown.key)) {
                                        mClickRate = shown.click_rate;
                                    }
                                }
                                LandSplashLoadActivity.startActivity(p.requestKey, adSlot, activity, container, adListener);
                                cancelDelayRunnable();
                            }
                        }
                    }
                };
                //上传请求广告的次数
                StatController.uploadThirdADStat12(mExtras, "1", "", "0");
                loadThirdAdInternal(className, activity, container, builder.build(), adLoaderCallback, adListener);
            } catch (Exception e) {
                // After this report the loop goes on to the next source, and a later source may
                // still load and be shown.
                String errorMsg = "反射查找SplashLoader 失败 " + e.getMessage();
                LogUtil.e(errorMsg);
                onNoAD(adListener, new ADError(errorMsg));
            }
        }
        // This covers only the case where no source passed isSdkValid. Sources that later fail to
        // parse or load do not count as missing here.
        if (!hasValidSdk) {
            LogUtil.e("没有找到有效的广告配置");
            onNoAD(adListener, new ADError("没有找到有效的广告配置"));
        }
    }

    private void showPortraitSplashAD(Activity activity, IADListener adListener, String mid, ADGroup adGroup) {
        cancelDelayRunnable();
        if (adListener != null) {
            // The receiver is registered only when a listener exists. It stays registered until a
            // "noad" or "dismiss" broadcast arrives, or until the parse failure below unregisters
            // it.
            mSplashADListener = ((SplashADListenerWithAD) adListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dismiss");
            intentFilter.addAction("noad");
            intentFilter.addAction("click");
            intentFilter.addAction("present");
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
        }

        ArrayList<PortraitSplashAD> portraitSplashADS = new ArrayList<>();
        boolean hasApi = false;


        // The loop runs backwards so that removals do not shift indices it has not visited yet.
        // hasApi never resets. Example: [A invalid, B api, C invalid] removes C, then B sets
        // hasApi, and A is kept. This changes the group's own list in place.
        for (int i = adGroup.sdkSourceList.size() - 1; i >= 0; i--) {
            if ("api".equals(adGroup.sdkSourceList.get(i).sc_type)) {
                hasApi = true;
            }
            if (!(ThirdADSdk.isSdkValid(adGroup.sdkSourceList.get(i))) && !hasApi) {
                adGroup.sdkSourceList.remove(i);
            }
        }
        for (SdkSource sdkSource : adGroup.sdkSourceList) {

            PortraitSplashAD portraitSplashAD = new PortraitSplashAD();
            try {

                String[] split = sdkSource.key.split("\\|\\|\\|");
                LogUtil.d("keys " + Arrays.toString(split));
                String appId = split[0].trim();
                String codeId = split[1].trim();
                String appKey = "";
                // A third part, when present, becomes the app key. It is not trimmed here, and any
                // parts after it are ignored.
                if (split.length > 2) {
                    appKey = split[2];
                }

                portraitSplashAD.setMid(mid);
                portraitSplashAD.setAppId(appId);
                portraitSplashAD.setCodeId(codeId);
                portraitSplashAD.setThirdAppKey(appKey);
                portraitSplashAD.setSid(sdkSource.sid);
                Map<String, Object> extra = new HashMap<>(16);
                extra.put("mk", mid);
                extra.put("sk", String.valueOf(sdkSource.sid));
                extra.put("sck", sdkSource.key);
                extra.put("p1", adGroup.p1);
                extra.put("p2", adGroup.p2);
                extra.put("pid", String.valueOf(adGroup.pid));
                extra.put("group_id", adGroup.group_id);
                extra.put("flow_id", String.valueOf(adGroup.flow_id));
                // These are the same stat keys the landscape flow puts in mExtras, plus the
                // source's sc_type.
                extra.put("sc_type", sdkSource.sc_type);

                portraitSplashAD.setExtra(extra);
                portraitSplashADS.add(portraitSplashAD);
            } catch (Exception e) {
                // No portrait activity starts to end the flow, so the receiver is released here.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
                adListener.onNoAD(new ADError("竖屏广告"));
                return;
            }
        }
        // Every parsed source, in list order, is handed over with the mid. Results come back only
        // through the broadcasts handled by broadcastReceiver.
        TransparentActivity.startActivity(activity, mid, portraitSplashADS);

    }

    @Override
    protected void loadThirdAdInternal(String className, Activity activity, ViewGroup container, ADSlot adSlot, IADLoaderCallback adLoaderCallback, IADListener adListener) throws Exception {
        LogUtil.e("加载开屏广告 " + className);
        // An empty appId, codeId or mid shows a toast and creates no loader. An empty appId or
        // codeId fails the source through the callback.
        if (adSlot.getAppId().equals("") || adSlot.getAppId() == null) {
            Toast.makeText(activity, "appId不能为空你", Toast.LENGTH_SHORT).show();
            adLoaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),
                    "appId不能为空你");
        } else {
            if (adSlot.getCodeId().equals("") || adSlot.getCodeId() == null) {
                Toast.makeText(activity, "codeId不能为空你", Toast.LENGTH_SHORT).show();
                adLoaderCallback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(),
                        "codeId不能为空你");
            } else {
                if (adSlot.getmId().equals("") || adSlot.getmId() == null) {
                    Toast.makeText(activity, "mid不能为空你", Toast.LENGTH_SHORT).show();
                } else {
                    // Class.newInstance needs an accessible no-argument constructor in the named
                    // class. The loader then reports through adLoaderCallback, which ends in
                    // loadFinish or loadFailed.
                    ISplashADLoader splashADLoader = (ISplashADLoader) Class.forName(className).newInstance();//反射创建实例对象
                    splashADLoader.loadSplashAD(activity, adSlot, adLoaderCallback);
                }
            }
        }
    }

    /**
     * Turns portrait-flow broadcasts into listener calls. "click" and "present" pass a null ad.
     * "noad" notifies the listener and then unregisters. "dismiss" unregisters first and then
     * notifies. Either of these two ends the flow.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action, or arriving before a listener is stored, are ignored.
            if (!TextUtils.isEmpty(action) && mSplashADListener != null) {
                if ("click".equals(action)) {
                    mSplashADListener.onADClicked(null);
                }
                if ("present".equals(action)) {
                    mSplashADListener.onADPresent(null);
                }
                if ("noad".equals(action)) {
                    mSplashADListener.onNoAD(new ADError("没有广告"));
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
                }
                if ("dismiss".equals(action)) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
                    mSplashADListener.onADDismissed();
                }
            }
        }
    };


}
