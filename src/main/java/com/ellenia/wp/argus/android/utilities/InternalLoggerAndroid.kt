/*
 * Sends Argus internal log messages to Android Log under the tag Argus, at info, warn and error
 * levels. Debug output is dropped.
 */
package com.ellenia.wp.argus.android.utilities

import android.util.Log
import com.ellenia.wp.argus.base.InternalLogger

class InternalLoggerAndroid : InternalLogger {

    override fun info(msg: String) {
        Log.i("Argus", msg)
    }

    override fun warn(msg: String) {
        Log.w("Argus", msg)
    }

    override fun error(msg: String, error: Throwable?) {
        Log.e("Argus", msg, error)
    }

    override fun debug(msg: String) {
        // Debug messages are not logged.
    }

}
