/*
 * Forwards KMP log calls to LogUtils for local output and to the LogManager singleton for online
 * and offline log writing.
 */
package com.bellelor.kmp.common.delagate.log

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogDelegate
import com.wellaria.zenverex.map.common.LogManager
import com.wellaria.zenverex.map.common.util.LogUtils

/**
 * @suppress
 */
class KMPLogDelegateImpl: KMPLogDelegate() {

    override fun error(tag: String?, msg: String?) {
        LogUtils.error(tag, msg)
    }

    override fun info(tag: String?, msg: String?) {
        // info and warn drop the message when the tag or the message is null, while error and the
        // online and offline writers pass nulls through unchanged.
        if (tag !=null && msg !=null) {
            LogUtils.info(tag, msg)
        }

    }

    override fun warn(tag: String?, msg: String?) {
        if (tag !=null && msg !=null) {
            LogUtils.warn(tag, msg)
        }

    }

    override fun onLineLog(tag: String?, message: String?) {
        LogManager.getInstance().writeOnlineLog(tag, message)
    }
    override fun offlineLog(tag: String?, message: String?) {
        LogManager.getInstance().writeOfflineLog(tag, message)
    }


}
