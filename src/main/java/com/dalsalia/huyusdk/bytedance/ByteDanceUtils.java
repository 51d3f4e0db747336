/*
 * Reads display fields out of an SDK ad for stats extras. Every public getter funnels into read
 * with a field selector, and the result depends only on the ad: the Context and kind arguments do
 * not change it.
 */
package com.dalsalia.huyusdk.bytedance;

import android.content.Context;

import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTVfObject;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.util.LogUtil;

import java.util.List;

/**
 * The extras of an SDK ad of any kind (the int names the caller's kind): what the ad tells of
 * itself, "" where it tells nothing. They run inside the SDK's callbacks, so they never throw.
 */
public class ByteDanceUtils {
    /**
     * Selectors for read; any value other than TITLE or DESC reads the first image.
     */
    private static final int TITLE = 0;
    private static final int DESC = 1;
    private static final int IMAGE = 2;

    /**
     * The SDK's ads do not tell the package of the app they download, so nothing is recorded.
     */
    public static void getPackageName(Context context, Object ad, IAD iad) {
    }

    public static String getTitle(Context context, Object ad, int kind) {
        return read(ad, TITLE);
    }

    public static String getDesc(Context context, Object ad, int kind) {
        return read(ad, DESC);
    }

    public static String getImageUrl(Context context, Object ad, int kind) {
        return read(ad, IMAGE);
    }

    /**
     * No ad tells its download url.
     */
    public static String getDownLoadUrl(Context context, Object ad, int kind) {
        return "";
    }

    /**
     * Only a TTVfObject yields data. Any other object gives "", and so does a null value from the
     * SDK or any Throwable, Errors included; a Throwable is also logged. For images, a null or
     * empty list gives "", and otherwise the first image's URL is used, so a list of three gives
     * the URL at index 0.
     */
    private static String read(Object ad, int what) {
        try {
            if (ad instanceof TTVfObject) {
                TTVfObject vf = (TTVfObject) ad;
                String value;
                if (what == TITLE) {
                    value = vf.getTitle();
                } else if (what == DESC) {
                    value = vf.getDescription();
                } else {
                    List<TTImage> images = vf.getImageList();
                    value = images == null || images.isEmpty() ? null : images.get(0).getImageUrl();
                }
                return value == null ? "" : value;
            }
        } catch (Throwable e) {
            LogUtil.e("ByteDanceUtils " + e);
        }
        return "";
    }
}
