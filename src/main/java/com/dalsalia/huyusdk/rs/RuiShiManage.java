/*
 * Only logs the app id it is given; the activity is not used.
 */
package com.dalsalia.huyusdk.rs;

import android.app.Activity;

import com.dalsalia.huyusdk.base.util.LogUtil;

/**
 * The RuiShi SDK needs no start of its own: its managers take the ad id on each request.
 */
public class RuiShiManage {

    public static void initRuiShi(Activity activity, String appId) {
        LogUtil.d("瑞狮 appId " + appId);
    }
}
