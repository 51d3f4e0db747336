/*
 * Holds one ZhiKe ad as the server returns it: the creative, target and download fields. The
 * request it answered is attached afterwards with setZhiKeRequest.
 */
package com.dalsalia.huyusdk.bean;

/**
 * One ZhiKe ad. keyWeight comes encrypted under the request's appId|||codeId (Md5Utils.decrypt).
 */
public class ZhiKeResult {

    private String placementId;
    private String videoUrl;
    private String keyWeight;
    /**
     * transient keeps the request out of serialization, Gson's included, so it is never read from
     * the reply and has to be set by hand.
     */
    private transient ZhiKeRequest zhiKeRequest;
    public Config config;
    public String title;
    public String desc;
    public String icon;
    public String image;
    public String targetUrl;
    /**
     * 4 = download the app at downloadUrl.
     */
    public int actionType;
    public String appName;
    public String packageName;
    public String downloadUrl;

    public static class Config {
        public int span;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getKeyWeight() {
        return keyWeight;
    }

    public void setZhiKeRequest(ZhiKeRequest zhiKeRequest) {
        this.zhiKeRequest = zhiKeRequest;
    }
}
