/*
 * Sends images, text, webpage links and mini-program cards to WeChat through the injected IWXAPI,
 * and can also launch a mini program. Each share method checks its ShareEntity and turns the
 * picture into a Bitmap or into compressed bytes. It then builds a WXMediaMessage through
 * WXShareTool, wraps it in a SendMessageToWX.Req and hands that to sendReq. Results come back as
 * strings rather than exceptions: RESULT_OK when sendReq returns true, otherwise a message naming
 * the step that failed. The target scene is chosen on each call from shareEntity.to.
 */
package com.sydavex.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.sydavex.util.DevLog

open class WXShare(context: Context, api: IWXAPI) : BaseShare() {

    /**
     * Every request built here goes out through this one API instance.
     */
    private var mWXAPI: IWXAPI = api
    private var SCENE_SEND_TO_WX: Int = SendMessageToWX.Req.WXSceneSession
    private val SCENE_SEND_TO_PYQ: Int = SendMessageToWX.Req.WXSceneTimeline
    private val SCENE_FAVORITE: Int = SendMessageToWX.Req.WXSceneFavorite
    private val mContext: Context = context
    /**
     * _10KB (10240) caps the text length in shareText, and _10M (10485760) is compared with bitmap
     * byte counts.
     */
    private val _10KB = 10 * 1024
    private val _10M = 10 * 1024 * 1024

    companion object {
        /**
         * This is the success value of the share methods; openWxApplet returns the same literal
         * "OK", so callers can compare every result against RESULT_OK.
         */
        const val RESULT_OK: String = "OK"
    }

    override fun shareVideo(shareEntity: ShareEntity): String {
        return RESULT_OK
    }

    /**
     * Accepts either a data URI carrying base64 image bytes or an http(s) URL ending in .jpg, .png
     * or .jpeg; any other value returns an error string without contacting WeChat.
     */
    override fun shareImage(shareEntity: ShareEntity): String {
        if (TextUtils.isEmpty(shareEntity.icon_url)) {
            return "图片地址不可用"
        }

        //data:image/jpeg;base64
        if (shareEntity.icon_url.startsWith("data:image")) {
            // The payload starts 7 characters after "base64", skipping the word and the separator
            // after it: in "data:image/png;base64,XYZ" the index is 15, so substring(22) yields
            // "XYZ".
            val base64Start = shareEntity.icon_url.indexOf("base64")
            return if (base64Start != -1) {
                try {
                    var base64Img: String = shareEntity.icon_url.substring(base64Start + 7)
                    // Malformed base64 throws here and is turned into the decode-failure string by
                    // the catch below.
                    val img: ByteArray = Base64.decode(base64Img, Base64.DEFAULT)
                    // decodeByteArray gives null for bytes that are not a decodable image, and the
                    // next check reports that case.
                    val tempBitmap: Bitmap? = BitmapFactory.decodeByteArray(img, 0, img.size)

                    if (tempBitmap == null || tempBitmap.byteCount <= 0) {
                        return "图片解码后不可用"
                    }

                    val wxMediaMessage: WXMediaMessage =
                        WXShareTool.createMessage(shareEntity.title, shareEntity.content, tempBitmap,
                            WXShareTool.WX_MSG_TYPE.TYPE_IMG)
                    // Only the exact value "wechat1" selects the chat-session scene; every other
                    // value of to sends to the timeline, and each share method uses this same
                    // rule.
                    var sendMsgScene: Int = if (shareEntity.to.equals("wechat1")) SCENE_SEND_TO_WX else SCENE_SEND_TO_PYQ
                    val sendMessageToWX = WXShareTool.createSendRequest(wxMediaMessage, sendMsgScene, "img")

                    // The boolean from sendReq alone decides between the failure text and
                    // RESULT_OK.
                    val result = mWXAPI.sendReq(sendMessageToWX)
                    if (!result) "分享失败" else RESULT_OK
                } catch (e: Exception) {
                    DevLog.log("shareImage.Err:" + e.message)
                    "图片解码失败"
                }
            } else {
                "图片无法解码"
            }
        } else {
            if ((shareEntity.icon_url.startsWith("http") || shareEntity.icon_url.startsWith("https")) && (shareEntity.icon_url.endsWith(".jpg") || shareEntity.icon_url.endsWith(
                    ".png") || shareEntity.icon_url.endsWith(".jpeg"))) {
                try {
                    // A null bitmap gets its own message, while exceptions thrown during loading
                    // fall through to the catch.
                    val bitmap = loadBitmapFromUrl(shareEntity.icon_url)
                    if (bitmap == null) {
                        return "图片获取位图失败"
                    }
                    if (bitmap.byteCount <= 0 && bitmap.byteCount >= _10M) {
                        return "图片解码后不可用"
                    }

                    val wxMediaMessage: WXMediaMessage =
                        WXShareTool.createMessage(shareEntity.title, shareEntity.content, bitmap,
                            WXShareTool.WX_MSG_TYPE.TYPE_IMG)
                    var sendMsgScene: Int = if (shareEntity.to.equals("wechat1")) SCENE_SEND_TO_WX else SCENE_SEND_TO_PYQ
                    val sendMessageToWX = WXShareTool.createSendRequest(wxMediaMessage, sendMsgScene, "img")

                    val result = mWXAPI.sendReq(sendMessageToWX)
                    return if (!result) "分享失败" else RESULT_OK
                } catch (e: Exception) {
                    DevLog.log("shareImage.Err" + e.message)
                    return "图片解码失败"
                }
            } else {
                return "未包含图片地址信息"
            }
        }
    }

    /**
     * Shares a caller-supplied bitmap through the same message path as shareImage. createMessage
     * may recycle this bitmap when isShareAvailable() is true, so the caller should not draw it
     * afterwards.
     */
    fun shareImageByBitmap(shareEntity: ShareEntity, bitmap: Bitmap): String {
        try {
            if (bitmap.byteCount <= 0 && bitmap.byteCount >= _10M) {
                return "图片太大或大小小于0byte";
            }

            val wxMediaMessage: WXMediaMessage =
                WXShareTool.createMessage(shareEntity.title, shareEntity.content, bitmap,
                    WXShareTool.WX_MSG_TYPE.TYPE_IMG)
            var sendMsgScene: Int = if (shareEntity.to.equals("wechat1")) SCENE_SEND_TO_WX else SCENE_SEND_TO_PYQ
            val sendMessageToWX = WXShareTool.createSendRequest(wxMediaMessage, sendMsgScene, "img")

            val result = mWXAPI.sendReq(sendMessageToWX)
            return if (!result) "分享失败" else RESULT_OK
        } catch (e: Exception) {
            DevLog.log("shareImage.Err" + e.message)
            return "发生异常了，分享失败"
        }
    }

    override fun shareText(shareEntity: ShareEntity): String {
        // 文本不能为空且需小于10KB
        if (TextUtils.isEmpty(shareEntity.content) || shareEntity.content.length >= _10KB)
            return "文本不能为空且大小限制在10k内"

        try {
            // createMessage uses title as the text body and content as the message description.
            val wxMediaMessage: WXMediaMessage =
                WXShareTool.createMessage(shareEntity.title, shareEntity.content, null,
                    WXShareTool.WX_MSG_TYPE.TYPE_TEXT)
            var sendMsgScene: Int = if (shareEntity.to.equals("wechat1")) SCENE_SEND_TO_WX else SCENE_SEND_TO_PYQ
            val sendMessageToWX = WXShareTool.createSendRequest(wxMediaMessage, sendMsgScene, "text")
            val result = mWXAPI.sendReq(sendMessageToWX)
            return if (!result) "分享失败" else RESULT_OK
        } catch (e: Exception) {
            return "分享失败 " + e.message;
        }
    }

    fun sharePyq() {
    }

    /**
     * Needs a cover image from icon_url, which is loaded and then compressed into thumbnail bytes;
     * a null at either step returns early before the card is built. Any exception is caught and
     * its message is appended to the returned text.
     */
    override fun shareMiniProgram(shareEntity: ShareEntity): String {
        try {
            if (TextUtils.isEmpty(shareEntity.icon_url)) {
                return "小程序链接海报封面不可用"
            }

            val bitmap = loadBitmapFromUrl(shareEntity.icon_url) ?: return "小程序分享失败:图片生成失败"

            val compressBitmap: ByteArray = compressBitmap(bitmap, isShareEnabled(), 32)
                ?: return "小程序分享失败:图片生成失败"

            // The mini program id goes into userName, and webpage_url, path and type are copied
            // across as given.
            val wxMediaMessage: WXMediaMessage =
                WXShareTool.createMiniProgramMessage(shareEntity.title, shareEntity.content, compressBitmap,
                    shareEntity.miniprogram_webpage_url, shareEntity.miniprogram_id,
                    shareEntity.miniprogram_path, shareEntity.miniprogram_type.toInt())
            var sendMsgScene: Int = if (shareEntity.to.equals("wechat1")) SCENE_SEND_TO_WX else SCENE_SEND_TO_PYQ
            val sendMessageToWX = WXShareTool.createSendRequest(wxMediaMessage, sendMsgScene, "mini_program")
            val result = mWXAPI.sendReq(sendMessageToWX)
            return if (!result) "分享失败" else RESULT_OK
        } catch (e: Exception) {
            DevLog.log("小程序分享失败");
            return "小程序分享失败 " + e.message
        }
    }

    /**
     * Follows the same flow as shareMiniProgram, but builds a webpage card that points at
     * link_url.
     */
    open fun shareWeb(shareEntity: ShareEntity): String {
        try {
            if (TextUtils.isEmpty(shareEntity.icon_url)) {
                return "网页链接海报封面不可用"
            }

            val bitmap = loadBitmapFromUrl(shareEntity.icon_url) ?: return "网页链接海报封面不可用"

            val compressBitmap: ByteArray = compressBitmap(bitmap, isShareEnabled(), 32)
                ?: return "网页链接海报封面不可用"

            val wxMediaMessage: WXMediaMessage =
                WXShareTool.createWebpageMessage(shareEntity.title, shareEntity.content, compressBitmap,
                    shareEntity.link_url)
            var sendMsgScene: Int = if (shareEntity.to.equals("wechat1")) SCENE_SEND_TO_WX else SCENE_SEND_TO_PYQ
            val sendMessageToWX = WXShareTool.createSendRequest(wxMediaMessage, sendMsgScene, "web")
            val result = mWXAPI.sendReq(sendMessageToWX)
            return if (!result) "分享失败" else RESULT_OK
        } catch (e: Exception) {
            DevLog.log("网页链接分享失败" + e.message)
            return "活动链接分享失败 " + e.message
        }
    }

    /**
     * Launches a mini program directly instead of sharing one. result keeps the failure text
     * unless sendReq returns true, and exceptions are swallowed, so the method returns the failure
     * text then as well.
     */
    open fun openWxApplet(userName: String, path: String, miniProgramType: Int): String {
        var result = "打开小程序失败"
        try {
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            req.miniprogramType = miniProgramType
            if (mWXAPI.sendReq(req)) {
                result = "OK"
            }
        } catch (e: Exception) {
        }
        return result
    }
}
