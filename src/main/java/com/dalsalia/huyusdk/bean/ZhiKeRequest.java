/*
 * Carries the fields of one ZhiKe ad request and turns them into the JSON body sent to the server.
 * key and mid stay public for callers, and reqTime and resTime are filled in from outside.
 */
package com.dalsalia.huyusdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ZhiKe ad request; reqTime and resTime give the latency its stats report.
 */
public class ZhiKeRequest {

    private final String appId;
    public final String key;
    private final String gameAppId;
    private final String packageName;
    public final String mid;
    private final int adType;
    private final int sid;
    private final String userId;
    public long reqTime;
    public long resTime;

    public ZhiKeRequest(String appId, String key, String gameAppId, String packageName, String mid, int adType, int sid, String userId) {
        this.appId = appId;
        this.key = key;
        this.gameAppId = gameAppId;
        this.packageName = packageName;
        this.mid = mid;
        this.adType = adType;
        this.sid = sid;
        this.userId = userId;
    }

    /**
     * Builds a new JSONObject on each call. The keys are literals, so put does not throw here, and
     * the catch only rethrows as unchecked. A null string field is left out of the body, because
     * org.json's put removes the key for a null value.
     */
    public JSONObject generateRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("key", key);
            body.put("gameAppId", gameAppId);
            body.put("packageName", packageName);
            body.put("mid", mid);
            body.put("adType", adType);
            body.put("sid", sid);
            body.put("userId", userId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }
}
