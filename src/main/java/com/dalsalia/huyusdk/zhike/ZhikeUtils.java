/*
 * Reports a stat event to the server at the base URL plus "zhike/stat". The body is a map of the
 * event, status, message, the request's key and mid, its latency and, when a result is known, the
 * placement id. The upload is queued asynchronously, its reply is ignored, and a failure is only
 * logged together with the map.
 */
package com.dalsalia.huyusdk.zhike;

import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZhikeUtils {

    /**
     * Posts a ZhiKe stat to the SDK server's zhike/stat: event 12 request sent, 8 ad filled, 4
     * outcome; status 1 or 0; ms the request's latency (0 before the reply).
     */
    public static void zhikeStatRequest(int event, ZhiKeRequest request, ZhiKeResult result, int status, String msg) {
        // Final so that the failure callback can log it.
        final Map<String, Object> stat = new HashMap<>();
        stat.put("event", event);
        stat.put("status", status);
        stat.put("msg", msg);
        stat.put("key", request.key);
        stat.put("mid", request.mid);
        // E.g. reqTime 1000 and resTime 1350 give 350; a resTime of 0 or less gives 0.
        stat.put("ms", request.resTime > 0 ? request.resTime - request.reqTime : 0);
        // A null result leaves placementId out of the map rather than sending null.
        if (result != null) {
            stat.put("placementId", result.getPlacementId());
        }
        HttpRetrofit.RetrofitHolder.getApiManager().uploadStat(HttpUrlManager.getBaseUrl() + "zhike/stat", stat).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.e("智客统计上报失败 " + t + " " + stat);
            }
        });
    }
}
