package com.ellenia.wp.argus.android.logger

/**
 * 日志输出端：文件、控制台。
 */
abstract class Handler {
    abstract fun publish(record: LogRecord)
}
