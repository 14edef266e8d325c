/*
 * Starts an update check for each client id in the global pre-download list. It does this only
 * when the offline switch is on and the offline web view manager is initialized.
 */
package com.wellaria.zenverex.client.enhancements.webview.offline

import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig
import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.offline.webview.OfflineWebViewManager

object OfflinePreDownloadConfig {
    private const val TAG = "EnhWeb_OfflinePreDownloadConfig"

    @JvmStatic
    fun offlinePreDownload() {
        if ((OfflineDemotionConfig.isOpenSwitch() && OfflineWebViewManager.getInstance().isInitialized())) {
            val bigClientIds =
                EnhWebMarsGlobalConfig.getPreDownloadListConfig()
            // A null list skips the loop, and an empty list triggers no checks.
            if (bigClientIds != null) {
                for (bigClientId in bigClientIds) {
                    EnhWebLog.d(TAG, "offlinePreDownload --> $bigClientId")
                    OfflineWebViewManager.getInstance().checkAndUpdate(bigClientId)
                }
            }
        }
    }
}
