/*
 * Base for share handlers; each method returns an empty string unless a subclass overrides it for
 * that kind of share.
 */
package com.sydavex.share

abstract class BaseShare {

    // 分享文本
    open fun shareText(shareEntity: ShareEntity): String {
        return ""
    }

    // 分享图片
    open fun shareImage(shareEntity: ShareEntity): String {
        return ""
    }

    // 分享视频
    open fun shareVideo(shareEntity: ShareEntity): String {
        return ""
    }

    // 分享小程序
    open fun shareMiniProgram(shareEntity: ShareEntity): String {
        return ""
    }
}
