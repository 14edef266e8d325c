package com.wellaria.zenverex.uniweb.jsbridge.common

import android.graphics.Bitmap
import android.os.Environment
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.JsBridgeTaskExecutors
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.base64ToBitmap
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * "imageSave" {image: base64}: saves the picture as a JPEG under Pictures/dirName and answers
 * "1" (saved) or "0".
 */
class ImageSaveJsBridge(private val owner: WebViewOwner, private val dirName: String) : JsBridgeHandler {

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (action != ACTION) return false
        val image = data.optString("image")
        JsBridgeTaskExecutors.asyncThreadExecutor.execute {
            val saved = image.base64ToBitmap()?.let { save(it) } ?: false
            JsBridgeTaskExecutors.mainThreadExecutor.execute { callBack.onCallback(if (saved) "1" else "0") }
        }
        return true
    }

    private fun save(bitmap: Bitmap): Boolean {
        val base = owner.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return false
        val dir = File(base, dirName.trim('/'))
        if (!dir.exists() && !dir.mkdirs()) return false
        return try {
            File(dir, "img_${System.currentTimeMillis()}.jpg").outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        const val ACTION = "imageSave"

        @JvmStatic
        fun factory(dirName: String): JsBridgeHandlerFactory<WebViewOwner> =
            createSingleActionFactory(ACTION) { ImageSaveJsBridge(it, dirName) }
    }
}
