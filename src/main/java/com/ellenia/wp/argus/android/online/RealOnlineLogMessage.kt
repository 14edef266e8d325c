/*
 * Sends online log lines at five levels, attaching optional business id, business status and log
 * status as extras. The three chainable setters store values that createExtras reads on every
 * later log call. Each call is dropped when the tag or message is empty, or when remote
 * performance config does not collect that tag. Otherwise the entry goes to the wrapped logger, or
 * is queued in CacheLog as a LogRecord when no logger was given.
 */
package com.ellenia.wp.argus.android.online

import androidx.collection.ArrayMap
import com.ellenia.wp.argus.android.cache.CacheLog
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.logger.Logger
import com.ellenia.wp.argus.android.performance.performanceconfig.PerformanceConfig
import com.ellenia.wp.argus.common.InternalLog

internal class RealOnlineLogMessage(private val logger: Logger?) : OnlineLogMessage {

    /**
     * The three fields persist across calls until a setter overwrites them, so every following log
     * carries the same extras.
     */
    private var bizId: String? = null
    private var bizStatus: BizStatus? = null
    private var logStatus: LogStatus? = null

    fun bizId(id: String?): OnlineLogMessage {
        bizId = id
        return this
    }

    fun bizStatus(status: BizStatus?): OnlineLogMessage {
        bizStatus = status
        return this
    }

    fun logStatus(status: LogStatus?): OnlineLogMessage {
        logStatus = status
        return this
    }

    override fun v(tag: String?, message: String?) {
        log(Level.VERBOSE, tag, message)
    }

    override fun d(tag: String?, message: String?) {
        log(Level.DEBUG, tag, message)
    }

    override fun i(tag: String?, message: String?) {
        log(Level.INFO, tag, message)
    }

    override fun w(tag: String?, message: String?) {
        log(Level.WARN, tag, message)
    }

    override fun e(tag: String?, message: String?) {
        log(Level.ERROR, tag, message)
    }

    /**
     * A new map is built on each call, and null fields are left out; with only bizId set, the map
     * holds one entry under the BIZ_ID key.
     */
    private fun createExtras(): ArrayMap<String, Any> {
        return ArrayMap<String, Any>().apply {
            bizId?.also { put("argus.log.online.extra.key.BIZ_ID", it) }
            bizStatus?.also { put("argus.log.online.extra.key.BIZ_STATUS", it) }
            logStatus?.also { put("argus.log.online.extra.key.LOG_STATUS", it) }
        }
    }

    private fun log(level: Level, tag: String?, message: String?) {
        // A null or empty tag or message drops the call silently, before the remote check.
        if (tag.isNullOrEmpty() || message.isNullOrEmpty()) return
        // The remote per-tag switch is checked before any extras are built, so a blocked tag costs
        // only a debug line.
        if (!PerformanceConfig.isCollectByTag(tag)) {
            InternalLog.d("RealOnlineLogMessage", "Skip log due to [$tag] prohibited by remote")
            return
        }

        // When the logger is null the elvis branch runs, and the record is buffered in CacheLog
        // with its own freshly built extras.
        this@RealOnlineLogMessage.logger.takeIf { it != null }?.let { logger->
            logger.log(level, tag, message, createExtras())
        } ?: CacheLog.addOnLineLog(LogRecord(level, tag, message, createExtras()))
    }
}
