/*
 * Maps the five level methods onto a single log routine that forwards to the logger, or stores
 * records in CacheLog when no logger was given.
 */
package com.ellenia.wp.argus.android.offline

import com.ellenia.wp.argus.android.cache.CacheLog
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.android.logger.Logger

class RealOfflineLogMessage(private val logger: Logger?) : OfflineLogMessage {

    override fun v(tag: String, message: String) {
        log(Level.VERBOSE, tag, message)
    }

    override fun d(tag: String, message: String) {
        log(Level.DEBUG, tag, message)
    }

    override fun i(tag: String, message: String) {
        log(Level.INFO, tag, message)
    }

    override fun w(tag: String, message: String) {
        log(Level.WARN, tag, message)
    }

    override fun e(tag: String, message: String) {
        log(Level.ERROR, tag, message)
    }

    private fun log(level: Level, tag: String, message: String) {
        // Messages with an empty tag or an empty message are discarded at every level.
        if (tag.isNullOrEmpty() || message.isNullOrEmpty()) return

        if (logger != null) {
            logger.log(level, tag, message)
        } else {
            // Without a logger, the record is kept in the offline cache instead of being lost.
            CacheLog.addOffLineLog(LogRecord(level, tag, message))
        }
    }
}
