/*
 * Adapts the portrait splash SDK's listener to the common splash listener, passing the caller's ad
 * object with every event. Presentation reports both the load time and the presentation, then
 * records the current time for the slot. A failure becomes onNoAD carrying the SDK's message, and
 * the load-count and stimulate callbacks are ignored.
 */
package com.dalsalia.huyusdk.xm.splash

import android.app.Activity
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.IAD
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD
import com.dalsalia.huyusdk.base.util.ADError
import com.dalsalia.huyusdk.utils.SpUtils

/**
 * 小米 竖屏开屏: forwards the splash's events to the listener with the caller's ad.
 */
class XmPortraitSplashAdListener(
    private val listener: SplashADListenerWithAD?,
    private val iad: IAD?,
    private val startTime: Long,
    private val activity: Activity?,
    private val adSlot: ADSlot
) : MimoAdListener {

    override fun onAdPresent() {
        // The load time runs from startTime to presentation, e.g. 1000 and 1800 give "800".
        listener?.onADLoaded(iad, (System.currentTimeMillis() - startTime).toString())
        // The time is then stored under codeId + sid + ":lastRequestTime", e.g. codeId "c1" and
        // sid "s2" give "c1s2:lastRequestTime"; with a null activity, SpUtils uses the application
        // context.
        listener?.onADPresent(iad)
        //记录展示时间
        SpUtils.put(activity, adSlot.codeId + adSlot.sid + ":lastRequestTime", System.currentTimeMillis())
    }

    override fun onAdClick() {
        listener?.onADClicked(iad)
    }

    override fun onAdDismissed() {
        listener?.onADDismissed()
    }

    override fun onAdFailed(msg: String?) {
        listener?.onNoAD(ADError(msg))
    }

    override fun onAdLoaded(count: Int) {
    }

    override fun onStimulateSuccess() {
    }
}
