/*
 * Serializable description of one share, with title, content, target, icon, link and mini-program
 * fields. type holds one of the string codes defined in the companion, so it is compared as a
 * string, not as a number.
 */
package com.sydavex.share

import java.io.Serializable

class ShareEntity(
    var action: String,
    var title: String,
    // 分享类型- 0链接、1小程序、2海报
    var type: String,
    // 分享目标
    var to: String,
    // 分享内容描述
    var content: String,
    // 图标地址
    var icon_url: String,
    // type为0时的链接地址
    var link_url: String,
    var miniprogram_path: String,
    var miniprogram_webpage_url: String,
    var miniprogram_id: String,
    var miniprogram_type: String
) : Serializable {
    companion object{
        /**
         * 网页链接
         */
        const val TYPE_WEB_LINK = "0"

        /**
         * 海报分享
         */
        const val TYPE_POSTERS = "2"

        /**
         * 小程序
         */
        const val TYPE_MINI_PROGRAM = "1"
    }
}
