/*
 * Loads a Mimo banner into a caller's view group and passes on its events. loadBannerAD stores a
 * request timestamp, starts the SDK, builds an ad worker and calls loadAndShow right away. Load
 * results go to the loader callback, while present, click and dismiss events go to the listener
 * from setBannerListener. That listener must be set before the ad presents, is clicked or is
 * dismissed, because reading the lateinit field before then throws.
 */
package com.dalsalia.huyusdk.xm.banner

import android.app.Activity
import android.view.ViewGroup
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.ad.IAdWorker
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.BaseAD
import com.dalsalia.huyusdk.base.IADLoaderCallback
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD
import com.dalsalia.huyusdk.base.banner.IBannerAD
import com.dalsalia.huyusdk.base.banner.IBannerADLoader
import com.dalsalia.huyusdk.utils.SpUtils
import com.dalsalia.huyusdk.xm.XmADManager
import com.xiaomi.ad.common.pojo.AdType

class XmBannerADLoader : BaseAD(), IBannerADLoader, IBannerAD {
    private lateinit var mBannerListener: BannerListenerWithAD
    lateinit var mBannerAd: IAdWorker
    override fun loadBannerAD(
        activity: Activity?,
        viewGroup: ViewGroup?,
        adSlot: ADSlot?,
        loaderCallback: IADLoaderCallback?
    ) {
        // The key joins codeId, sid and a fixed suffix, so codeId "c1" and sid "s2" give
        // "c1s2:lastRequestTime"; adSlot must not be null here, or !! throws.
        SpUtils.put(
            activity,
            adSlot!!.codeId + adSlot!!.sid + ":lastRequestTime",
            System.currentTimeMillis()
        )
        activity?.apply {
            XmADManager.init(this, adSlot.appId)
        }
        // The worker is kept so that show can use it later; calling show before any load throws,
        // because the property is lateinit.
        mBannerAd =
            AdWorkerFactory.getAdWorker(activity, viewGroup, object : MimoAdListener {
                override fun onAdFailed(msg: String?) {
                    // The key sent with each result joins appId, "|||" and codeId, so appId "a1"
                    // and codeId "c1" give "a1|||c1".
                    loaderCallback?.loadFailed(
                        adSlot.appId + "|||" + adSlot.codeId,
                        "加载banner失败 " + msg
                    )
                }

                override fun onAdDismissed() {
                    mBannerListener.onADDismissed()
                }

                override fun onAdPresent() {
                    mBannerListener.onADPresent(this@XmBannerADLoader)
                }

                override fun onStimulateSuccess() {
                }

                override fun onAdClick() {
                    mBannerListener.onADClicked(this@XmBannerADLoader)
                }

                override fun onAdLoaded(p0: Int) {
                    loaderCallback?.loadFinish(
                        adSlot.appId + "|||" + adSlot.codeId,
                        this@XmBannerADLoader,
                        true
                    )
                    // Success writes the same key again, so it ends up holding the time the load
                    // finished rather than the time it started.
                    SpUtils.put(
                        activity,
                        adSlot!!.codeId + adSlot!!.sid + ":lastRequestTime",
                        System.currentTimeMillis()
                    )
                }

            }, AdType.AD_BANNER)
        mBannerAd.loadAndShow(adSlot.codeId)
    }

    /**
     * A null listener is ignored and leaves any earlier listener in place.
     */
    override fun setBannerListener(bannerListener: BannerListenerWithAD?) {
        if (bannerListener != null) {
            mBannerListener = bannerListener
        }
    }

    override fun show(viewGroup: ViewGroup?) {
        mBannerAd?.show()
    }

}
