/*
 * Supplies the OkHttp client and executor that enhanced web fetches use. It prefers the ones from
 * the fetch callback given to init and otherwise uses built-in ones. Both getters ask the callback
 * again on each read, so a callback that returns different values over time is followed. Before
 * init, both always fall back. It also exposes a handler bound to the main looper for posting work
 * back to the UI thread.
 */
package com.wellaria.zenverex.client.enhancements.webview.monitor.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.callback.IEnhWebFetchCallback
import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.client.enhancements.webview.network.EnhWebIoThreadPool

import java.util.concurrent.ExecutorService
import okhttp3.OkHttpClient

/**
 * @desc  直接使用网络依赖
 */
class EnhWebNetworkManager private constructor() {
    private var mFetchCallback: IEnhWebFetchCallback? = null
    private val TAG = "EnhWeb_EnhWebNetworkManager"
    val mainHandle: Handler = Handler(Looper.getMainLooper())
    var context: Context? = null
    /**
     * This client is built only on the first fallback, and every later fallback shares it.
     */
    private val defaultOkHttpClient: OkHttpClient by lazy { OkHttpClient() }


    fun init(
        context: Context,
        config: EnhancementsWebParamsConfig
    ) {
        this.context = context.getApplicationContext()
        this.mFetchCallback=config.mFetchCallback
    }

    val okhttpClient: OkHttpClient
        get() {
            var okHttpClient = mFetchCallback?.getOkhttpClient()
            if (okHttpClient == null) {
                EnhWebLog.d(TAG, "config okhttpclient is null")
                okHttpClient = defaultOkHttpClient
            }
            return okHttpClient
        }

    val executorService: ExecutorService
        get() {
            var executorService = mFetchCallback?.getExecutorService()
            if (executorService == null) {
                EnhWebLog.d(TAG, "config ExecutorService is null")
                // The fallback is the executor of the shared IO thread pool.
                executorService = EnhWebIoThreadPool.getInstance().executor
            }
            return executorService
        }

    // Keeps the singleton on deserialization
    private fun readResolve(): Any = instance

    private object Holder {
        val holder = EnhWebNetworkManager()
    }

    companion object {
        val instance: EnhWebNetworkManager = Holder.holder
    }
}
