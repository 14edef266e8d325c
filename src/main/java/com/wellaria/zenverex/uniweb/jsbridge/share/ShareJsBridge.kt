/*
 * Turns share requests from a web page into native shares. handler parses the request JSON into a
 * ShareEntry for the two share actions. buildShare copies its fields into a Share and routes by
 * content type: type 0 shares at once, while types 1 and 2 first load the icon image into JPEG
 * bytes capped at 127 KB or 1000 KB. An image comes either from an inline base64 data URL, decoded
 * on the calling thread, or from bitmapLoader on a background executor, with the result posted
 * back to the main thread. doShare then shows a ShareDialog or shares directly, but only when the
 * owner's context is an Activity.
 */
package com.wellaria.zenverex.uniweb.jsbridge.share

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast
import com.wellaria.zenverex.sharesdk.Share
import com.wellaria.zenverex.sharesdk.ShareDialog
import com.wellaria.zenverex.sharesdk.utils.ShareUtils
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.JsBridgeTaskExecutors
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.base64ToBitmap
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.bellarix.crashfix.ShadowToast
import org.json.JSONObject
import timber.log.Timber
import java.io.ByteArrayOutputStream

/**
 * bitmapLoader turns an image URL into a Bitmap and is only called on the async executor, from
 * loadImageToByteArray.
 */
class ShareJsBridge(
    val webViewOwner: WebViewOwner,
    private val bitmapLoader: (String) -> Bitmap
) : JsBridgeHandler {

    /**
     * Returns true for the two share actions and false for any other. The two actions differ only
     * in uiVisible: shareNew shows the share dialog and shareDirect shares without it.
     */
    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        when (action) {
            ACTION_SHARE_DIRECT -> {
                buildShare(false, ShareEntry.fromJson(data))
                return true
            }
            ACTION_SHARE_NEW -> {
                buildShare(true, ShareEntry.fromJson(data))
                return true
            }
            else -> return false
        }
    }

    /**
     * Empty strings from the request become null, so Share only receives fields that were set. A
     * string of spaces is kept, because TextUtils.isEmpty checks only for null or zero length.
     */
    private fun buildShare(uiVisible: Boolean, shareEntry: ShareEntry) {
        val share = Share()
        // Share.type is left unset when to is null or blank. Otherwise targets are added in a
        // fixed order, SHARE_TYPE_WECHAT_MOMENTS first and SHARE_TYPE_SMS last, whatever their
        // order in to.
        if (!shareEntry.to.isNullOrBlank()) {
            val shareList: MutableList<Int> = ArrayList()
            shareEntry.to?.let { to ->
                if (to.contains(ShareEntry.wechatMulti)) {
                    shareList.add(ShareType.SHARE_TYPE_WECHAT_MOMENTS)
                }
                if (to.contains(ShareEntry.wechatSingle)) {
                    shareList.add(ShareType.SHARE_TYPE_WECHAT)
                }
                if (to.contains(ShareEntry.qqSingle)) {
                    shareList.add(ShareType.SHARE_TYPE_QQ)
                }
                if (to.contains(ShareEntry.qqMulti)) {
                    shareList.add(ShareType.SHARE_TYPE_QQZONE)
                }
                if(to.contains(ShareEntry.sms)){
                    shareList.add(ShareType.SHARE_TYPE_SMS)
                }
            }
            share.type = shareList
        }
        shareEntry.miniprogram_type?.let { share.miniprogram_type = it }
        share.shareContentType = shareEntry.type
        share.imgUrl =
            if (TextUtils.isEmpty(shareEntry.icon_url)) null else shareEntry.icon_url
        share.link =
            if (TextUtils.isEmpty(shareEntry.link_url)) null else shareEntry.link_url
        share.title =
            if (TextUtils.isEmpty(shareEntry.title)) null else shareEntry.title
        // mini_program_path wins when both spellings are present; miniprogram_path is only the
        // fallback.
        if (!TextUtils.isEmpty(shareEntry.mini_program_path)) {
            share.miniprogram_path = shareEntry.mini_program_path
        } else if (!TextUtils.isEmpty(shareEntry.miniprogram_path)) {
            share.miniprogram_path = shareEntry.miniprogram_path
        }
        share.miniprogram_webpage_url =
            if (TextUtils.isEmpty(shareEntry.miniprogram_webpage_url)) null else shareEntry.miniprogram_webpage_url
        share.miniprogram_id =
            if (TextUtils.isEmpty(shareEntry.miniprogram_id)) null else shareEntry.miniprogram_id
        share.text =
            if (!TextUtils.isEmpty(shareEntry.content)) shareEntry.content else null
        // Any type other than 0, 1 or 2 builds the Share but never shares it.
        when (shareEntry.type) {
            0 -> {
                doShare(share, uiVisible)
            }
            1 -> {
                shareApplet(share, uiVisible)
            }
            2 -> {
                shareImage(share, uiVisible)
            }
        }
    }

    private fun shareApplet(
        share: Share,
        isShowDialog: Boolean
    ) {
        // A blank icon URL skips the share with no message, while a failed image load shows a
        // toast instead of sharing.
        val imgUrl = share.imgUrl
        if (imgUrl.isNullOrBlank().not()) {
            loadImageToByteArray(imgUrl!!, 127) {
                if (it != null) {
                    share.imageByteArray = it
                    doShare(share, isShowDialog)
                } else {
                    ShadowToast.show(
                        Toast.makeText(
                            webViewOwner.context.applicationContext,
                            R.string.message_error_share_applet_failed,
                            Toast.LENGTH_SHORT
                        )
                    )
                }
            }
        }
    }

    /**
     * Follows the same flow as shareApplet, with a 1000 KB cap and its own error message.
     */
    private fun shareImage(
        share: Share,
        isShowDialog: Boolean
    ) {
        val imgUrl = share.imgUrl
        if (imgUrl.isNullOrBlank().not()) {
            loadImageToByteArray(imgUrl!!, 1000) {
                if (it != null) {
                    share.imageByteArray = it
                    doShare(share, isShowDialog)
                } else {
                    ShadowToast.show(
                        Toast.makeText(
                            webViewOwner.context.applicationContext,
                            R.string.message_error_share_image_failed,
                            Toast.LENGTH_SHORT
                        )
                    )
                }
            }
        }
    }

    private fun loadImageToByteArray(
        imageUrl: String,
        maxKB: Int,
        block: (ByteArray?) -> Unit
    ) {
        if (imageUrl.isBlank()) {
            return
        }
        // Data URLs are decoded inline. The payload starts 7 characters after the index of
        // "base64,", which is that marker's length. If plain decoding returns null, base64ToBitmap
        // is retried with argument 2.
        if (imageUrl.startsWith("data:image")) {
            val idx = imageUrl.indexOf("base64,")
            if (idx > 0) {
                try {
                    val base64Image = imageUrl.substring(idx + 7)
                    val bitmap = base64Image.base64ToBitmap() ?: base64Image.base64ToBitmap(2)
                    if (bitmap != null) {
                        block(bitmap.toByteArray(maxKB))
                        return
                    }
                } catch (e: Exception) {
                    Timber.tag("uniweb").e(e)
                }
                // Reached on a null bitmap or an exception, so the caller receives null
                // synchronously on this thread.
                block(null)
            }
        } else {
            // Remote URLs load on the async executor. block is always posted to the main executor,
            // with the bytes on success and null for a null or recycled bitmap or for any
            // exception.
            JsBridgeTaskExecutors.asyncThreadExecutor.execute {
                try {
                    val bitmap = bitmapLoader(imageUrl)
                    if (bitmap != null && !bitmap.isRecycled) {
                        val bytes = bitmap.toByteArray(maxKB)
                        JsBridgeTaskExecutors.mainThreadExecutor.execute {
                            block(bytes)
                        }
                        return@execute
                    }
                } catch (e: Exception) {
                    Timber.tag("uniweb").e(e)
                }
                JsBridgeTaskExecutors.mainThreadExecutor.execute {
                    block(null)
                }
            }
        }
    }

    /**
     * Compresses to JPEG, then recompresses at quality 100, 90 and so on down to 20 until the size
     * in whole KB fits maxKB. The size rounds down, so 130,969 bytes counts as 127 KB and passes a
     * 127 cap. If quality 20 is still too big, options reaches 10 and the loop stops, returning
     * that output.
     */
    private fun Bitmap.toByteArray(maxKB: Int): ByteArray {
        return ByteArrayOutputStream().use { outputStream ->
            compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            var options = 100;
            while (outputStream.toByteArray().size / 1024 > maxKB) {
                if (options == 10) {
                    break
                }
                // 清空缓存区
                outputStream.reset()
                // 压缩
                compress(
                    Bitmap.CompressFormat.JPEG,
                    options,
                    outputStream
                )
                options -= 10
            }
            outputStream.toByteArray()
        }
    }

    /**
     * Does nothing when the owner's context is not an Activity. The dialog closes when the user
     * touches outside it.
     */
    internal fun doShare(share: Share, isShowDialog: Boolean) {
        val context = webViewOwner.context
        if (context is Activity) {
            if (isShowDialog) {
                val shareDialog = ShareDialog(context, share, true)
                shareDialog.setCanceledOnTouchOutside(true)
                shareDialog.show()
            } else {
                ShareUtils.getInstance().toShare(context, share)
            }
        }
    }

    companion object {
        private const val ACTION_SHARE_DIRECT = "shareDirect"
        private const val ACTION_SHARE_NEW = "shareNew"

        /**
         * Each created bridge gets a loader bound to its own WebViewOwner, so bitmapLoader
         * receives that owner together with the URL.
         */
        @JvmStatic
        fun factory(bitmapLoader: (WebViewOwner, String) -> Bitmap): JsBridgeHandlerFactory<WebViewOwner> =
            createFactory(
                listOf(ACTION_SHARE_DIRECT, ACTION_SHARE_NEW),
                { ShareJsBridge(it) { url -> bitmapLoader(it, url) } }
            )
    }
}
