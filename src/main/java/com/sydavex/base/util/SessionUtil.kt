/*
 * Keeps a session id in XlNewKv that is replaced after more than ten minutes without a call to
 * getSessionId. Every call renews the stored access time, and a blank id is regenerated, so the
 * first call after destroySessionId gets a new id.
 */
package com.sydavex.base.util

import com.sydavex.base.sensor.addCommonPropertiles
import com.sydavex.util.XLUtils
import com.sydavex.util.XlNewKv

object SessionUtil {
    var sessionId_tag = "sessionId"

    var sessionId_time = "sessionId_time"

    fun getSessionId(): String {
        // A stored value of -1 means no access time was ever saved, so the expiry check below is
        // skipped.
        val old_time = XlNewKv.getCommon(sessionId_time, -1L) ?: 0L
        val current_time = System.currentTimeMillis()
        val sub: Long = current_time - old_time
        if (old_time != -1L) {
            // 600,000 milliseconds is ten minutes.
            if (sub > 600_000) {// 超过10分钟未访问，则刷新会话
                XlNewKv.putCommon(sessionId_time, System.currentTimeMillis())
                reFreshSessionId()
            }
        }

        // Stamped on every call, so the ten-minute window restarts from the latest access.
        XlNewKv.putCommon(sessionId_time, System.currentTimeMillis())

        val token = XlNewKv.getStringCommon(sessionId_tag)
        if (token.isBlank() || token.isEmpty()) {
            reFreshSessionId()
        }
        return XlNewKv.getStringCommon(sessionId_tag)
    }

    fun reFreshSessionId() {
        XlNewKv.putCommon(sessionId_tag, XLUtils.getStartUuid())
        addCommonPropertiles()
    }

    fun destroySessionId() {
        XlNewKv.putCommon(sessionId_tag, "")
    }

}
