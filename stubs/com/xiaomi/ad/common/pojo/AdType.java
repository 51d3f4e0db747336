// Stand-in for the Xiaomi ad SDK, which is not packaged here: only the members the adapter uses.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_SPLASH, AD_REWARDED_VIDEO
}
