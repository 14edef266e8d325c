package com.wellaria.zenverex.client.enhancements.webview.offline.interceptor

import com.wellaria.zenverex.client.enhancements.webview.offline.OfflineDemotionConfig
import com.wellaria.zenverex.offline.webview.Interceptor.IInterceptor

/**
 * Keeps packages on the config's disable list offline-free.
 */
class OfflineInterceptor : IInterceptor {
    override fun intercept(bisName: String?): Boolean = OfflineDemotionConfig.isBisNameForDisableList(bisName)
}
