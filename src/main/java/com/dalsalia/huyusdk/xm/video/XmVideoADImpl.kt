/*
 * Wraps a reward-video worker as an IVideoAD that the loader hands out; showing calls the worker's
 * show only when an activity is given, and the lifecycle, download-bar and listener calls do
 * nothing.
 */
package com.dalsalia.huyusdk.xm.video

import android.app.Activity

import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker
import com.dalsalia.huyusdk.base.BaseAD
import com.dalsalia.huyusdk.base.video.IVideoAD
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD

class XmVideoADImpl(val adWorker: IRewardVideoAdWorker) : BaseAD(), IVideoAD {
    override fun onDestroy() {
    }

    /**
     * Returns false, so back presses are never consumed here.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    override fun onStart() {
    }

    override fun onPause() {
    }

    override fun showVideoAD(activity: Activity?) {
        activity?.let { adWorker.show() }
    }

    override fun setShowDownLoadBar(showDownLoadBar: Boolean) {
    }

    override fun setVideoADListener(videoADListener: IVideoADListenerWithAD?) {
    }

}
