/*
 * Reports whether a web view still looks blank a set number of seconds after a load starts.
 * startLoadUrl records the URL and start time and posts a delayed runnable on the main handler,
 * while updateWebViewStatus supplies the page status and final URL that the runnable reads later.
 * When the runnable fires, it launches on a background scope and skips stale or never-updated
 * loads. checkWhiteScreen then draws the view into a downscaled bitmap on the main thread and
 * samples its pixels in a 3×3 grid on a default dispatcher. The result is logged and counted, and
 * release cancels both the scope and any pending runnable.
 */
package com.sydavex.foundation.web

import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Trace
import android.view.View

import com.ellenia.wp.argus.android.Argus
import com.sydavex.util.DevLog
import com.sydavex.util.NetworkInfoManager
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.sensors.core.XLSensors

import welnolor.HadesCrash

import java.lang.ref.WeakReference

import kotlin.math.max
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val WEBVIEW_WHITE_SCREEN = "xl_app_webview_white_screen"
/**
 * Shared by every detector instance and read when each check runs, so replacing it also changes
 * checks that have already been scheduled.
 */
private var _config = WbScreenDetectionConfiguration()

fun configWbScreenDetection(config: WbScreenDetectionConfiguration) {
    _config = config
}

class WebViewWhiteScreenDetection {

    private val TAG = "WebViewWhiteScreenDetection"
    private var oldUrl = ""                // 业务设置的url
    private var curUrl = ""              // 实际加载的url
    /**
     * Stays "init" until updateWebViewStatus is called, and the check is skipped while it does, so
     * a load that never reports a status produces no event.
     */
    private var webViewStatus: String = "init"
    private var startCheckTime: Long = 0 // 开始检查时间
    private var webView: WeakReference<View>? = null
    private var isRelease: Boolean = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val checkRunnable = Runnable {
        scope.launch {
            // isActive turns false once release has cancelled the scope.
            if (isRelease || !isActive || ActivityManager.isUserAMonkey()) {
                DevLog.logD(TAG, "跳过检测:" + "$isRelease, ${!isActive}, ${ActivityManager.isUserAMonkey()}")
                XLSensors.logger().createOnline()
                    .i(TAG, "跳过检测:" + "$isRelease, ${!isActive}, ${ActivityManager.isUserAMonkey()}")
                return@launch
            }
            // Milliseconds since the last startLoadUrl.
            val checkCostTime = System.currentTimeMillis() - startCheckTime
            // With timeLimit 5 the runnable is posted for 5000 ms and the window is 6000 ms, so if
            // it runs more than a second late (for example, on a blocked main thread) the check is
            // dropped.
            if (checkCostTime > (_config.timeLimit + 1) * 1000 || webViewStatus == "init") {
                DevLog.logD(TAG, "跳过异常状态，耗时:$checkCostTime, webViewStatus:$webViewStatus")
                XLSensors.logger().createOnline()
                    .i(TAG, "跳过异常状态，耗时:$checkCostTime, webViewStatus:$webViewStatus")
                return@launch
            }
            // Null when the view is gone, not shown or zero-sized, or when no bitmap could be
            // produced; in that case nothing is reported.
            val data = checkWhiteScreen(webView?.get()) ?: return@launch
            val extraInfo = mutableMapOf<String, String>().apply {
                put("xaww_url", oldUrl)
                put("xaww_is_white", if (data.isWhiteScreen) "1" else "0")
                put("xaww_final_url", curUrl)
                put("xaww_net", NetworkInfoManager.getNetWorkTypeStr())
                put("xaww_web_status", webViewStatus)
                // This is the smallest per-cell blank ratio, not the configured threshold.
                put("xaww_cur_threshold", String.format("%.2f", data.curThreshold))
            }
            if (data.isWhiteScreen) {
                DevLog.logE(TAG, "isWhiteScreen:" + data.isWhiteScreen + "," + extraInfo)
            } else {
                DevLog.logD(TAG, "isWhiteScreen:" + data.isWhiteScreen + "," + extraInfo)
            }
            XLSensors.logger().createOnline()
                .i(TAG, "isWhiteScreen:" + data.isWhiteScreen + "," + extraInfo)
            Argus.logger().performance()
                .counter(WEBVIEW_WHITE_SCREEN, 1f, extraInfo)
        }
    }

    fun startLoadUrl(url: String, webView: View) {
        // When disabled or given a non-positive time limit, nothing is recorded and no check is
        // scheduled.
        if (!_config.enable || _config.timeLimit <= 0) {
            return
        }
        this.oldUrl = url
        this.startCheckTime = System.currentTimeMillis()
        this.webView = WeakReference(webView)
        // Removing the pending callback first restarts the timer, so only the last of several
        // quick loads is checked.
        ThreadUtils.getMainHandler().removeCallbacks(checkRunnable)
        ThreadUtils.runOnUiThreadDelayed(checkRunnable, _config.timeLimit.toLong() * 1000)
    }

    /**
     * Only the values present when the runnable runs get reported.
     */
    fun updateWebViewStatus(url: String?, status: String) {
        this.webViewStatus = status
        this.curUrl = url ?: ""
    }

    /**
     * After release, startLoadUrl still posts the runnable, but launch on the cancelled scope does
     * not run the check.
     */
    fun release() {
        isRelease = true
        webView = null
        startCheckTime = 0
        scope.cancel()
        ThreadUtils.getMainHandler().removeCallbacks(checkRunnable)
    }

    private suspend fun checkWhiteScreen(webview: View?): TraceData? {
        if (webview == null) {
            return null
        }
        if (!webview.isShown) {
            DevLog.logD(TAG, "WebView is not shown")
            return null
        }
        val width = webview.width
        val height = webview.height
        if (width == 0 || height == 0) {
            return null
        }
        // Drawing a view must happen on the main thread; the size was read before switching.
        val bitmap = withContext(Dispatchers.Main) {
            Trace.beginSection("WebViewWhiteScreenDetection_drawBitmap")
            val maxLength = 540f
            // A 1080×2340 view gives a scale of about 0.23 and a bitmap of roughly 249 by 540,
            // while a 400×300 view keeps scale 1.
            val scale = if (width <= maxLength.toInt() && height <= maxLength.toInt()) {
                1f
            } else {
                maxLength / max(width, height)
            }
            val bmpWidth = (width * scale).toInt()
            val bmpHeight = (height * scale).toInt()
            DevLog.logD(TAG, "scale:$scale,bmpWidth:$bmpWidth,bmpHeight:$bmpHeight")
            var bmp: Bitmap? = null
            try {
                bmp = Bitmap.createBitmap(
                    bmpWidth,
                    bmpHeight,
                    Bitmap.Config.ARGB_8888
                )
            } catch (e: Exception) {
                // A failed allocation leaves bmp null, so the elvis below ends the check.
                HadesCrash.postCaughtException(e)
            }
            if (bmp != null) {
                val canVas = Canvas(bmp)
                // Scaling the canvas lets the full-size view draw fit into the smaller bitmap.
                canVas.scale(scale, scale)
                try {
                    webview.draw(canVas)
                } catch (e: Exception) {
                    // A failed draw discards the bitmap, so a partial image is never analysed.
                    bmp.recycle()
                    bmp = null
                    HadesCrash.postCaughtException(e)
                }
            }
            Trace.endSection()
            bmp
        } ?: return null
        val traceData = withContext(Dispatchers.Default) {
            Trace.beginSection("WebViewWhiteScreenDetection_calculatePix")
            val w = bitmap.width
            val h = bitmap.height
            val sampleCount = 2000
            // The step spaces samples so that about sampleCount pixels are read: for 249×540,
            // sqrt(134460 / 2000) ≈ 8.2 gives step 8, which reads 32 columns by 68 rows, 2176
            // samples.
            val step = max(1, sqrt(w.toDouble() * h / sampleCount).toInt())
            // 纵向3 * 横向3 = 9格
            val xSplit = intArrayOf(0, w / 3, w * 2 / 3, w)
            val ySplit = intArrayOf(0, h / 3, h * 2 / 3, h)
            val gridWhite = Array(3) { IntArray(3) }
            val gridBlack = Array(3) { IntArray(3) }
            val gridTransparent = Array(3) { IntArray(3) } // 透明像素统计
            val gridTotal = Array(3) { IntArray(3) }
            // One reused row buffer, filled only for the sampled rows.
            val row = IntArray(w)
            val transparentThreshold = 10 // alpha < 10 认为是透明
            for (y in 0 until h step step) {
                bitmap.getPixels(row, 0, w, 0, y, w, 1)
                val gy = when {
                    y < ySplit[1] -> 0
                    y < ySplit[2] -> 1
                    else -> 2
                }
                for (x in 0 until w step step) {
                    val gx = when {
                        x < xSplit[1] -> 0
                        x < xSplit[2] -> 1
                        else -> 2
                    }
                    val color = row[x]
                    gridTotal[gy][gx]++
                    when {
                        // Only exact opaque white or black count as blank, so near-white pixels
                        // count as content; alpha is tested only for pixels that are neither.
                        color == Color.WHITE -> gridWhite[gy][gx]++
                        color == Color.BLACK -> gridBlack[gy][gx]++
                        Color.alpha(color) < transparentThreshold -> gridTransparent[gy][gx]++
                    }
                }
            }
            // The bitmap is no longer needed once sampling is done.
            bitmap.recycle()
            var minBlankRatio = Float.MAX_VALUE
            val debugStr = StringBuilder()
            for (gy in 0..2) {
                for (gx in 0..2) {
                    val total = gridTotal[gy][gx]
                    if (total == 0) continue
                    // 白、黑、透明三种空白场景
                    val blankCount = max(
                        gridWhite[gy][gx],
                        max(gridBlack[gy][gx], gridTransparent[gy][gx])
                    )
                    // The cell's ratio uses its most common blank kind only, so a cell that is
                    // half white and half black scores 0.5, not 1.
                    val blankRatio = blankCount.toFloat() / total
                    // The screen is blank only if every sampled cell is: with threshold 0.95,
                    // eight cells at 1.0 and one at 0.6 give 0.6, which is not blank.
                    if (blankRatio < minBlankRatio) minBlankRatio = blankRatio
                    debugStr.append("[$gy,$gx]=${String.format("%.2f", blankRatio)} ")
                }
            }
            // No samples at all yields 0, which counts as not blank unless the threshold is zero
            // or below.
            if (minBlankRatio == Float.MAX_VALUE) minBlankRatio = 0f
            val isBlankScreen = minBlankRatio >= _config.threshold
            DevLog.logD(
                TAG,
                "grid blank ratios: $debugStr\n" +
                        "minBlankRatio=$minBlankRatio, threshold=${_config.threshold}, isWhiteScreen=$isBlankScreen"
            )
            Trace.endSection()
            // The width and height passed are the view's, not the bitmap's, and sampleCount is the
            // target of 2000 rather than the number of pixels actually read.
            TraceData(
                isBlankScreen,
                width,
                height,
                sampleCount,
                gridWhite.sumOf { it.sum() },
                gridBlack.sumOf { it.sum() },
                gridTransparent.sumOf { it.sum() },
                minBlankRatio
            )
        }
        return traceData
    }
}
