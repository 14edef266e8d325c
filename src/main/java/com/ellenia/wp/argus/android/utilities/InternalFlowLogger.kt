/*
 * Writes internal flow messages to Argus's offline logger at INFO level, dropping empty tags or
 * messages and doing nothing when no offline logger exists.
 */
package com.ellenia.wp.argus.android.utilities

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.argus.android.logger.LoggerManager

object InternalFlowLogger {

    private const val MAX_BODY_LEN = 12*1024

    fun log(tag: String, message: String) {
        if (tag.isNotEmpty() && message.isNotEmpty()) {
            // truncate overly long messages
            val limitedMessage = if (message.length > MAX_BODY_LEN) message.substring(0, MAX_BODY_LEN) else message
            Argus.offlineLogger?.log2Self(Level.INFO, tag, limitedMessage, type = LoggerManager.LoggerType.Offline)
        }
    }
}
