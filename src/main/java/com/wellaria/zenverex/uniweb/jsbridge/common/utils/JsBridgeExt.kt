@file:JvmName("JsBridgeExt")

package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import org.json.JSONObject
import java.io.File

/** The string at key, or null when absent or JSON null. */
fun JSONObject.optStringOrNull(key: String): String? =
    if (has(key) && !isNull(key)) optString(key) else null

/** The int at key, or null when absent or not a number. */
fun JSONObject.optIntOrNull(key: String): Int? {
    if (!has(key) || isNull(key)) return null
    val value = opt(key)
    return when (value) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull()
        else -> null
    }
}

/** True when there is at least one result and every result is granted. */
val IntArray.isAllGranted: Boolean
    get() = isNotEmpty() && all { it == PackageManager.PERMISSION_GRANTED }

fun allPermissionsGranted(grantResults: IntArray): Boolean = grantResults.isAllGranted

fun Context.hasPermission(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/** unit is "K" or "M" (1024 based); anything else counts bytes. */
fun File.isSizeLessThan(size: Double, unit: String): Boolean {
    val factor = when (unit.uppercase()) {
        "K" -> 1024.0
        "M" -> 1024.0 * 1024.0
        else -> 1.0
    }
    return length() < size * factor
}

fun File.toBase64(): String = Base64.encodeToString(readBytes(), Base64.NO_WRAP)

/** Decodes plain or data-URL base64; sampleSize above 1 decodes a smaller bitmap. Null when undecodable. */
fun String.base64ToBitmap(sampleSize: Int = 1): Bitmap? {
    return try {
        val raw = substringAfter("base64,", this)
        val bytes = Base64.decode(raw, Base64.DEFAULT)
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    } catch (e: Exception) {
        null
    }
}

fun showDialog(activity: Activity, message: String) {
    if (activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
