package com.sydavex.base.util

import com.sydavex.util.XlNewKv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionUtilTest {

    @Test
    fun sessionIdLastsWhileUsedAndRenewsAfterTenIdleMinutes() {
        val first = SessionUtil.getSessionId()
        assertEquals(first, SessionUtil.getSessionId())

        // Last use nine minutes ago: still the same session.
        XlNewKv.putCommon(SessionUtil.sessionId_time, System.currentTimeMillis() - 9 * 60_000L)
        assertEquals(first, SessionUtil.getSessionId())

        // Last use eleven minutes ago: a new session starts.
        XlNewKv.putCommon(SessionUtil.sessionId_time, System.currentTimeMillis() - 11 * 60_000L)
        val second = SessionUtil.getSessionId()
        assertNotEquals(first, second)

        // A destroyed id is regenerated on the next read.
        SessionUtil.destroySessionId()
        assertNotEquals("", SessionUtil.getSessionId())
    }
}
