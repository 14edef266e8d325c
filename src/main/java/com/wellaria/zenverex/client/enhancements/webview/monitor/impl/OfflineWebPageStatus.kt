package com.wellaria.zenverex.client.enhancements.webview.monitor.impl

import android.os.SystemClock
import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig
import com.wellaria.zenverex.client.enhancements.webview.monitor.base.IWebPageStatus
import com.wellaria.zenverex.client.enhancements.webview.monitor.manager.EnhWebMonitorManager
import com.wellaria.zenverex.offline.webview.OfflineWebViewManager

/**
 * Times a page from its load to the page's "loaded" signal and reports it to the monitor, unless
 * monitoring is disabled by config ("disable" = "1"). Each load is reported once.
 */
class OfflineWebPageStatus : IWebPageStatus {

    private var url: String? = null
    private var startAt = 0L

    override fun onLoadUrl(url: String?) {
        this.url = url
        startAt = SystemClock.elapsedRealtime()
    }

    override fun onH5LoadFinish() {
        if (startAt == 0L) return
        val cost = SystemClock.elapsedRealtime() - startAt
        startAt = 0L
        if ("1" == EnhWebMarsGlobalConfig.getMonitorDisable()) return
        val offline = OfflineWebViewManager.getInstance().isInitialized &&
            !OfflineWebViewManager.getInstance().matchName(url).isNullOrEmpty()
        EnhWebMonitorManager.instance.monitor?.onPageLoaded(url, offline, cost)
    }
}
