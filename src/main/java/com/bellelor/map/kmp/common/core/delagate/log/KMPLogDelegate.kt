/*
 * Abstract logging sink with online and offline channels plus info, error and warn levels; every
 * argument may be null.
 */
package com.bellelor.map.kmp.common.core.delagate.log

/**
 *@Description: 打印日志
 */
abstract class KMPLogDelegate {
    abstract fun onLineLog(tag: String?, message: String?)
    abstract fun offlineLog(tag: String?, message: String?)

    abstract fun info(tag: String?, msg: String?)
    abstract fun error(tag: String?, msg: String?)
    abstract fun warn(tag: String?, msg: String?)

}
