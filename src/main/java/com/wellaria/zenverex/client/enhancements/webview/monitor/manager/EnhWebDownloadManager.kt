/*
 * Keeps one process-wide download strategy for enhanced web views. init stores the strategy and
 * application context from the params config. Each read of downLoadStrategy then checks the global
 * download-type config again to decide what to return.
 */
package com.wellaria.zenverex.client.enhancements.webview.monitor.manager

import android.content.Context
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig
import com.wellaria.zenverex.client.enhancements.webview.download.strategy.DefaultDownloadStrategy
import com.wellaria.zenverex.client.enhancements.webview.download.strategy.IEnhWebDownloadStrategy

class EnhWebDownloadManager private constructor() {
    var context: Context? = null

    private var strategyField: IEnhWebDownloadStrategy? = null

    // "0": keep the configured strategy, falling back to the default; "1": always use the default
    val downLoadStrategy: IEnhWebDownloadStrategy?
        get() {
            val config: String? = EnhWebMarsGlobalConfig.getDownloadTypeConfig()
            if (("0" == config)) {
                if ((strategyField == null)) {
                    // The default is cached in the field, so later reads reuse it until another
                    // init replaces it.
                    strategyField = DefaultDownloadStrategy()
                }
            } else if (("1" == config)) {
                // A new default is built on every read and the stored field is left alone, so
                // changing the config back returns the configured strategy again.
                return DefaultDownloadStrategy()
            }
            // For null or any other config value, this returns the stored strategy as it is, which
            // is null before init or when the params config has none.
            return strategyField
        }


    fun init(
        context: Context,
        config: EnhancementsWebParamsConfig
    ) {
        this.strategyField = config.mDownloadStrategy
        this.context = context.getApplicationContext()
    }

    // Keeps the singleton on deserialization
    private fun readResolve(): Any = instance

    private object Holder {
        val holder = EnhWebDownloadManager()
    }

    companion object {
        val instance: EnhWebDownloadManager = Holder.holder
    }
}
