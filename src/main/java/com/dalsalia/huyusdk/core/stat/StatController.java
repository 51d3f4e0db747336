/*
 * Builds a stat map for each event and posts it through the shared Retrofit client, one request
 * per call. Every public method fills a fresh map and ends in upload. upload sends asynchronously
 * and only logs failures, so callers never wait and never see an error.
 */
package com.dalsalia.huyusdk.core.stat;

import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stats go to the SDK server as JSON: {"event":n, ...}. Events: 1 request, 2 video button click,
 * 4 third-party result, 8 material loaded, 12 request sent.
 */
public class StatController {

    /**
     * Minutes.
     */
    public static List<Integer> frozenTimeList = new ArrayList<>(Arrays.asList(3, 10, 30));

    /**
     * For example, uploadRequestRealStat(7, "a", "120") sends {event:1, mid:7, status:"a",
     * ms:"120"}.
     */
    public static void uploadRequestRealStat(int mid, String status, String ms) {
        Map<String, Object> stat = new HashMap<>();
        stat.put("event", 1);
        stat.put("mid", mid);
        stat.put("status", status);
        stat.put("ms", ms);
        upload(stat);
    }

    public static void videoButtonClicked(int mid) {
        Map<String, Object> stat = new HashMap<>();
        stat.put("event", 2);
        stat.put("mid", mid);
        upload(stat);
    }

    public static void uploadThirdADStat(Map<String, Object> extra, String status, String msg, String ms) {
        uploadThirdADStat(4, extra, status, msg, ms);
    }

    public static void uploadThirdADStat8(Map<String, Object> extra, String status, String msg, String ms) {
        uploadThirdADStat(8, extra, status, msg, ms);
    }

    public static void uploadThirdADStat12(Map<String, Object> extra, String status, String msg, String ms) {
        uploadThirdADStat(12, extra, status, msg, ms);
    }

    /**
     * The three public variants differ only in the event number. extra is copied shallowly, so
     * later adds or removes on the caller's map do not change this stat. A null extra leaves the
     * key out.
     */
    private static void uploadThirdADStat(int event, Map<String, Object> extra, String status, String msg, String ms) {
        Map<String, Object> stat = new HashMap<>();
        stat.put("event", event);
        stat.put("status", status);
        stat.put("msg", msg);
        stat.put("ms", ms);
        if (extra != null) {
            stat.put("extra", new HashMap<>(extra));
        }
        upload(stat);
    }

    private static void upload(final Map<String, Object> stat) {
        try {
            // enqueue runs the call off the caller's thread. The reply body is not read. A non-2xx
            // code or a network failure is only logged together with the stat, and the call is not
            // retried.
            HttpRetrofit.RetrofitHolder.getApiManager().uploadStat(HttpUrlManager.getStatUrl(), stat).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful()) {
                        LogUtil.e("统计上报失败 " + response.code() + " " + stat);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtil.e("统计上报失败 " + t + " " + stat);
                }
            });
        } catch (Exception e) {
            // Catches anything that fails before enqueue, such as building the client with no base
            // URL set, so a stat never throws into ad code.
            LogUtil.e("统计上报失败 " + e + " " + stat);
        }
    }
}
