/*
 * Logs to Timber at warning level under a fixed tag, formatting tag and message as 'tag -> msg'.
 */
package com.sydavex.lbs.util

import timber.log.Timber

object LogUtil {

    private val FORMAT = "%s -> %s"

    fun log(tag: String?, msg: String?) {
        log(FORMAT, tag, msg)
    }

    fun log(msg: String?, vararg args: Any?) {
        Timber.tag("DemoLog").w(msg, *args)
    }

}
