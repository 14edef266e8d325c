/*
 * String codes choosing whether downloads use the app's own logic or the SDK.
 */
package com.wellaria.zenverex.client.enhancements.webview.argus

object EnhWebMarsGlobalConstant {
    /**
     * 走app自己的下载逻辑
     * 走sdk
     */
    const val DOWNLOAD_STRATEGY_CLIENT = "0"
    const val DOWNLOAD_STRATEGY_SDK = "1"
}
