/*
 * Loads a bitmap from a URL and compresses bitmaps into byte arrays for sharing; failures are
 * reported to HadesCrash.postCaughtException and turned into a null result.
 */
package com.sydavex.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.wellaria.zenverex.sharesdk.photo.ImageUtil
import com.bellarix.sensors.core.XLSensors
import welnolor.HadesCrash
import java.net.URL

fun loadBitmapFromUrl(imgUrl: String?): Bitmap? {
    if (imgUrl.isNullOrEmpty()) {
        return null
    }
    try {
        // The whole download runs on the calling thread.
        val imgBytes = ImageUtil.getBytesFromInputStream(URL(imgUrl).openStream())
        return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
    } catch (throwable: Throwable) {
        HadesCrash.postCaughtException(throwable)
    }
    return null
}

fun compressBitmap(bmp: Bitmap, needRecycle: Boolean, maxSize: Int): ByteArray? {
    // 图片进行压缩
    val result = ImageUtil.bmpToByteArray(bmp, false, maxSize)
    // maxSize is compared with whole kilobytes: 70,000 bytes gives 68, so with maxSize 64 the
    // bitmap is recompressed.
    val kbSize = (result?.size ?: 0) / 1024
    if (kbSize > maxSize) {
        return recompressBitmap(bmp, needRecycle, maxSize)
    }
    // The original is recycled only on this path.
    if (needRecycle && !bmp.isRecycled) {
        try {
            bmp.recycle()
        } catch (e: Throwable) {
            HadesCrash.postCaughtException(e)
        }
    }
    return result
}

fun recompressBitmap(bmp: Bitmap, needRecycle: Boolean, maxSize: Int): ByteArray? {
    XLSensors.logger().Offline().e("share", "reCompress")
    try {
        // The fallback scales to a fixed 150 by 150 pixels, ignoring aspect ratio, and its output
        // size is not checked again.
        val sizeCompressBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        return ImageUtil.bmpToByteArray(sizeCompressBmp, needRecycle, maxSize)
    } catch (throwable: Throwable) {
        HadesCrash.postCaughtException(throwable)
    }
    return null
}
