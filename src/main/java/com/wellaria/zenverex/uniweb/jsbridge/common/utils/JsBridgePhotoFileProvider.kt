package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Files for photos (type 1, .jpg) and videos (type 2, .mp4) taken for the page, in the app's
 * cache folder; the authority names the app's file provider.
 */
object JsBridgePhotoFileProvider {

    @JvmStatic
    fun getAuthority(context: Context): String = context.packageName + ".jsbridge.fileprovider"

    @JvmStatic
    @JvmOverloads
    fun createFile(context: Context, type: Int = 1): File? = newFile(context, type)

    @JvmStatic
    fun newVideoFile(context: Context, type: Int): File? = newFile(context, type)

    private fun newFile(context: Context, type: Int): File? {
        val dir = File(context.cacheDir, "jsbridge")
        if (!dir.exists() && !dir.mkdirs()) return null
        val suffix = if (type == 2) ".mp4" else ".jpg"
        return try {
            File.createTempFile("jsb_", suffix, dir)
        } catch (e: IOException) {
            null
        }
    }
}
