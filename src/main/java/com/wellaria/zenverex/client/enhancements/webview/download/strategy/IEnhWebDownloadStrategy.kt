package com.wellaria.zenverex.client.enhancements.webview.download.strategy

import java.io.File

/**
 * How an offline package file is downloaded (blocking); true when target was written whole.
 */
interface IEnhWebDownloadStrategy {
    fun download(url: String, target: File): Boolean
}
