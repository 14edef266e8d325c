/*
 * Keeps the monitor from the params config in one process-wide instance. During init it also
 * publishes the config's monitor JSON into the global config holder, so readers of that holder
 * only see it after init.
 */
package com.wellaria.zenverex.client.enhancements.webview.monitor.manager

import android.content.Context
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig
import com.wellaria.zenverex.client.enhancements.webview.monitor.base.IEnhWebMonitor

class EnhWebMonitorManager private constructor() {
    var monitor: IEnhWebMonitor? = null


    fun init(
        context: Context,
        config: EnhancementsWebParamsConfig
    ) {
        this.monitor = config.mMonitor
        // This runs on every init, so a second init overwrites the JSON that the first one set.
        EnhWebMarsGlobalConfig.marsWebMonitorConfigJson =
            config.mMarsWebMonitorConfigJson
    }

    // Keeps the singleton on deserialization
    private fun readResolve(): Any = instance

    private object Holder {
        val holder = EnhWebMonitorManager()
    }

    companion object {
        val instance: EnhWebMonitorManager = Holder.holder
    }
}
