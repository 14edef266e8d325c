/*
 * Builds the WeChat SDK objects that WXShare sends: media messages for images, text, webpages and
 * mini-program cards, plus the SendMessageToWX.Req that wraps each one. All builders live in the
 * companion object and keep no state, so they are called without an instance. Image messages pass
 * through compressBitmap twice, once for the full image and once for a thumbnail. Depending on
 * isShareAvailable(), the source bitmap may be recycled while the message is built.
 */
package com.sydavex.share

import android.graphics.Bitmap
import android.text.TextUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

open class WXShareTool {

    /**
     * Picks the branch in createMessage; only TYPE_IMG and TYPE_TEXT attach a media object there.
     */
    enum class WX_MSG_TYPE {
        TYPE_WEB, TYPE_IMG, TYPE_TEXT, TYPE_MINI_PROGRAM
    }

    companion object {
        /**
         * 生成图片或文本消息
         */
        fun createMessage(
            title: String,
            description: String,
            bitmap: Bitmap?,
            wxMsgType: WX_MSG_TYPE
        ): WXMediaMessage {
            val wxMediaMessage = WXMediaMessage()
            when (wxMsgType) {
                WX_MSG_TYPE.TYPE_WEB -> {
                }

                WX_MSG_TYPE.TYPE_IMG -> {
                    // A null bitmap leaves the image message without a media object or a
                    // thumbnail.
                    bitmap?.let {
                        // The full image is compressed with a limit argument of 512, while the
                        // thumbnail below uses 32.
                        val compressBitmap: ByteArray? = compressBitmap(it, false, 512)

                        val wxImageObject = WXImageObject(compressBitmap)
                        wxMediaMessage.mediaObject = wxImageObject

                        // The 150x150 copy must be made before the original may be recycled,
                        // because a recycled bitmap can no longer be read.
                        val scaledBitmap = Bitmap.createScaledBitmap(it, 150, 150, true)
                        //按配置回收原图
                        if (isShareAvailable() && !it.isRecycled) {
                            it.recycle()
                        }
                        wxMediaMessage.thumbData =
                            compressBitmap(scaledBitmap, isShareEnabled(), 32)
                        //设置缩略图

                    }
                }

                WX_MSG_TYPE.TYPE_TEXT -> {
                    val wxTextMsg = WXTextObject()
                    wxTextMsg.text = title
                    wxMediaMessage.description = description
                    wxMediaMessage.mediaObject = wxTextMsg
                }

                WX_MSG_TYPE.TYPE_MINI_PROGRAM -> {
                }
            }
            return wxMediaMessage
        }

        /**
         * Builds a webpage card whose link is webUrl; thumbBmp is expected to be bytes the caller
         * has already compressed.
         */
        fun createWebpageMessage(
            title: String, description: String, thumbBmp: ByteArray,
            webUrl: String
        ): WXMediaMessage {
            val wxWebpageObject = WXWebpageObject()
            val wxMediaMessage = WXMediaMessage(wxWebpageObject)
            wxWebpageObject.webpageUrl = webUrl
            wxMediaMessage.title = title
            wxMediaMessage.description = description
            wxMediaMessage.thumbData = thumbBmp
            return wxMediaMessage
        }

        /**
         * Copies every argument into the mini-program object and the message unchanged; thumbBmp
         * must already be compressed.
         */
        fun createMiniProgramMessage(
            title: String, description: String, thumbBmp: ByteArray, webPageUrl: String,
            userName: String, path: String, miniprogramType: Int
        ): WXMediaMessage {
            val wxMiniProgramObject = WXMiniProgramObject()
            val wxMediaMessage = WXMediaMessage(wxMiniProgramObject)
            wxMiniProgramObject.webpageUrl = webPageUrl
            wxMiniProgramObject.userName = userName
            wxMiniProgramObject.path = path
            wxMiniProgramObject.miniprogramType = miniprogramType
            wxMediaMessage.title = title
            wxMediaMessage.description = description
            wxMediaMessage.thumbData = thumbBmp
            return wxMediaMessage
        }

        /**
         * The transaction prefix ("img", "text", "web" or "mini_program" from WXShare) becomes the
         * request id through generateTransactionId.
         */
        fun createSendRequest(
            wxMediaMsg: WXMediaMessage, scene: Int, transaction: String
        ): SendMessageToWX.Req {
            val req = SendMessageToWX.Req()
            req.message = wxMediaMsg
            req.scene = scene
            req.transaction = generateTransactionId(transaction)
            return req
        }

        /**
         * Appends the current epoch milliseconds to the prefix, so "img" gives "img" followed by
         * those digits; a null or empty prefix yields the digits alone.
         */
        private fun generateTransactionId(prefix: String?): String {
            return if (TextUtils.isEmpty(prefix)) System.currentTimeMillis()
                .toString() else prefix + System.currentTimeMillis()
        }
    }
}
