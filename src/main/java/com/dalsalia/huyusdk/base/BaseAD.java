/*
 * Provides the shared IAD state: the extra map, fetch time, lifetime and priority. It is
 * Serializable so subclasses such as PortraitSplashAD can go into Intents, and any values put in
 * the extra map must then be serializable too.
 */
package com.dalsalia.huyusdk.base;

import java.io.Serializable;
import java.util.Map;

public class BaseAD implements IAD, Serializable {

    private Map<String, Object> extra;
    private long fetchTime;
    private long expireTime;
    private int priority;

    public BaseAD() {
    }

    @Override
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    @Override
    public Map<String, Object> getExtra() {
        return extra;
    }

    @Override
    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean isExpired() {
        // Expired once more than expireTime ms have passed since fetchTime: fetched at 1000 with
        // 500, it is expired from 1501. With both left at 0, any current time counts as expired.
        return System.currentTimeMillis() - fetchTime > expireTime;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
