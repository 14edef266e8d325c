/*
 * Downloads a file over HTTP on a background pool thread and reports progress, success or failure
 * to a listener on the UI thread. startDownload checks the URL, sets the shared volatile
 * isDownloading flag and passes the work to downloadFile. downloadFile streams the response body
 * into the target file in 2048-byte chunks. While the flag is set, a second call returns silently.
 * The flag is cleared after downloadFile ends, whether the download succeeded or failed.
 */
package com.sydavex.upgrade

import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.llandroidutilcode.util.NetworkUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.ceil

/**
 * 文件下载功能实现
 */
object FileDownloadManager {

    @Volatile
    private var isDownloading: Boolean = false

    @JvmStatic
    fun startDownload(
        url: String?,
        fileLength: Long,
        file: File,
        listener: OnDownLoadListener
    ) {
        // A null or empty URL reports an error at once on the caller's thread and leaves the flag
        // untouched.
        if (url.isNullOrEmpty()) {
            listener.onError("下载链接错误")
            return
        }
        // While a download runs, further requests are dropped and their listener gets no callback.
        if (isDownloading) {
            return
        }
        isDownloading = true
        ThreadPool.getExecutor().execute {
            downloadFile(url, file, fileLength, listener)
        }
    }

    private fun downloadFile(
        apkUrl: String?, apkFile: File, fileLength: Long,
        listener: OnDownLoadListener
    ) {
        var conn: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            conn = URL(apkUrl).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Asks the server for an uncompressed body, so the bytes counted match the length used
            // for the percentage.
            conn.setRequestProperty("Accept-Encoding", "identity")
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.connect()
            // A positive fileLength from the caller wins over the server's Content-Length.
            // contentLength is -1 when unknown, and a non-positive length turns off progress
            // reporting below.
            var length = if (fileLength > 0) fileLength else conn.contentLength.toLong()
            val responseCode = conn.responseCode
            if (responseCode == 200) {
                inputStream = conn.inputStream
                // An existing file at the target path is deleted before the output stream is
                // opened.
                if (apkFile.exists()) {
                    apkFile.delete()
                }
                fos = FileOutputStream(apkFile)
                var count: Long = 0
                val buf = ByteArray(2048)
                var preProgress = 0
                while (true) {
                    val numRead = inputStream.read(buf)
                    if (numRead <= 0) {
                        break
                    }
                    count += numRead.toLong()
                    // Percent is rounded up. For example, 1 MB read of 3 MB gives 33.33, which is
                    // reported as 34.
                    val progress = ceil((count * 100f / length).toDouble()).toFloat().toInt()
                    // 下载中
                    fos.write(buf, 0, numRead)
                    if (length > 0) {
                        // Only a rise in percent posts a callback, so at most about 100 progress
                        // posts are made.
                        if (progress > preProgress) {
                            preProgress = progress
                            ThreadUtils.runOnUiThread { listener.onProgress(progress) }
                        }
                    }
                }
                // Success is reported when the stream ends, without checking that count reached
                // length.
                ThreadUtils.runOnUiThread { listener.onSuccess() }
            } else {
                // A non-200 status is logged with the connectivity state, then reported as the
                // generic network error.
                CustomExceptionUtil.urlErrLog(javaClass, "downloadApk", apkUrl ?: "", "response code 返回为非200>>" + responseCode + ",网络连接:" + NetworkUtils.isConnected())
                ThreadUtils.runOnUiThread { listener.onError(ResUtil.getString(R.string.lib_common_i18n_network_error)) }

            }
        } catch (e: Exception) {
            // Any exception, such as a connect, read or write failure, is reported as the same
            // generic network error.
            e.printStackTrace()
            ThreadUtils.runOnUiThread { listener.onError(ResUtil.getString(R.string.lib_common_i18n_network_error)) }

        } finally {
            // Each close is wrapped separately, so a failing close does not skip the others.
            runCatching { fos?.close() }
            runCatching { inputStream?.close() }
            conn?.disconnect()
        }
        // Reset only after cleanup, so a new startDownload is accepted from this point on.
        isDownloading = false
    }
}
