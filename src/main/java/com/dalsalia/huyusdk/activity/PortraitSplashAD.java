/*
 * Carries one source's ids for a portrait splash: mid, appId, codeId, thirdAppKey and sid, which
 * TransparentActivity copies into an ADSlot. Through BaseAD it is Serializable, so a list of them
 * can travel as an Intent extra, and every field added here must stay serializable.
 */
package com.dalsalia.huyusdk.activity;

import com.dalsalia.huyusdk.base.BaseAD;

/**
 * One source of a portrait splash, handed to TransparentActivity, which tries them in turn.
 */
public class PortraitSplashAD extends BaseAD {

    private String mid;
    private String appId;
    private String codeId;
    private String thirdAppKey;
    /**
     * Picks both the loader class in ThirdADSdk.PORTRAIT_SPLASH_SID_MAP and the cloud timeout for
     * this source.
     */
    private int sid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getThirdAppKey() {
        return thirdAppKey;
    }

    public void setThirdAppKey(String thirdAppKey) {
        this.thirdAppKey = thirdAppKey;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
