/*
 * Declares the SDK server calls and builds the single Retrofit client that serves them. Every call
 * takes a full URL from HttpUrlManager. The client is created on first use and then shared by
 * stats, config and ZhiKe requests.
 */
package com.dalsalia.huyusdk.core;

import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class HttpRetrofit {

    public interface Api {

        @GET
        Call<String> statisticsApi(@Url String url);

        @GET
        Call<JsonObject> getConfig(@Url String url, @Query("appId") String appId);

        /**
         * The map is written as JSON by Gson, because the scalars converter handles only strings
         * and primitives.
         */
        @POST
        Call<String> uploadStat(@Url String url, @Body Map<String, Object> stat);

        /**
         * The RequestBody goes out as built, and Gson parses the reply into ZhiKeOutResult.
         */
        @POST
        Call<ZhiKeOutResult> getZhiKe(@Url String url, @Body RequestBody body);
    }

    /**
     * One client for every call. Each call passes a full URL, so the base URL read when the
     * client is built only has to be set.
     */
    public static class RetrofitHolder {

        private static Api sApi;

        public static synchronized Api getApiManager() {
            if (sApi == null) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(InterceptorHelper.sInterceptor)
                        .build();
                // The base URL must be set before the first call, because Retrofit rejects a null
                // base and needs it to end in '/', which setBaseUrl ensures. Scalars is registered
                // before Gson, so String types are taken by Scalars first.
                sApi = new Retrofit.Builder()
                        .baseUrl(HttpUrlManager.getBaseUrl())
                        .client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(Api.class);
            }
            return sApi;
        }
    }
}
