package com.ellenia.wp.argus.android.handler

import android.util.Log
import com.ellenia.wp.argus.android.logger.Handler
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LogRecord

/**
 * 把日志同时打到 logcat，标签前加上 handler 的名字。
 */
class ConsoleLogHandler(private val name: String) : Handler() {

    override fun publish(record: LogRecord) {
        val priority = when (record.level) {
            Level.VERBOSE -> Log.VERBOSE
            Level.DEBUG -> Log.DEBUG
            Level.INFO -> Log.INFO
            Level.WARN -> Log.WARN
            Level.ERROR -> Log.ERROR
        }
        Log.println(priority, "$name/${record.tag}", record.message)
    }
}
