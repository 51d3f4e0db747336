// Stand-in for the Tencent ad SDK, which is not packaged here: an ad of the older native API, with only the members the adapter uses.
package com.qq.e.ads.nativ;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getImgUrl();

    /** As NativeUnifiedADData.getAdPatternType. */
    int getAdPatternType();
}
