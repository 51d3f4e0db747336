/*
 * Adapts a Kuaishou full-screen video ad to the IVideoAD interface. setVideoADListener translates
 * the SDK's interaction callbacks into IVideoADListenerWithAD events, and showVideoAD displays the
 * ad only while it is enabled. All lifecycle hooks are empty, and a back press is never consumed.
 */
package com.dalsalia.huyusdk.ks.video

import android.app.Activity

import com.kwad.sdk.export.i.KsFullScreenVideoAd
import com.dalsalia.huyusdk.base.BaseAD
import com.dalsalia.huyusdk.base.util.ADError
import com.dalsalia.huyusdk.base.video.IVideoAD
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD

/**
 * 快手 全屏视频
 */
class KsFullScreenVideoImpl (
    private val ad: KsFullScreenVideoAd
) : BaseAD(), IVideoAD {

    override fun showVideoAD(activity: Activity) {
        // A disabled ad is skipped without any listener callback.
        if(ad.isAdEnable) {
            ad.showFullScreenVideoAd(activity, null)
        }
    }

    /**
     * The loader attaches the listener before handing the ad to loadFinish, so events from
     * showVideoAD reach it.
     */
    override fun setVideoADListener(videoADListener: IVideoADListenerWithAD?) {

        ad.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener{

            // Both a page dismiss and a skipped video report onAdClose.
            override fun onPageDismiss() {
                videoADListener?.onAdClose();
            }

            override fun onSkippedVideo() {
               videoADListener?.onAdClose();
            }

            // The end of playback reports completion first, then a reward callback with the fixed
            // arguments false, 100 and an empty string.
            override fun onVideoPlayEnd() {
                videoADListener?.onVideoComplete(this@KsFullScreenVideoImpl);
                videoADListener?.onRewardVerify(this@KsFullScreenVideoImpl,false,100,"")
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                // A playback error is reported as onNoAD, with the SDK code and extra joined into
                // the message.
                videoADListener?.onNoAD(ADError("code:"+code+", extra:"+extra))
            }

            override fun onVideoPlayStart() {
               videoADListener?.onAdShow(this@KsFullScreenVideoImpl)
            }

            override fun onAdClicked() {
                videoADListener?.onAdVideoBarClick(this@KsFullScreenVideoImpl)
            }

        })
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun setShowDownLoadBar(showDownLoadBar: Boolean) {
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
