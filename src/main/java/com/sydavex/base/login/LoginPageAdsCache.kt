/*
 * Holds the current login-page ad in process memory. updateAds replaces every field at once and
 * resets the shown flag, markShown records a display, and clear empties everything. hasAds is true
 * only when the image URL has non-blank text.
 */
package com.sydavex.base.login

/**
 * 登录页广告数据缓存。
 */
object LoginPageAdsCache {

    var imageUrl: String? = null
        private set
    var actionLink: String? = null
        private set
    var wxLinkId: String? = null
        private set
    var adId: String = ""
        private set
    var adName: String = ""
        private set

    /** 当前广告是否已展示过，更新广告后重置 */
    var hasShown: Boolean = false
        private set

    val hasAds: Boolean get() = !imageUrl.isNullOrBlank()

    fun updateAds(
        imageUrl: String?,
        actionLink: String?,
        wxLinkId: String?,
        adId: String = "",
        adName: String = ""
    ) {
        this.imageUrl = imageUrl
        this.actionLink = actionLink
        this.wxLinkId = wxLinkId
        this.adId = adId
        this.adName = adName
        // A new ad counts as unseen even if the same values are passed again.
        this.hasShown = false
    }

    fun markShown() {
        hasShown = true
    }

    fun clear() {
        imageUrl = null
        actionLink = null
        wxLinkId = null
        adId = ""
        adName = ""
        hasShown = false
    }
}
