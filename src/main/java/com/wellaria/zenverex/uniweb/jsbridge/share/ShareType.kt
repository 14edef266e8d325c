/*
 * Integer codes for share targets, which ShareJsBridge collects into Share.type in the fixed 1 to
 * 5 order.
 */
package com.wellaria.zenverex.uniweb.jsbridge.share

object ShareType {

    /**
     * 分享微信朋友圈
     */
    const val SHARE_TYPE_WECHAT_MOMENTS = 1

    /**
     * 分享到微信
     */
    const val SHARE_TYPE_WECHAT = 2

    /**
     * 分享到QQ
     */
    const val SHARE_TYPE_QQ = 3

    /**
     * 分享到QQZONE
     */
    const val SHARE_TYPE_QQZONE = 4

    /**
     * 分享短信
     */
    const val SHARE_TYPE_SMS = 5

}
