package com.ellenia.wp.argus.android.logger

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 有名字的 logger：按级别过滤后交给自己的 handler；log 还交给父 logger 的 handler，log2Self 只写自己。
 */
class Logger(val name: String) {

    @Volatile
    private var parent: Logger? = null

    @Volatile
    private var enabled = true

    @Volatile
    private var level: Level = Level.INFO

    private val handlers = CopyOnWriteArrayList<Handler>()

    fun setParent(parent: Logger?) {
        this.parent = parent
    }

    fun getParent(): Logger? = parent

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    fun setLevel(level: Level) {
        this.level = level
    }

    fun getLevel(): Level = level

    fun addHandler(handler: Handler) {
        handlers.add(handler)
    }

    fun getHandlers(): List<Handler> = handlers

    fun isLoggable(level: Level): Boolean = enabled && level.value >= this.level.value

    /**
     * The level is checked here only; the record then goes to this logger's handlers and to those
     * of every parent that is enabled.
     */
    @JvmOverloads
    fun log(level: Level, tag: String, message: String, extras: Map<String, Any>? = null) {
        if (!isLoggable(level)) return
        val record = LogRecord(level, tag, message, extras)
        var logger: Logger? = this
        while (logger != null) {
            if (logger.enabled) logger.publish(record)
            logger = logger.parent
        }
    }

    @JvmOverloads
    fun log2Self(
        level: Level,
        tag: String,
        message: String,
        extras: Map<String, Any>? = null,
        type: LoggerManager.LoggerType? = null
    ) {
        if (!isLoggable(level)) return
        publish(LogRecord(level, tag, message, extras, type))
    }

    private fun publish(record: LogRecord) {
        for (handler in handlers) {
            handler.publish(record)
        }
    }
}
