/*
 * Builds, once when the class loads, a registry that maps each ad slot id to the fully qualified
 * name of the loader class that serves it, and checks which optional loader modules are actually
 * on the classpath. The static initializer fills the shared public collections in one pass. It
 * adds each id to VALID_SID and SID_MAP together, and adds some ids to the portrait-splash,
 * online-play and TUOYOU_SID sets. It then builds the reverse class-to-id map and derives
 * CHANNEL_TYPE from three classpath probes. isSdkValid reads this registry to accept or reject an
 * SdkSource, and it also confirms that the mapped loader class can really be loaded.
 */
package com.dalsalia.huyusdk.utils;

import android.text.TextUtils;

import com.dalsalia.huyusdk.bean.SdkSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static state; every collection below is filled before any static method or field can
 * be used, because the static block runs during class initialization.
 */
public class ThirdADSdk {

    /**
     * Slot ids used as map keys throughout; each value is distinct, and that matters because a
     * repeated value would make the later SID_MAP.put overwrite the earlier class name.
     */
    public static final int TENCENT_SPLASH_SID = 1;

    public static final int BYTEDANCE_SPLASH_SID = 3;

    public static final int BYTEDANCE_VIDEO_SID = 5;

    public static final int BYTEDANCE_LAND_SPLASH_SID = 220;

    public static final int BYTEDANCE_REAL_SPLASH_SID = 7;

    public static final int BYTEDANCE_BANNER_SID = 23;

    public static final int BYTEDANCE_INTERSTITIAL_SID = 29;

    public static final int TENCENT_INTERSTITIAL_SID = 24;

    public static final int TENCENT_BANNER_SID = 25;

    public static final int TENCENT_VIDEO_SID = 26;

    public static final int TENCENT_REAL_SPLASH_SID = 28;

    public static final int TENCENT_SPLASH_NATIVE_UNIFIED_SID = 57;

    public static final int TENCENT_BANNER_RENDER = 58;

    public static final int TENCENT_INTER_RENDER = 59;

    public static final int BYTEDANCE_FULL_SCREEN_VIDEO = 74;

    public static final int BYTEDANCE_FEED_VIDEO = 75;

    public static final int BYTEDANCE_FULL_SCREEN_VIDEO2 = 89;

    public static final int BYTEDANCE_EXPRESS_INTER = 84;

    public static final int BYTEDANCE_EXPRESS_BANNER = 83;

    public static final int TENCENT_UNIFIED_INTER2 = 68;

    public static final int TENCENT_UNIFIED_BANNER2 = 67;

    public static final int TENCENT_UNIFIED_VIDEO = 97;

    public static final int BYTEDANCE_NEWS_FEED = 102;

    public static final int TENCENT_NEWS_FEED = 103;

    public static final int TENCENT_NEWS_FEED_DEV_RENDER = 106;

    /**
     * The ZHIKE_* ids below are registered in their own block of the static initializer; five of
     * them are also placed in TUOYOU_SID.
     */
    public static final int ZHIKE_SPLASH_SID = 20;

    public static final int ZHIKE_SID = 87;

    public static final int ZHIKE_BANNER_SID = 49;

    public static final int ZHIKE_INTERSITITIAL_SID = 50;

    public static final int ZHIKE_WY_API = 91;

    public static final int ZHIKE_ONEWAY_API_VIDEO = 114;

    public static final int ZHIKE_NEWS_FEED = 125;

    public static final int ZHIKE_SPLASH = 119;

    public static final int ZHIKE_INTERSTITIAL = 127;

    public static final int ZHIKE_VIDEO = 121;

    public static final int ZHIKE_BANNER = 123;


    /**
     * The OTHERS_* ids are registered after the ZHIKE ones; only the first of them is used as the
     * classpath probe for isOthersExist.
     */
    public static final int OTHERS_YOUDAO_SPLASH_SID = 41;

    public static final int OTHERS_YOUDAO_VIDEO_SID = 42;

    public static final int OTHERS_SIGMOB_SPLASH = 79;

    public static final int OTHERS_SIGMOB_VIDEO = 80;

    public static final int OTHERS_AD_HUB_SPLASH = 93;

    public static final int OTHERS_AD_HUB_VIDEO = 94;

    public static final int OTHERS_ONE_WAY = 129;

    public static final int OTHERS_WM_SPLASH = 158;

    public static final int OTHERS_WM_NEWS = 159;

    public static final int OTHERS_WM_VIDEO = 160;

    public static final int OTHERS_WM_BANNER = 161;

    public static final int OTHERS_XM_VIDEO = 199;

    public static final int OTHRES_XM_SPLASH = 196;

    public static final int OTHERS_XM_BANNER = 198;

    public static final int OTHERS_KS_VIDEO = 108;

    public static final int OTHERS_KS_FULL_SCREEN_VIDEO = 201;

    public static final int OTHERS_ZYT_VIDEO = 202;


    public static final int OTHERS_RUISHI_VIDEO = 156;

    public static final int OTHERS_RUISHI_SPLASH = 167;

    public static final int OTHERS_XM_NEWS = 197;

    public static final int OTHERS_RUISHI_BANNER = 168;

    public static final int OTHERS_KS_NEWS_FEED = 110;

    public static final int OTHERS_XF_SPLASH = 181;

    public static final int OTHERS_XF_SPLASH2 = 185;

    public static final int OTHERS_XF_BANNER = 182;


    private static ArrayList<Integer> B_SID = new ArrayList<>();

    private static ArrayList<Integer> T_SID = new ArrayList<>();

    private static ArrayList<Integer> O_SID = new ArrayList<>();

    /**
     * Ids accepted by isSdkValid; it is an ArrayList, so contains is a linear scan over all
     * registered ids (about sixty) on every validity check.
     */
    public static ArrayList<Integer> VALID_SID = new ArrayList<>();

    /**
     * Slot id to loader class name; every id added to VALID_SID is also put here, which isSdkValid
     * relies on when it passes the looked-up name straight to Class.forName.
     */
    public static Map<Integer, String> SID_MAP = new HashMap<>();

    /**
     * Reverse of SID_MAP, filled only after SID_MAP is complete; when two ids share one class
     * name, only one of those ids survives here.
     */
    public static Map<String, Integer> CLAZZ_SID_MAP = new HashMap<>();

    /**
     * Alternate loader class names for splash ids, keyed like SID_MAP; only some splash ids have
     * an entry, and for several of them the name matches the SID_MAP one.
     */
    public static Map<Integer, String> PORTRAIT_SPLASH_SID_MAP = new HashMap<>();

    /**
     * Video ids marked for online playback; membership is independent of SID_MAP, so an id can be
     * added here before its class mapping is registered.
     */
    public static Set<Integer> SUPPORT_ONLINE_PLAY_VIDEO = new HashSet<>();

    /**
     * Set of five ZHIKE ids filled in the static block; it is only populated in this class.
     */
    public static Set<Integer> TUOYOU_SID = new HashSet<>();

    /**
     * Derived at the end of the static block from the three existence flags; "0" is both the
     * initial value and the value when all three groups are present.
     */
    public static String CHANNEL_TYPE = "0";

    /**
     * Each flag starts true and is cleared only when the probe class for its group throws
     * ClassNotFoundException during static initialization.
     */
    static boolean isBytedanceExist = true;
    static boolean isTencentExist = true;
    static boolean isOthersExist = true;


    static {
        // Each registration adds the id to VALID_SID and SID_MAP as a pair; dropping the SID_MAP
        // half would make isSdkValid call Class.forName(null), which throws NullPointerException
        // rather than returning false.
        VALID_SID.add(BYTEDANCE_SPLASH_SID);
        SID_MAP.put(BYTEDANCE_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDanceSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(BYTEDANCE_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDanceSplashADLoader2");
        try {
            Class.forName("com.dalsalia.huyusdk.bytedance.splash.ByteDanceSplashADLoader");
        } catch (ClassNotFoundException e) {
            isBytedanceExist = false;
        }
        VALID_SID.add(BYTEDANCE_VIDEO_SID);
        SID_MAP.put(BYTEDANCE_VIDEO_SID, "com.dalsalia.huyusdk.bytedance.video.ByteDanceVideoADLoader");
        VALID_SID.add(BYTEDANCE_REAL_SPLASH_SID);
        // BYTEDANCE_REAL_SPLASH_SID (7) and BYTEDANCE_LAND_SPLASH_SID (220) map to the same
        // landscape and portrait classes, so CLAZZ_SID_MAP keeps only one of 7 or 220 for that
        // class name.
        SID_MAP.put(BYTEDANCE_REAL_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDanceLandscapeSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(BYTEDANCE_REAL_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDancePortraitSplashADLoader");
        VALID_SID.add(BYTEDANCE_LAND_SPLASH_SID);
        SID_MAP.put(BYTEDANCE_LAND_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDanceLandscapeSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(BYTEDANCE_LAND_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDancePortraitSplashADLoader");
        VALID_SID.add(BYTEDANCE_BANNER_SID);
        SID_MAP.put(BYTEDANCE_BANNER_SID, "com.dalsalia.huyusdk.bytedance.banner.ByteDanceBannerADLoader");
        VALID_SID.add(BYTEDANCE_INTERSTITIAL_SID);
        SID_MAP.put(BYTEDANCE_INTERSTITIAL_SID, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceInterstitialADLoader");
        VALID_SID.add(BYTEDANCE_FULL_SCREEN_VIDEO);
        SID_MAP.put(BYTEDANCE_FULL_SCREEN_VIDEO, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceFullScreenVideoADLoader");
        VALID_SID.add(BYTEDANCE_FEED_VIDEO);
        SID_MAP.put(BYTEDANCE_FEED_VIDEO, "com.dalsalia.huyusdk.bytedance.feed.ByteDanceFeedVideoADLoader");
        VALID_SID.add(BYTEDANCE_FULL_SCREEN_VIDEO2);
        SID_MAP.put(BYTEDANCE_FULL_SCREEN_VIDEO2, "com.dalsalia.huyusdk.bytedance.video.ByteDanceFullScreenVideoADLoader2");
        VALID_SID.add(BYTEDANCE_EXPRESS_INTER);
        SID_MAP.put(BYTEDANCE_EXPRESS_INTER, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceExpressInterstitialADLoader");
        VALID_SID.add(BYTEDANCE_EXPRESS_BANNER);
        SID_MAP.put(BYTEDANCE_EXPRESS_BANNER, "com.dalsalia.huyusdk.bytedance.banner.ByteDanceExpressBannerADLoader");
        VALID_SID.add(BYTEDANCE_NEWS_FEED);
        SID_MAP.put(BYTEDANCE_NEWS_FEED, "com.dalsalia.huyusdk.bytedance.newsfeed.ByteDanceNewsFeedADLoader");
        // OTHERS_WM_VIDEO is marked here although its SID_MAP entry is added much later; this
        // works because the set stores only ids.
        SUPPORT_ONLINE_PLAY_VIDEO.add(BYTEDANCE_VIDEO_SID);
        SUPPORT_ONLINE_PLAY_VIDEO.add(BYTEDANCE_FULL_SCREEN_VIDEO2);
        SUPPORT_ONLINE_PLAY_VIDEO.add(OTHERS_WM_VIDEO);

        VALID_SID.add(TENCENT_SPLASH_SID);
        SID_MAP.put(TENCENT_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentSplashADLoader");
        // Same probe pattern for the TENCENT group; a missing splash loader clears isTencentExist,
        // while the other entries of the group stay registered regardless.
        try {
            Class.forName("com.dalsalia.huyusdk.tencent.splash.TencentSplashADLoader");
        } catch (ClassNotFoundException e) {
            isTencentExist = false;
        }
        VALID_SID.add(TENCENT_VIDEO_SID);
        SID_MAP.put(TENCENT_VIDEO_SID, "com.dalsalia.huyusdk.tencent.video.TencentVideoADLoader");
        VALID_SID.add(TENCENT_INTERSTITIAL_SID);
        SID_MAP.put(TENCENT_INTERSTITIAL_SID, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialADLoader");
        VALID_SID.add(TENCENT_BANNER_SID);
        SID_MAP.put(TENCENT_BANNER_SID, "com.dalsalia.huyusdk.tencent.banner.TencentBannerADLoader");
        VALID_SID.add(TENCENT_REAL_SPLASH_SID);
        // TENCENT_REAL_SPLASH_SID uses the same class for both the default and the portrait
        // mapping, so either lookup gives the same loader.
        SID_MAP.put(TENCENT_REAL_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentPortraitSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(TENCENT_REAL_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentPortraitSplashADLoader");
        VALID_SID.add(TENCENT_BANNER_RENDER);
        SID_MAP.put(TENCENT_BANNER_RENDER, "com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader");
        VALID_SID.add(TENCENT_SPLASH_NATIVE_UNIFIED_SID);
        SID_MAP.put(TENCENT_SPLASH_NATIVE_UNIFIED_SID, "com.dalsalia.huyusdk.tencent.splash.TencentNativeUnifiedADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(TENCENT_SPLASH_NATIVE_UNIFIED_SID, "com.dalsalia.huyusdk.tencent.splash.TencentNativeUnifiedADLoader2");
        VALID_SID.add(TENCENT_INTER_RENDER);
        SID_MAP.put(TENCENT_INTER_RENDER, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialUnifiedADLoader");
        VALID_SID.add(TENCENT_UNIFIED_BANNER2);
        SID_MAP.put(TENCENT_UNIFIED_BANNER2, "com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader2");
        VALID_SID.add(TENCENT_UNIFIED_INTER2);
        SID_MAP.put(TENCENT_UNIFIED_INTER2, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialUnifiedADLoader2");
        VALID_SID.add(TENCENT_UNIFIED_VIDEO);
        SID_MAP.put(TENCENT_UNIFIED_VIDEO, "com.dalsalia.huyusdk.tencent.video.TencentVideoUnifiedADLoader");
        VALID_SID.add(TENCENT_NEWS_FEED);
        SID_MAP.put(TENCENT_NEWS_FEED, "com.dalsalia.huyusdk.tencent.newsfeed.TencentNewsFeedADLoader");
        VALID_SID.add(TENCENT_NEWS_FEED_DEV_RENDER);
        SID_MAP.put(TENCENT_NEWS_FEED_DEV_RENDER, "com.dalsalia.huyusdk.tencent.newsfeed.TencentNewsFeedADLoader2");
        SUPPORT_ONLINE_PLAY_VIDEO.add(TENCENT_VIDEO_SID);
        SUPPORT_ONLINE_PLAY_VIDEO.add(TENCENT_UNIFIED_VIDEO);

        // ZHIKE ids get no classpath probe and no existence flag, so they do not affect
        // CHANNEL_TYPE.
        VALID_SID.add(ZHIKE_SPLASH_SID);
        SID_MAP.put(ZHIKE_SPLASH_SID, "com.dalsalia.huyusdk.zhike.ZhiKeSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SPLASH_SID, "com.dalsalia.huyusdk.zhike.ZhiKePortraitSplashADLoader");
        VALID_SID.add(ZHIKE_SID);
        SID_MAP.put(ZHIKE_SID, "com.dalsalia.huyusdk.zhike.ZhiKeSplashADLoader2");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SID, "com.dalsalia.huyusdk.zhike.ZhiKePortraitSplashADLoader2");
        VALID_SID.add(ZHIKE_BANNER_SID);
        SID_MAP.put(ZHIKE_BANNER_SID, "com.dalsalia.huyusdk.zhike.ZhiKeBannerADLoader");
        VALID_SID.add(ZHIKE_INTERSITITIAL_SID);
        SID_MAP.put(ZHIKE_INTERSITITIAL_SID, "com.dalsalia.huyusdk.zhike.ZhiKeIntersititialADLoader");
        VALID_SID.add(ZHIKE_WY_API);
        // ZHIKE_WY_API and ZHIKE_ONEWAY_API_VIDEO point at loaders in a separate package, not the
        // zhike one, and both are also marked for online playback below.
        SID_MAP.put(ZHIKE_WY_API, "com.dalsalia.huyusdk.fm.YouDaoVideoADLoader");
        VALID_SID.add(ZHIKE_ONEWAY_API_VIDEO);
        SID_MAP.put(ZHIKE_ONEWAY_API_VIDEO, "com.dalsalia.huyusdk.fm.OnewayVideoADLoader");
        VALID_SID.add(ZHIKE_BANNER);
        SID_MAP.put(ZHIKE_BANNER, "com.dalsalia.huyusdk.zhike.NewZhiKeBannerADLoader");
        VALID_SID.add(ZHIKE_NEWS_FEED);
        SID_MAP.put(ZHIKE_NEWS_FEED, "com.dalsalia.huyusdk.zhike.NewZhikeNewsFeedADLoader");
        VALID_SID.add(ZHIKE_SPLASH);
        SID_MAP.put(ZHIKE_SPLASH, "com.dalsalia.huyusdk.zhike.NewZhiKeSplashAdLoader");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SPLASH, "com.dalsalia.huyusdk.zhike.NewZhiKeSplashAdLoader");
        VALID_SID.add(ZHIKE_INTERSTITIAL);
        SID_MAP.put(ZHIKE_INTERSTITIAL, "com.dalsalia.huyusdk.zhike.NewZhikeInterstitialAdLoader");
        VALID_SID.add(ZHIKE_VIDEO);
        SID_MAP.put(ZHIKE_VIDEO, "com.dalsalia.huyusdk.zhike.ZhiKeVideoADLoader");
        SUPPORT_ONLINE_PLAY_VIDEO.add(ZHIKE_WY_API);
        SUPPORT_ONLINE_PLAY_VIDEO.add(ZHIKE_ONEWAY_API_VIDEO);
        SUPPORT_ONLINE_PLAY_VIDEO.add(ZHIKE_VIDEO);
        // Only the ZHIKE ids registered from ZHIKE_NEWS_FEED onward, plus ZHIKE_BANNER, belong to
        // TUOYOU_SID; the older ZHIKE splash, banner and interstitial ids do not.
        TUOYOU_SID.add(ZHIKE_BANNER);
        TUOYOU_SID.add(ZHIKE_VIDEO);
        TUOYOU_SID.add(ZHIKE_NEWS_FEED);
        TUOYOU_SID.add(ZHIKE_SPLASH);
        TUOYOU_SID.add(ZHIKE_INTERSTITIAL);


        VALID_SID.add(OTHERS_YOUDAO_SPLASH_SID);
        SID_MAP.put(OTHERS_YOUDAO_SPLASH_SID, "com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        // The first OTHERS loader alone decides isOthersExist; if any other OTHERS loader class is
        // absent, the flag is unaffected and the gap shows up only as a false result from
        // isSdkValid.
        try {
            Class.forName("com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        } catch (ClassNotFoundException e) {
            isOthersExist = false;
        }
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_YOUDAO_SPLASH_SID, "com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        VALID_SID.add(OTHERS_YOUDAO_VIDEO_SID);
        SID_MAP.put(OTHERS_YOUDAO_VIDEO_SID, "com.dalsalia.huyusdk.youdao.video.YouDaoVideoADLoader");
        VALID_SID.add(OTHERS_SIGMOB_SPLASH);
        SID_MAP.put(OTHERS_SIGMOB_SPLASH, "com.dalsalia.huyusdk.mh.splash.MhSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_SIGMOB_SPLASH, "com.dalsalia.huyusdk.sigmob.splash.SigmobSplashADLoader");
        VALID_SID.add(OTHERS_SIGMOB_VIDEO);
        SID_MAP.put(OTHERS_SIGMOB_VIDEO, "com.dalsalia.huyusdk.sigmob.video.SigmobVideoADLoader");
        VALID_SID.add(OTHERS_ONE_WAY);
        SID_MAP.put(OTHERS_ONE_WAY, "com.dalsalia.huyusdk.oneway.video.OnewayVideoADLoader");
        VALID_SID.add(OTHERS_AD_HUB_SPLASH);
        SID_MAP.put(OTHERS_AD_HUB_SPLASH, "com.dalsalia.huyusdk.hub.splash.AdHubSplashAdLoader");
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_AD_HUB_SPLASH, "com.dalsalia.huyusdk.hub.splash.AdHubSplashAdLoader");
        VALID_SID.add(OTHERS_WM_SPLASH);
        SID_MAP.put(OTHERS_WM_SPLASH, "com.dalsalia.huyusdk.wmai.splash.WmaiSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_WM_SPLASH, "com.dalsalia.huyusdk.wmai.splash.WmaiSplashADLoader");
        VALID_SID.add(OTHRES_XM_SPLASH);
        SID_MAP.put(OTHRES_XM_SPLASH, "com.dalsalia.huyusdk.xm.splash.XmPortraitSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(OTHRES_XM_SPLASH, "com.dalsalia.huyusdk.xm.splash.XmPortraitSplashADLoader");
        VALID_SID.add(OTHERS_XM_VIDEO);
        SID_MAP.put(OTHERS_XM_VIDEO, "com.dalsalia.huyusdk.xm.video.XmVideoADLoader");
        VALID_SID.add(OTHERS_XM_BANNER);
        SID_MAP.put(OTHERS_XM_BANNER, "com.dalsalia.huyusdk.xm.banner.XmBannerADLoader");
        VALID_SID.add(OTHERS_AD_HUB_VIDEO);
        SID_MAP.put(OTHERS_AD_HUB_VIDEO, "com.dalsalia.huyusdk.hub.video.AdHubVideoAdLoader");
        VALID_SID.add(OTHERS_KS_VIDEO);
        SID_MAP.put(OTHERS_KS_VIDEO, "com.dalsalia.huyusdk.ks.video.KSVideoADLoader");
        VALID_SID.add(OTHERS_KS_FULL_SCREEN_VIDEO);
        SID_MAP.put(OTHERS_KS_FULL_SCREEN_VIDEO, "com.dalsalia.huyusdk.ks.video.KsFullScreenVideoLoader");
        VALID_SID.add(OTHERS_KS_NEWS_FEED);
        SID_MAP.put(OTHERS_KS_NEWS_FEED, "com.dalsalia.huyusdk.ks.newsfeed.KSNewsFeedADLoader");
        VALID_SID.add(OTHERS_XM_NEWS);
        SID_MAP.put(OTHERS_XM_NEWS, "com.dalsalia.huyusdk.xm.newsfeed.XmNewsFeedADLoader");
        VALID_SID.add(OTHERS_RUISHI_VIDEO);
        SID_MAP.put(OTHERS_RUISHI_VIDEO, "com.dalsalia.huyusdk.rs.video.RuiShiVideoADLoader");
        VALID_SID.add(OTHERS_RUISHI_SPLASH);
        SID_MAP.put(OTHERS_RUISHI_SPLASH, "com.dalsalia.huyusdk.rs.splash.RuiShiSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_RUISHI_SPLASH, "com.dalsalia.huyusdk.rs.splash.RuiShiSplashADLoader");
        VALID_SID.add(OTHERS_RUISHI_BANNER);
        SID_MAP.put(OTHERS_RUISHI_BANNER, "com.dalsalia.huyusdk.rs.banner.RuiShiBannerADLoader");
        VALID_SID.add(OTHERS_WM_VIDEO);
        SID_MAP.put(OTHERS_WM_VIDEO, "com.dalsalia.huyusdk.wmai.video.WmaiVideoADLoader");
        VALID_SID.add(OTHERS_WM_BANNER);
        SID_MAP.put(OTHERS_WM_BANNER, "com.dalsalia.huyusdk.wmai.banner.WmaiBannerADLoader");
        VALID_SID.add(OTHERS_WM_NEWS);
        SID_MAP.put(OTHERS_WM_NEWS, "com.dalsalia.huyusdk.wmai.news.WmaiNewsADLoader");

        VALID_SID.add(OTHERS_XF_SPLASH);
        SID_MAP.put(OTHERS_XF_SPLASH, "com.dalsalia.huyusdk.xunfei.splash.XunfeiSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_XF_SPLASH, "com.dalsalia.huyusdk.xunfei.splash.XunfeiSplashADLoader");
        VALID_SID.add(OTHERS_XF_SPLASH2);
        SID_MAP.put(OTHERS_XF_SPLASH2, "com.dalsalia.huyusdk.xunfei.splash.XunfeiSplashADLoader2");
        PORTRAIT_SPLASH_SID_MAP.put(OTHERS_XF_SPLASH2, "com.dalsalia.huyusdk.xunfei.splash.XunfeiSplashADLoader2");
        VALID_SID.add(OTHERS_XF_BANNER);
        SID_MAP.put(OTHERS_XF_BANNER, "com.dalsalia.huyusdk.xunfei.banner.XunfeiBannerADLoader");

        VALID_SID.add(OTHERS_ZYT_VIDEO);
        SID_MAP.put(OTHERS_ZYT_VIDEO, "com.dalsalia.huyusdk.zyt.video.ZYTVideoADLoader");
        // Must run after every SID_MAP.put above; since HashMap iteration order is unspecified,
        // which id wins for a shared class name depends on that order, not on registration order.
        for (Map.Entry<Integer, String> integerStringEntry : SID_MAP.entrySet()) {
            CLAZZ_SID_MAP.put(integerStringEntry.getValue(), integerStringEntry.getKey());
        }
        // Worked cases: all three flags true gives "0"; BYTEDANCE and TENCENT present but OTHERS
        // missing gives "2"; only BYTEDANCE present gives "1"; when isBytedanceExist is false, no
        // branch matches and the value stays "0".
        if (isBytedanceExist && isTencentExist && isOthersExist)
            CHANNEL_TYPE = "0";
        else if (isBytedanceExist && isTencentExist)
            CHANNEL_TYPE = "2";
        else if (isBytedanceExist)
            CHANNEL_TYPE = "1";


    }

    /**
     * Returns true only when the id is registered, the key has usable content, and the mapped
     * loader class can be loaded; a null source throws NullPointerException on the first field
     * access.
     */
    public static boolean isSdkValid(SdkSource source) {
        // The key must be non-null and non-empty, and splitting it on the literal "|||" must leave
        // at least one part: "a|||b" gives two parts and passes, while "|||" gives only empty
        // strings, which split drops, so its length is 0 and the check fails.
        if (VALID_SID.contains(source.sid) && !TextUtils.isEmpty(source.key) && source.key.split("\\|\\|\\|").length != 0) {
            try {
                // Loading also initializes the loader class on its first successful call; a
                // missing class turns into false, so a registered id whose module is absent is
                // rejected here.
                Class.forName(ThirdADSdk.SID_MAP.get(source.sid));
            } catch (ClassNotFoundException e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
