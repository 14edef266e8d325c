package com.wellaria.zenverex.client.enhancements.webview.callback

import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService

/**
 * The app's HTTP client and pool for the web enhancements (null to use the defaults).
 */
interface IEnhWebFetchCallback {
    fun getOkhttpClient(): OkHttpClient?
    fun getExecutorService(): ExecutorService?
}
