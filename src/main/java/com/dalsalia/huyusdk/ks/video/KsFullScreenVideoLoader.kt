/*
 * Requests a Kuaishou full-screen video ad for an ADSlot and reports the result to both the video
 * listener and the loader callback. loadVideoAD checks the slot parameters, records the request
 * time and initialises the SDK when needed. For preloaded slots it also arms a main-thread
 * timeout. An SDK result cancels that timeout, and for preloaded slots the first ad is wrapped in
 * KsFullScreenVideoImpl with the listener attached and passed to loadFinish. The isTimeOut flag is
 * shared between the timeout runnable and the SDK callbacks of one loader instance.
 */
package com.dalsalia.huyusdk.ks.video

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.kwad.sdk.KsAdSDK
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsFullScreenVideoAd
import com.kwad.sdk.protocol.model.AdScene
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.IADLoaderCallback
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback
import com.dalsalia.huyusdk.base.util.ADError
import com.dalsalia.huyusdk.base.util.LogUtil
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD
import com.dalsalia.huyusdk.base.video.IVideoADLoader
import com.dalsalia.huyusdk.ks.KSManager
import com.dalsalia.huyusdk.utils.SpUtils

class KsFullScreenVideoLoader : IVideoADLoader {
    /**控制是否超时*/
    private var isTimeOut = false

    /**
     * Posts the timeout runnable on the main thread, and the SDK callbacks use it to remove that
     * runnable.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        const val TIME_OUT = 0
    }

    private var videoWaitTime: Long  = 0

    override fun loadVideoAD(
        activity: Activity,
        adSlot: ADSlot,
        callback: IADLoaderCallback?,
        videoADListener: IVideoADListenerWithAD?
    ) {

        var appId = adSlot.getAppId()
        var codeId = adSlot.getCodeId()
        var thirdAppKey = adSlot.getThirdAppKey()
        var sid = adSlot.getSid()

        // The sid is not checked here. A missing appId, codeId or third-app key ends the request
        // with a failure.
        if(appId == null || thirdAppKey == null
            || codeId == null){
            videoADListener?.onNoAD(ADError("参数不完整"))
            // A null id concatenates as the text null; for example, appId "123" with a null codeId
            // gives the key "123|||null".
            callback?.loadFailed(appId+"|||"+codeId, "参数不完整")
            return
        }

        videoWaitTime = adSlot.videoWaitTime;


        // The key is codeId directly followed by sid; for example, codeId "9" and sid "s1" give
        // "9s1:lastRequestTime", and the stored value is the current time in milliseconds.
        SpUtils.put(activity,  codeId + sid+":lastRequestTime", System.currentTimeMillis());

        // The SDK is initialised only while KSManager reports that it is not yet initialised,
        // using this slot's appId and the activity's package name.
        if(!KSManager.isKuaiShouInit){
            KSManager.initSDK(activity, appId, activity.getPackageName())
        }

        // The flag is reset at the start of each call, so a later load on the same instance clears
        // a timeout left by an earlier one.
        isTimeOut = false
        // This runnable sets isTimeOut so that a later result of this load is dropped after the
        // timeout failure has already been reported.
        val runnable = Runnable {
            isTimeOut = true
            videoADListener?.onNoAD(ADError("超时"))
            callback?.loadFailed(adSlot.appId + "|||" + adSlot.codeId, "超时")
        }
        val preloadVideoTimeout = adSlot.preloadVideoTimeout
        // Online slots arm no timeout, so only an SDK callback ends their request.
        if(!adSlot.isOnlineVideo) {
            //预加载视频，需要设置超时
            mHandler.postDelayed(runnable, preloadVideoTimeout)
        }

        // A codeId that is not numeric makes toLong throw before any request is made.
        val scene = AdScene(codeId.toLong())
        // If no ad manager is returned, no SDK callback arrives; for a preloaded slot, only the
        // timeout then reports a failure.
        val adManager: IAdRequestManager? = KsAdSDK.getAdManager()
        adManager?.loadFullScreenVideoAd(scene, object : IAdRequestManager.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                if (isTimeOut) {
                    return
                }
                // Cancelling the runnable here prevents a second, timeout failure after this error
                // has been reported.
                mHandler.removeCallbacks(runnable)

                videoADListener?.onNoAD(ADError(message))
                callback?.loadFailed(
                    adSlot.appId.toString()+"|||"+adSlot.codeId,
                    message
                )
                LogUtil.e("快手全屏视频加载失败:$message")
            }

            override fun onFullScreenVideoAdLoad(adList: List<KsFullScreenVideoAd>?) {
                if (isTimeOut) {
                    return
                }
                mHandler.removeCallbacks(runnable)
                // An empty or null list counts as a failure for both online and preloaded slots.
                if (adList == null || adList.isEmpty()) {
                    videoADListener?.onNoAD(ADError("广告列表为空"))
                    callback?.loadFailed(appId+"|||"+codeId, "广告列表为空")
                    return
                }
                // onADLoaded fires for every non-empty result, including online slots, and is
                // called before loadFinish.
                if(callback is IVideoADLoaderCallback) {
                    callback.onADLoaded(adSlot.appId.toString()+"|||"+adSlot.codeId);
                }
                // Only the first ad is used, and only for preloaded slots whose ad is still
                // enabled; a disabled one is a failure. Online slots get no loadFinish here.
                if(!adSlot.isOnlineVideo && adList.first().isAdEnable) {
                    callback?.loadFinish(
                        (adSlot.appId.toString() + "|||" + adSlot.codeId),
                        KsFullScreenVideoImpl(adList.first())
                            .apply {
                            setVideoADListener(videoADListener)
                        }, true
                    )
                } else if (!adSlot.isOnlineVideo) {
                    videoADListener?.onNoAD(ADError("广告不可用"))
                    callback?.loadFailed(adSlot.appId.toString()+"|||"+adSlot.codeId, "广告不可用")
                }
                LogUtil.e( "快手全屏视频加载成功")
            }
        })
    }

}
