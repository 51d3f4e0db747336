/*
 * Requests a banner ad from the vlion BannerManager into the caller's container and passes the
 * SDK's callbacks on. Request results go to the IADLoaderCallback under the key "appId|||codeId",
 * and show, click and close events go to the listener stored by setBannerListener. loadBannerAD
 * records a request timestamp in SpUtils, initialises the SDK with the slot's app id, then builds
 * and requests the banner. The listener field is read only when an event fires.
 */
package com.dalsalia.huyusdk.rs.banner;

import android.app.Activity;
import android.view.ViewGroup;

import cn.vlion.ad.moudle.banner.BannerManager;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.rs.RuiShiManage;
import com.dalsalia.huyusdk.utils.SpUtils;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

public class RuiShiBannerADLoader extends BaseAD implements IBannerADLoader,IBannerAD {

    /**
     * Stays null until setBannerListener runs; until then each display callback skips it and drops
     * the show, click or close event.
     */
    private BannerListenerWithAD mBannerListener;
    /**
     * Replaced on every loadBannerAD call.
     */
    private BannerManager bannerManager;

    @Override
    public void loadBannerAD(Activity activity, ViewGroup viewGroup, ADSlot adSlot, IADLoaderCallback iadLoaderCallback) {
        // The key joins code id and sid, so code "123" with sid "a" gives "123a:lastRequestTime";
        // a successful request writes the key again with its own time.
        SpUtils.put(activity,adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime",System.currentTimeMillis());
        final String appId = adSlot.getAppId();
        final String adPlaceId = adSlot.getCodeId();
        // Runs on every load, before the banner is requested, with this slot's app id.
        RuiShiManage.initRuiShi(activity, appId);
        LogUtil.e("statInfo:"+viewGroup.getWidth()+"  "+viewGroup.getHeight());
        // The size, container and scaling settings are applied before getBannerView, which takes
        // the activity, place id and listener.
        bannerManager = BannerManager.initBanner()
                .setImageAcceptedSize(640, 100)
                .setBannerContainer(viewGroup)
                .setAdScalingModel(4097)
                .getBannerView(activity, adPlaceId, new BannerViewListener() {
                    @Override
                    public void onRequestSuccess(String s, int i, int i1) {
                        if(LogUtil.isLogOn()) {
                            LogUtil.e("瑞狮Banner广告 onError " + i + " " + s);
                        }
                        // The loader itself is reported as the ad object, with false as the third
                        // argument.
                        iadLoaderCallback.loadFinish(adSlot.getAppId()+"|||"+adSlot.getCodeId(),RuiShiBannerADLoader.this,false);
                        SpUtils.put(activity,adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime",System.currentTimeMillis());
                    }

                    @Override
                    public void onRequestFailed(String s, int i, String s1) {
                        if(LogUtil.isLogOn()){
                            LogUtil.e("瑞狮Banner广告 onError "+i+" "+s);
                        }

                        // Only the message s is forwarded; the numeric code i is only logged.
                        iadLoaderCallback.loadFailed(adSlot.getAppId()+"|||"+adSlot.getCodeId(),s);
                    }

                    @Override
                    public void onShowSuccess(String s) {
                        if(mBannerListener!=null){
                            mBannerListener.onADPresent(RuiShiBannerADLoader.this);
                        }

                    }

                    @Override
                    public void onShowFailed(String s, int i, String s1) {

                    }

                    @Override
                    public void onBannerClicked(String s) {
                        if(mBannerListener!=null){
                            mBannerListener.onADClicked(RuiShiBannerADLoader.this);
                        }

                    }

                    @Override
                    public void onExposure(String s) {

                    }

                    @Override
                    public void onBannerClose(String s) {
                        if(mBannerListener!=null){
                            // Unlike the present and click events, dismissal passes no ad object.
                            mBannerListener.onADDismissed();
                        }
                    }
                });
    }

    @Override
    public void setBannerListener(BannerListenerWithAD bannerListenerWithAD) {
        // Storing the listener after loadBannerAD still works for later events, because each
        // callback reads the field when it fires.
        mBannerListener = bannerListenerWithAD;

    }

    @Override
    public void show(ViewGroup adContainer) {

    }
}
