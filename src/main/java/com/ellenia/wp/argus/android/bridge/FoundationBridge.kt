/*
 * Registers an ArgusILogger with the Foundation log. Messages of type ONLINE go to Argus's online
 * logger, and messages of any other type go to its offline logger. Upload requests pass straight
 * through to Argus. Nothing reaches Argus through this path until setBridge has run.
 */
package com.ellenia.wp.argus.android.bridge

import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.logger.Level
import com.ellenia.wp.foundation.Foundation
import com.ellenia.wp.foundation.log.WPFLogLevel
import com.ellenia.wp.foundation.log.WPFLogType
import com.ellenia.wp.foundation.log.impl.ArgusILogger

object FoundationBridge {

    fun setBridge() {
        Foundation.getLog().setArgusBridge(object : ArgusILogger {
            override fun log(wpfLogType: WPFLogType, level: WPFLogLevel, tag: String, msg: String) {
                if (wpfLogType == WPFLogType.ONLINE) {
                    // level.ordinal is handed to Level.fromValue, so the mapping depends on
                    // WPFLogLevel's declaration order. If the target logger is null, the message
                    // is dropped.
                    Argus.onlineLogger?.log2Self(Level.fromValue(level.ordinal), tag, msg)
                } else {
                    Argus.offlineLogger?.log2Self(Level.fromValue(level.ordinal), tag, msg)
                }
            }
            override fun queryTaskThenUploadOfflineLog() {
                Argus.queryTaskThenUploadOfflineLog()
            }
        })
    }

}
