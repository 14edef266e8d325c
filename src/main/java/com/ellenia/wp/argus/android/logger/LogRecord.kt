package com.ellenia.wp.argus.android.logger

/**
 * 一条日志：级别、标签、内容和附加字段，记下写入的时间和线程。
 */
class LogRecord @JvmOverloads constructor(
    val level: Level,
    val tag: String,
    val message: String,
    val extras: Map<String, Any>? = null,
    val type: LoggerManager.LoggerType? = null
) {
    val millis: Long = System.currentTimeMillis()
    val threadName: String = Thread.currentThread().name

    fun getExtra(key: String, defaultValue: Any?): Any? = extras?.get(key) ?: defaultValue
}
