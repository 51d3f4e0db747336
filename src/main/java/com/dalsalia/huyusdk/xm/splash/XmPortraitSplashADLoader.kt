package com.dalsalia.huyusdk.xm.splash

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.miui.zeus.mimo.sdk.MimoSdk
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory
import com.miui.zeus.mimo.sdk.ad.IAdWorker
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.IAD
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD
import com.dalsalia.huyusdk.base.util.ADError
import com.dalsalia.huyusdk.base.util.LogUtil
import com.dalsalia.huyusdk.utils.SpUtils
import com.dalsalia.huyusdk.xm.XmADManager
import com.xiaomi.ad.common.pojo.AdType

class XmPortraitSplashADLoader : IPortraitSplashADLoader {

    lateinit var adWorker: IAdWorker

    override fun loadSplashAD(
        activity: Activity?,
        container: ViewGroup?,
        skipView: View?,
        adSlot: ADSlot?,
        splashADListenerWithAD: SplashADListenerWithAD?,
        iad: IAD?
    ) {
        try {
            // A null adSlot throws here, the catch below reports it, and nothing loads. The
            // lastRequestTime key (codeId + sid) is written before the request, so it records
            // attempts, not successes.
            SpUtils.put(activity, adSlot!!.codeId + adSlot.sid + ":lastRequestTime",System.currentTimeMillis())
            val startTime: Long = System.currentTimeMillis()
            // Init runs only with a non-null activity, but getAdWorker below is still called
            // either way.
            activity?.let { XmADManager.init(it, adSlot.appId) }
            if (LogUtil.isLogOn()) {
                MimoSdk.setDebug(true)
                MimoSdk.setStaging(true)
            }
            adWorker = AdWorkerFactory.getAdWorker(
                activity,
                container,
                XmPortraitSplashAdListener(
                    splashADListenerWithAD,
                    iad,
                    startTime, activity, adSlot
                ),
                AdType.AD_SPLASH
            )
            adWorker.loadAndShow(adSlot.codeId)
        } catch (e: Exception) {
            // Every failure, including a null slot, reaches the listener as no ad.
            e.printStackTrace()
            splashADListenerWithAD?.onNoAD(ADError(e.message))
        }
    }
}
