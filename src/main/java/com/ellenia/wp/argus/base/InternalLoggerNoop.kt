/*
 * Logger that discards every message at all four levels, ignoring any Throwable passed to error.
 */
package com.ellenia.wp.argus.base

object InternalLoggerNoop : InternalLogger {

    override fun debug(msg: String) {}

    override fun info(msg: String) {}

    override fun warn(msg: String) {}

    override fun error(msg: String, error: Throwable?) {}
}
