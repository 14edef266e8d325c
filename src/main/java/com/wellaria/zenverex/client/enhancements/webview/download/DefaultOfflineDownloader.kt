package com.wellaria.zenverex.client.enhancements.webview.download

import com.wellaria.zenverex.client.enhancements.webview.download.strategy.DefaultDownloadStrategy
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebDownloadManager
import com.wellaria.zenverex.offline.webview.download.IDownLoader
import java.io.File

/**
 * Downloads offline packages with the configured download strategy (the default one when none).
 */
class DefaultOfflineDownloader : IDownLoader {
    override fun download(url: String, target: File): Boolean =
        (EnhWebDownloadManager.instance.downLoadStrategy ?: DefaultDownloadStrategy()).download(url, target)
}
