/*
 * Supplies one shared OkHttp interceptor that stamps every outgoing request with app, ad, user and
 * device headers before handing it down the chain. Values cached in AndroidUtils are used when
 * non-empty; otherwise each is fetched through its getter, and any extra headers come from
 * AndroidUtils.headMap.
 */
package com.dalsalia.huyusdk.core;

import android.os.Build;
import android.text.TextUtils;

import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorHelper {

    /**
     * Holds no state of its own, so the one instance can be registered on several clients.
     */
    public static final Interceptor sInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Each of these four lines calls the getter only when the cached field is null or
            // empty.
            String appInfo = (TextUtils.isEmpty(AndroidUtils.APPINFO)) ? AndroidUtils.getAPPINFO() : AndroidUtils.APPINFO;
            String adInfo = (TextUtils.isEmpty(AndroidUtils.ADINFO)) ? AndroidUtils.getADINFO() : AndroidUtils.ADINFO;
            String uInfo = (TextUtils.isEmpty(AndroidUtils.UINFO)) ? AndroidUtils.getUINFO() : AndroidUtils.UINFO;
            String useragent = (TextUtils.isEmpty(AndroidUtils.USERAGENT)) ? AndroidUtils.getUserAgent() : AndroidUtils.USERAGENT;
            String osType = "1";
            String softVer = android.os.Build.VERSION.RELEASE;
            String deviceInfo = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
            // Falls back to an empty string because OkHttp's addHeader rejects a null value.
            String XLDeviceId = TextUtils.isEmpty(AndroidUtils.XLDeviceId) ? "" : AndroidUtils.XLDeviceId;

            // User-Agent is removed before it is added so the request ends up with one value; the
            // other headers are appended, so a caller's header of the same name stays alongside.
            Request.Builder requestBuilder = original.newBuilder()//统一设置一些header
                    .removeHeader("User-Agent")
                    .addHeader("APPINFO", appInfo)
                    .addHeader("ADINFO", adInfo)
                    .addHeader("UINFO", uInfo)
                    .addHeader("CHANNEL_TYPE", ThirdADSdk.CHANNEL_TYPE)
                    .addHeader("osType", osType)
                    .addHeader("softVer", softVer)
                    .addHeader("deviceInfo", deviceInfo)
                    .addHeader("XLDeviceId", XLDeviceId)
                    .addHeader("User-Agent", useragent)
                    .addHeader("apiVersion", "2");

            Map headMap = AndroidUtils.headMap;
            if (headMap != null && headMap.size() > 0) {
                Iterator iterator = headMap.keySet().iterator();

                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    String name = key.toString();
                    // Values are cast to String, and addHeader appends, so a key already set above
                    // produces a second header of that name.
                    requestBuilder.addHeader(name, (String) headMap.get(name));
                }
            }

            Request request = requestBuilder.build();
            // The response comes back unchanged; only the request is rewritten.
            return chain.proceed(request);
        }
    };
}
