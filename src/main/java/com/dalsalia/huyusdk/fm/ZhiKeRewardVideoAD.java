/*
 * Holds only the ZhiKeResult; callers set and read the field directly.
 */
package com.dalsalia.huyusdk.fm;

import com.dalsalia.huyusdk.bean.ZhiKeResult;

/**
 * A loaded ZhiKe rewarded video.
 */
public class ZhiKeRewardVideoAD {
    public ZhiKeResult zhiKeResult;
}
