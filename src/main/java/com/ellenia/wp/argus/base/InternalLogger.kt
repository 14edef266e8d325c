/*
 * Logging contract with four levels; only error takes an optional Throwable.
 */
package com.ellenia.wp.argus.base

interface InternalLogger {
    fun debug(msg: String)

    fun info(msg: String)

    fun warn(msg: String)

    fun error(msg: String, error: Throwable? = null)
}
