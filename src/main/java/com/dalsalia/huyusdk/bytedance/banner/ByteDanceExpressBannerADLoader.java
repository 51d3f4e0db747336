/*
 * Loads a template-rendered banner, keeps only the first returned object, renders it, and reports
 * success to the IADLoaderCallback only after rendering succeeds. Success wraps the object and its
 * rendered view in ByteDanceExpressBannerADImpl, then fills the wrapper's extra map with title,
 * description, image URL and download URL from ByteDanceUtils. Choosing a dislike reason empties
 * the ViewGroup the caller passed in. Both listeners are attached before render() is called.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceUtils;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;
import com.dalsalia.huyusdk.utils.SpUtils;

import java.util.List;
import java.util.Map;

public class ByteDanceExpressBannerADLoader implements IBannerADLoader {

    @Override
    public void loadBannerAD(final Activity activity, final ViewGroup viewGroup, final ADSlot adSlot, final IADLoaderCallback callback) {
        SpUtils.put(activity, adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
        final String adNameAndID = adSlot.getAppId()+"|||"+ adSlot.getCodeId();
        final TTVfNative ttAdNative = ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createVfNative(activity);
        ttAdNative.loadBnExpressVb(AdSlotConvert.convert(adSlot), new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int i, String s) {
                // Error code i is discarded; only message s is passed on.
                callback.loadFailed(adNameAndID, s);
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
                // A null or empty list becomes a failure with a fixed message, so get(0) below
                // never runs on an empty list.
                if(list == null || list.size() == 0){
                    callback.loadFailed(adNameAndID, "no ad loaded");
                    return;
                }
                // The timestamp is refreshed as soon as a non-empty list arrives, so it is updated
                // even if rendering later fails.
                SpUtils.put(activity, adSlot.getCodeId()+adSlot.getSid()+":lastRequestTime", System.currentTimeMillis());
                // Any objects after the first are ignored.
                final TTNtExpressObject expressVf = list.get(0);
                expressVf.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
                    // Click, show and dismiss events are not forwarded to the callback.
                    @Override
                    public void onClicked(View view, int i) {

                    }

                    @Override
                    public void onShow(View view, int i) {

                    }


                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure is reported through loadFailed even though loading
                        // succeeded; ""+s turns a null message into the text null.
                        callback.loadFailed(adNameAndID, ""+s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The view produced by rendering is wrapped; this loader never adds it to
                        // viewGroup itself.
                        IAD iad = new ByteDanceExpressBannerADImpl(expressVf, view);
                        callback.loadFinish(adNameAndID, iad, true);
                        // interaction type 4: download ad
                        if (expressVf.getInteractionType() == 4) {
                            ByteDanceUtils.getPackageName(activity, expressVf, iad);
                        }
                        // The extras are filled after loadFinish has already run, so the callback
                        // may see the map before these keys exist. They are written only when
                        // getExtra returns a non-null map, which is then passed back through
                        // setExtra.
                        Map<String, Object> extraMap = iad.getExtra();
                        if (extraMap != null) {
                            extraMap.put("title", ByteDanceUtils.getTitle(activity, expressVf, 2));
                            extraMap.put("desc", ByteDanceUtils.getDesc(activity, expressVf, 2));
                            extraMap.put("image_url", ByteDanceUtils.getImageUrl(activity, expressVf, 2));
                            extraMap.put("download_url", ByteDanceUtils.getDownLoadUrl(activity, expressVf, 2));
                            iad.setExtra(extraMap);
                        }
                    }
                });

                expressVf.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s) {
                        // This removes every child of the container, not only the ad's view.
                        viewGroup.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Called last so that the interaction listener is already set when render results
                // come back.
                expressVf.render();

            }

        });

    }
}
