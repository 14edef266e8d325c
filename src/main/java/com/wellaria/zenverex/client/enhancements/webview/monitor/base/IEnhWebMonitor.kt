package com.wellaria.zenverex.client.enhancements.webview.monitor.base

/**
 * Receives page load reports: url, whether it came from an offline package, load time in ms.
 */
interface IEnhWebMonitor {
    fun onPageLoaded(url: String?, offline: Boolean, costMillis: Long)
}
