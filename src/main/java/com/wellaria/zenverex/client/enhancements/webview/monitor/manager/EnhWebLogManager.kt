/*
 * Keeps the logger, application context and debug flag that init copies from the params config, in
 * one process-wide instance; they stay null or false until init runs.
 */
package com.wellaria.zenverex.client.enhancements.webview.monitor.manager

import android.content.Context
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.offline.webview.log.Logger

class EnhWebLogManager private constructor() {
    var logger: Logger? = null
    var context: Context? = null
    var isDebug: Boolean = false



    fun init(
        context: Context,
        config: EnhancementsWebParamsConfig
    ) {
        this.logger = config.mLogger
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext()
        this.isDebug = config.mIsDebug
    }

    // Keeps the singleton on deserialization
    private fun readResolve(): Any = instance

    private object Holder {
        val holder = EnhWebLogManager()
    }

    companion object {
        val instance: EnhWebLogManager = Holder.holder
    }
}
