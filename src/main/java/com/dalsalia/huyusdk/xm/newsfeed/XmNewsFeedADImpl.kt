/*
 * Wraps an already loaded Mimo NewsFeedAd as a template news-feed ad. Only getAdView uses the
 * wrapped ad, asking it for a view in the container given at construction. All text and URL
 * getters return empty strings and getImageList returns null. The report, lifecycle, interaction
 * and listener methods do nothing, and source returns a fixed tag.
 */
package com.dalsalia.huyusdk.xm.newsfeed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.miui.zeus.mimo.sdk.ad.NewsFeedAd
import com.dalsalia.huyusdk.base.BaseAD
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD

class XmNewsFeedADImpl(val newsFeedAd: NewsFeedAd, val container: ViewGroup?) : BaseAD(), INewsFeedAD {
    override fun source(): String {
        return "tentcent_template"
    }

    override fun getInteractionType(): Int {
        return 0
    }

    override fun getImageMode(): Int {
        return 0
    }

    override fun getDescription(): String {
        return ""
    }

    override fun reportAdVideoPlayEnd() {

    }

    override fun getIcon(): String {
        return ""
    }

    override fun getAdActionDescription(): String {
        return ""
    }

    override fun isTemplate(): Boolean {
        return true
    }

    override fun reportAdVideoPlayStart() {

    }

    override fun getTitle(): String {
        return ""
    }

    override fun getVideoCoverImageUrl(): String {
        return ""
    }

    override fun sdkRender(): Boolean {
        return false
    }

    override fun getImageList(): List<String>? {
        return null
    }

    override fun resume() {

    }

    override fun getVideoUrl(): String {
       return ""
    }

    override fun setActivityForDownloadApp(activity: Activity?) {

    }

    override fun getAdSource(): String {
        return ""
    }

    override fun destroy() {

    }

    override fun registerViewForInteraction(container: ViewGroup?, creativeViews: List<View>?) {

    }

    /**
     * The listener is thrown away, so no show or click events reach the caller through this
     * object.
     */
    override fun setNewsFeedListener(newsFeedListenerWithAD: NewsFeedListenerWithAD?) {

    }

    override fun getAdView(): View {
        // Each call asks the wrapped ad for its view using the container held since construction,
        // which may be null.
        return newsFeedAd.updateAdView(container, 0)
    }

}
