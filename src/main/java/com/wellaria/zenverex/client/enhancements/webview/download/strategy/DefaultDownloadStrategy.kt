package com.wellaria.zenverex.client.enhancements.webview.download.strategy

import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebNetworkManager
import okhttp3.Request
import java.io.File

/**
 * Downloads with the enhancements' HTTP client into a part file, renamed to target when complete.
 */
class DefaultDownloadStrategy : IEnhWebDownloadStrategy {
    override fun download(url: String, target: File): Boolean {
        val part = File(target.path + ".part")
        return try {
            EnhWebNetworkManager.instance.okhttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return false
                part.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            target.delete()
            part.renameTo(target)
        } catch (e: Exception) {
            EnhWebLog.e("EnhWeb_DefaultDownloadStrategy", "download $url failed: ${e.message}")
            part.delete()
            false
        }
    }
}
