/*
 * Common contract for loaded ads: an extra map, expiry and priority. BaseAD implements it with
 * plain fields and a time check.
 */
package com.dalsalia.huyusdk.base;

import java.util.Map;

public interface IAD {

    void setExtra(Map<String, Object> extra);

    Map<String, Object> getExtra();

    void setFetchTime(long fetchTime);

    /** A duration in ms, counted from the fetch time. */
    void setExpireTime(long expireTime);

    boolean isExpired();

    void setPriority(int priority);

    int getPriority();
}
