package com.bellelor.map.kmp.common.core.delagate.log

import com.bellelor.map.kmp.common.core.KMP

/**
 * 日志入口，无 logDelegate 时丢弃
 */
object KMPLogUtils {
    fun onLineLog(tag: String, message: String) {
        KMP.options?.logDelegate?.onLineLog(tag, message)
    }

    fun offlineLog(tag: String, message: String) {
        KMP.options?.logDelegate?.offlineLog(tag, message)
    }

    fun info(tag: String, msg: String) {
        KMP.options?.logDelegate?.info(tag, msg)
    }

    fun error(tag: String, content: String) {
        KMP.options?.logDelegate?.error(tag, content)
    }

    fun warn(tag: String, msg: String) {
        KMP.options?.logDelegate?.warn(tag, msg)
    }
}
