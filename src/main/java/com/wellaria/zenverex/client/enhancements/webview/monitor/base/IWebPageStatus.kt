package com.wellaria.zenverex.client.enhancements.webview.monitor.base

/**
 * Load progress of a page: the url asked for, and the page's own "loaded" signal.
 */
interface IWebPageStatus {
    fun onLoadUrl(url: String?) {}
    fun onH5LoadFinish()
}
