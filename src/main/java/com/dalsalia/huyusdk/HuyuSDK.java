/*
 * Starts the SDK: init stores the context and app id, then asks the server for the config
 * asynchronously through Retrofit. When a body arrives, saveConfig writes each mid's groups JSON
 * and screen value to preferences and each sid's named values to CloudController, where the
 * loaders read them later. Failures are only logged, so whatever config was stored before stays in
 * use.
 */
package com.dalsalia.huyusdk;

import android.content.Context;

import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.sharedpreference.AdConfigPreferenceHelper;
import com.dalsalia.huyusdk.sharedpreference.ScreenPreferenceBakHelper;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.CloudController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SDK's start. Set HttpUrlManager.setBaseUrl first, then call init once. The config
 * (GET config?appId=) is {"mids":[{"mid":"1001","screen":1,"groups":[ADGroup...]}],
 * "sids":[{"sid":3,"timeout":3000,"expireTime":..,"newsExpireTime":..,"newsPreloadTimeout":..,"interval":0}]};
 * the sids' values are milliseconds, screen 2 = portrait.
 */
public class HuyuSDK {

    public static void init(Context context, String appId) {
        AndroidUtils.setApplicationContext(context);
        AndroidUtils.gameAppId = appId;
        HttpRetrofit.RetrofitHolder.getApiManager().getConfig(HttpUrlManager.getConfigUrl(), appId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status or an empty body leaves the body null; nothing is stored.
                if (response.body() == null) {
                    LogUtil.e("获取广告配置失败 " + response.code());
                    return;
                }
                try {
                    saveConfig(response.body());
                } catch (RuntimeException e) {
                    LogUtil.e("广告配置解析失败 " + e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LogUtil.e("获取广告配置失败 " + t);
            }
        });
    }

    private static void saveConfig(JsonObject config) {
        Context context = AndroidUtils.getApplicationContext();
        JsonArray mids = config.getAsJsonArray("mids");
        if (mids != null) {
            for (JsonElement e : mids) {
                JsonObject m = e.getAsJsonObject();
                String mid = m.get("mid").getAsString();
                // When "groups" is absent, String.valueOf stores the text "null", which Gson later
                // reads back as a null list, so the loader reports that no config was found.
                AdConfigPreferenceHelper.setAdConfig(mid, String.valueOf(m.get("groups")));
                // A mid without "screen" is stored with 0.
                ScreenPreferenceBakHelper.setMidScreen(mid, m.has("screen") ? m.get("screen").getAsInt() : 0, context);
            }
        }
        JsonArray sids = config.getAsJsonArray("sids");
        if (sids != null) {
            CloudController cloudController = CloudController.getCloudController();
            for (JsonElement e : sids) {
                JsonObject s = e.getAsJsonObject();
                String sid = s.get("sid").getAsString();
                for (String name : CloudController.NAMES) {
                    // Each name in CloudController.NAMES is set for every sid, and null is passed
                    // for any name the entry lacks.
                    cloudController.setSidValue(sid, name, s.has(name) ? s.get(name).getAsLong() : null);
                }
            }
        }
        LogUtil.d("广告配置已保存");
    }
}
