/*
 * Loads one Mimo news-feed ad under a timeout and then serves as the loaded ad itself.
 * loadNewsFeedAD checks the slot, starts the SDK, posts a timeout runnable on the main looper and
 * then starts the load. A result that arrives after the timeout has fired returns early, and a
 * result that arrives in time removes the pending timeout. Show and click events go to a separate
 * listener that setNewsFeedListener must supply beforehand. After a load, getAdView builds the
 * view inside a new FrameLayout made from the stored activity.
 */
package com.dalsalia.huyusdk.xm.newsfeed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.miui.zeus.mimo.sdk.ad.NewsFeedAd
import com.miui.zeus.mimo.sdk.listener.MimoAdListener
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.BaseAD
import com.dalsalia.huyusdk.base.IADLoaderCallback
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD
import com.dalsalia.huyusdk.base.util.ADError
import com.dalsalia.huyusdk.utils.SpUtils
import com.dalsalia.huyusdk.xm.XmADManager

class XmNewsFeedADLoader : BaseAD(), INewsFeedADLoader, INewsFeedAD {
    /**
     * Cleared by each load and set by its timeout runnable. Once it is true, that load's late
     * results are dropped.
     */
    private var isTimeOut: Boolean = false
    /**
     * The handler is bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * This is replaced on every load, and calling getAdView before the first load throws.
     */
    private lateinit var mNewsFeedAd: NewsFeedAd
    /**
     * This is set only through setNewsFeedListener; onAdPresent or onAdClick firing before that
     * throws on the lateinit read.
     */
    private lateinit var outerListener: NewsFeedListenerWithAD
    /**
     * Delay for the timeout in milliseconds, taken from the slot's preloadVideoTimeout.
     */
    private var waitTime: Long = 0
    private var container: ViewGroup? = null
    /**
     * Holds the last non-null activity passed to a load, which getAdView needs to build its
     * FrameLayout.
     */
    private lateinit var activity: Activity
    override fun loadNewsFeedAD(
        activity: Activity?,
        viewGroup: ViewGroup?,
        adSlot: ADSlot?,
        loaderCallback: IADLoaderCallback?,
        listenerWithAD: NewsFeedListenerWithAD?
    ) {
        // Null arguments keep the values from an earlier load instead of clearing them.
        if (viewGroup != null) {
            this.container = viewGroup
        }
        if (activity != null) {
            this.activity = activity
        }
        // This runs before the check below and uses safe calls, so a null slot still writes under
        // the key "nullnull:lastRequestTime".
        SpUtils.put(
            activity,
            adSlot?.codeId + adSlot?.sid + ":lastRequestTime",
            System.currentTimeMillis()
        )
        val appId = adSlot?.appId
        val codeId = adSlot?.codeId
        val appKey = adSlot?.thirdAppKey
        // Any missing id, app key or activity ends the load with a failure.
        if (appId == null || codeId == null || appKey == null || null == activity) {
            listenerWithAD?.onNoAD(ADError("参数不完整"))
            // If appId is missing, the key reads like "null|||c1".
            loaderCallback?.loadFailed(appId + "|||" + codeId, "参数不完整")
            return
        }
        // 使用mimo 信息流广告
        XmADManager.init(activity, adSlot!!.appId)
        // 超时处理
        isTimeOut = false
        // When it fires, the runnable sets the flag first, so an SDK result that comes later
        // returns early instead of reporting a second outcome.
        var runnable = Runnable {
            isTimeOut = true
            listenerWithAD?.onNoAD(ADError("超时"))
            loaderCallback?.loadFailed(adSlot!!.appId + "|||" + adSlot!!.codeId, "超时")
        }
        // With a preloadVideoTimeout of 3000, the runnable fires 3 seconds after posting unless a
        // result removes it first.
        waitTime = adSlot.preloadVideoTimeout
        mHandler.postDelayed(runnable, waitTime)

        mNewsFeedAd =
            NewsFeedAd(object : MimoAdListener {
                override fun onAdFailed(msg: String?) {
                    if (isTimeOut) {
                        return
                    }
                    mHandler.removeCallbacks(runnable)
                    listenerWithAD?.onNoAD(ADError("渲染失败"))
                    // The listener gets a fixed message, while the callback gets the SDK's msg,
                    // which may be null.
                    loaderCallback?.loadFailed(adSlot!!.appId + "|||" + adSlot!!.codeId, msg)

                }

                override fun onAdPresent() {
                    // The loader reports itself as the ad that was shown.
                    outerListener.onADShow(this@XmNewsFeedADLoader)
                }

                override fun onStimulateSuccess() {

                }

                override fun onAdClick() {

                    // No clicked view is available here, so null is passed.
                    outerListener.onADCreativeClick(null, this@XmNewsFeedADLoader)
                }

                override fun onAdDismissed() {

                }

                override fun onAdLoaded(adCount: Int) {
                    if (isTimeOut) {
                        return
                    }
                    mHandler.removeCallbacks(runnable)

                    // A count of zero is reported as empty data rather than as success.
                    if (adCount > 0) {
                        SpUtils.put(
                            activity,
                            adSlot.codeId + adSlot.sid + ":lastRequestTime",
                            System.currentTimeMillis()
                        )
                        // Only callbacks of this wider type get onADLoaded, and it comes before
                        // loadFinish.
                        if (loaderCallback is INewsFeedADLoaderCallback) {
                            loaderCallback?.onADLoaded(adSlot!!.appId + "|||" + adSlot!!.codeId)
                        }
                        // The loader hands itself back as the ad, so the caller later calls
                        // getAdView on this same object.
                        loaderCallback?.loadFinish(
                            adSlot!!.appId + "|||" + adSlot!!.codeId,
                            this@XmNewsFeedADLoader,
                            false
                        )
                    } else {
                        if (isTimeOut) {
                            return
                        }
                        mHandler.removeCallbacks(runnable)

                        listenerWithAD?.onNoAD(ADError("广告返回数据为空"))
                        loaderCallback?.loadFailed(
                            adSlot!!.appId + "|||" + adSlot!!.codeId,
                            "广告返回数据为空"
                        )
                    }
                }

            })
        // The request starts only after the timeout has been posted, so the timer covers the whole
        // load.
        mNewsFeedAd.load(codeId)
    }

    override fun setNewsFeedListener(newsFeedListenerWithAD: NewsFeedListenerWithAD?) {
        if (newsFeedListenerWithAD != null) {
            this.outerListener = newsFeedListenerWithAD
        }
    }

    override fun getAdView(): View {
        // Each call makes a new FrameLayout from the stored activity; the viewGroup given to the
        // load is not used here.
        return mNewsFeedAd.updateAdView(FrameLayout(activity), 0)
    }

    /**
     * From here on, the ad acts as a template: text and image getters return empty or null, and
     * the report, lifecycle and interaction methods do nothing.
     */
    override fun getImageList(): List<String>? {
        return null
    }

    override fun reportAdVideoPlayStart() {

    }

    override fun getAdActionDescription(): String {
        return ""
    }

    override fun getVideoUrl(): String {
        return ""
    }

    override fun registerViewForInteraction(container: ViewGroup?, creativeViews: List<View>?) {

    }

    override fun isTemplate(): Boolean {
        return true
    }

    override fun getVideoCoverImageUrl(): String {
        return ""
    }

    override fun sdkRender(): Boolean {
        return false
    }

    override fun reportAdVideoPlayEnd() {

    }

    override fun destroy() {

    }

    override fun getInteractionType(): Int {
        return 0
    }

    override fun getImageMode(): Int {
        return 0
    }

    /**
     * This returns the same fixed source tag as XmNewsFeedADImpl.
     */
    override fun source(): String {
       return "tentcent_template"
    }

    override fun setActivityForDownloadApp(activity: Activity?) {

    }

    override fun getTitle(): String {
        return ""
    }

    override fun getAdSource(): String {
       return ""
    }

    override fun getDescription(): String {
       return ""
    }

    override fun resume() {

    }

    override fun getIcon(): String {
       return ""
    }

}
