/*
 * Requests one SDK banner view for an ad slot and reports the outcome through the loader callback.
 * The slot's last-request time is stored before the request and overwritten with the receive time
 * on success, so after a no-ad result the stored value stays the start time.
 */
package com.dalsalia.huyusdk.tencent.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.utils.SpUtils;

public class TencentBannerADLoader implements IBannerADLoader {

    @Override
    public void loadBannerAD(final Activity activity, ViewGroup container, final ADSlot adSlot, final IADLoaderCallback callback) {

        //广告开始时间保存到本地
        SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());

        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        BannerView bv = new BannerView(activity, ADSize.BANNER, appId, codeId);
        // A refresh of 0 matches the banner 2.0 loader, whose comment gives 0 as no automatic
        // rotation.
        bv.setRefresh(0);
        bv.setShowClose(true);

        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e("加载腾讯banner -- onNoAD " + error.getErrorMsg());
                if (null != callback) {
                    // The result key joins app id and code id, e.g. "A" and "C" give "A|||C"; the
                    // success path uses the same key.
                    callback.loadFailed(adSlot.getAppId() + "|||" + adSlot.getCodeId(), "加载腾讯banner失败" + error.getErrorMsg());
                }
            }

            @Override
            public void onADReceiv() {
                LogUtil.e("加载腾讯banner -- onADReceiv");
                if (null != callback) {
                    // The view itself is wrapped and handed over, with true as the third argument.
                    callback.loadFinish(adSlot.getAppId() + "|||" + adSlot.getCodeId(), new TencentBannerADImpl(bv), true);
                }
                //广告结束时间保存到本地
                SpUtils.put(activity,adSlot.getCodeId() + adSlot.getSid() + ":lastRequestTime",System.currentTimeMillis());
            }

        });
        // Results arrive only through the listener set above.
        bv.loadAD();
    }
}
