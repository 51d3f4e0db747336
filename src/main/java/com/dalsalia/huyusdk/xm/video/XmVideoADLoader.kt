/*
 * Loads a rewarded video through the Mimo reward-video worker and reports each outcome to the
 * IADLoaderCallback, keyed as appId|||codeId, and to the optional IVideoADListenerWithAD. A load
 * validates the slot, starts a main-thread timeout for preloaded videos, waits briefly for
 * XmADManager, then builds the worker and installs a listener that reads the shared fields. The
 * isTimeOut and isRewarded flags are reset per load and decide which worker callbacks still
 * report. The XmVideoADImpl made on load is the object passed to later show, click and completion
 * events.
 */
package com.dalsalia.huyusdk.xm.video

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.miui.zeus.mimo.sdk.MimoSdk
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.IADLoaderCallback
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback
import com.dalsalia.huyusdk.base.util.ADError
import com.dalsalia.huyusdk.base.util.LogUtil
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD
import com.dalsalia.huyusdk.base.video.IVideoADLoader
import com.dalsalia.huyusdk.utils.SpUtils
import com.dalsalia.huyusdk.xm.XmADManager
import com.xiaomi.ad.common.pojo.AdType

class XmVideoADLoader : IVideoADLoader {
    /**
     * Set by the timeout runnable; once true, load results from the worker are ignored.
     */
    private var isTimeOut = false
    private var isRewarded = false
    /**
     * Seconds the online-video path allows between request and load, copied from the slot on each
     * load.
     */
    private var videoWaitTime: Long = 0
    /**
     * Set in onAdLoaded to whether the load arrived in time; false stops all further reporting of
     * that load.
     */
    private var mIsGetUrl = false
    private lateinit var rewardVideoAd: IRewardVideoAdWorker
    /**
     * Main-looper handler, so the timeout runs on the UI thread and can be cancelled with
     * removeCallbacks.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var xmVideoAD: XmVideoADImpl

    override fun loadVideoAD(activity: Activity?, adSlot: ADSlot?, callback: IADLoaderCallback?, videoADListener: IVideoADListenerWithAD?) {
        // Written before validation, so with a null slot the key is built from the text null for
        // both codeId and sid.
        SpUtils.put(activity, adSlot?.codeId + adSlot?.sid + ":lastRequestTime",System.currentTimeMillis())
        if (LogUtil.isLogOn()) {
            MimoSdk.setDebug(true)
            MimoSdk.setStaging(true)
        }
        val app = adSlot?.appId
        val code = adSlot?.codeId
        val key = adSlot?.thirdAppKey
        // Ends the load with a failure.
        if (activity == null || app == null || key==null || code==null) {
            videoADListener?.onNoAD(ADError("参数不完整"))
            // With a missing appId or codeId the key contains the text null, for example
            // null|||null.
            callback?.loadFailed(app+"|||"+code, "参数不完整")
            return
        }
        // adSlot is non-null here because codeId passed the null check above.
        videoWaitTime = adSlot!!.videoWaitTime
        val startTime: Long = System.currentTimeMillis()
        XmADManager.init(activity, adSlot.appId)
        val preloadVideoTimeout = adSlot.preloadVideoTimeout
        isTimeOut = false
        isRewarded = false
        // The timeout reports failure to both listener and callback. isTimeOut then makes a later
        // onAdFailed or onAdLoaded of this load return early, so only one result is reported.
        val overdue = Runnable {
            isTimeOut = true
            videoADListener?.onNoAD(ADError("超时"))
            callback!!.loadFailed(adSlot.appId+"|||"+adSlot.codeId, "超时")
        }

        //是否是实时视频
        if (!adSlot.isOnlineVideo) {
            // Online videos get no timer; their deadline is the videoWaitTime check in onAdLoaded.
            mHandler.postDelayed(overdue, preloadVideoTimeout)
        }
        var count = 0
        // Polls up to 11 times at 100 ms, so it blocks the calling thread for at most about 1.1 s
        // and then continues even if XmADManager.ok is still false.
        while (!XmADManager.ok and (count <= 10)) {
            Thread.sleep(100)
            count++
        }
        rewardVideoAd = AdWorkerFactory.getRewardVideoAdWorker(activity, code, AdType.AD_REWARDED_VIDEO)
        rewardVideoAd.setListener(object : MimoRewardVideoListener {
            // 广告播放出现错误
            override fun onAdFailed(msg: String?) {
                if (isTimeOut) return
                // Cancels the pending timeout so it cannot report a second failure.
                mHandler.removeCallbacks(overdue)
                videoADListener?.onNoAD(ADError(msg))
                callback!!.loadFailed(adSlot.appId+"|||"+adSlot.codeId, msg)
            }

            // 广告黎明被关闭的时候回调
            override fun onAdDismissed() {
                videoADListener?.onAdClose()
            }

            // 广告被展示的时候回调，一般可以计算展示次数之类的统计操作
            override fun onAdPresent() {
                videoADListener?.onAdShow(xmVideoAD)
            }

            // 广告被点击的时候回调
            override fun onAdClick() {
                videoADListener?.onAdVideoBarClick(xmVideoAD)
            }

            // 广告播放完毕
            override fun onVideoComplete() {
                // isRewarded is reset by each load, so only the first completion of the loaded ad
                // triggers completion and reward.
                if (!isRewarded) {
                    isRewarded = true
                    videoADListener?.onVideoComplete(xmVideoAD)
                    // The reward is always reported as verified, with amount 300 and the fixed
                    // name shown.
                    videoADListener?.onRewardVerify(xmVideoAD,true,300,"tencent")
                }
            }

            /**
             * 来获取广告是否获取到了数据，从而选择开启广告展示的窗口，当广告加载成功时自动回调
             */
            override fun onAdLoaded(p0: Int) {
                if (isTimeOut) return
                val endTime: Long = System.currentTimeMillis()
                if (adSlot.isOnlineVideo) {
                    // videoWaitTime is in seconds: with 5, a load after 5000 ms counts as too
                    // late, a failure for both the listener and the callback.
                    if (endTime - startTime > videoWaitTime * 1000) {
                        mIsGetUrl = false
                        videoADListener?.onNoAD(ADError("在waittime时间内没获取到播放的url"))
                        callback?.loadFailed(adSlot.appId+"|||"+adSlot.codeId, "在waittime时间内没获取到播放的url")
                    } else {
                        mIsGetUrl = true
                    }
                } else {
                    mIsGetUrl = true
                }
                // A late online load was already reported as failed above, so nothing more is
                // reported.
                if (!mIsGetUrl) {
                    return
                }
                mHandler.removeCallbacks(overdue)
                LogUtil.e("gdt 激励视频 onADLoad ")
                LogUtil.e("gdt 激励视频 onADLoad loadFinish")
                if (callback is IVideoADLoaderCallback) {
                    callback.onADLoaded(adSlot.appId+"|||"+adSlot.codeId)
                }

                // 表示是实时视频
                if (adSlot.isOnlineVideo) {
                    if (videoADListener != null) {
                        xmVideoAD = XmVideoADImpl(rewardVideoAd)
                        callback!!.loadFinish(adSlot.appId+"|||"+adSlot.codeId, xmVideoAD, false)
                        videoADListener.onADLoaded(xmVideoAD)
                    }
                } else{
                    if (videoADListener != null) {
                        xmVideoAD = XmVideoADImpl(rewardVideoAd)
                        callback!!.loadFinish(adSlot.appId+"|||"+adSlot.codeId, xmVideoAD, true)
                    }
                }
                // Overwrites the request time with the load time on success.
                SpUtils.put(activity, adSlot.codeId + adSlot.sid+":lastRequestTime", System.currentTimeMillis())
            }

            // 当广告播放的时候被回调
            override fun onVideoStart() {
            }

            // 当广告播放暂停时回调
            override fun onVideoPause() {
            }

            // 赞没大用
            override fun onStimulateSuccess() {
            }
        })
        //load即可加载广告
        if (!rewardVideoAd.isReady)
            rewardVideoAd.load()
    }
}
