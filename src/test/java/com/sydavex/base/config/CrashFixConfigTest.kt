package com.sydavex.base.config

import com.sydavex.util.XlNewKv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashFixConfigTest {

    @Test
    fun storedCopyIsUsedUntilAnUpdateSavesTheEmptyRemoteValue() {
        // No remote value is loaded here, so the readers fall back to the copy saved last time.
        XlNewKv.putEnv("xl.crash_fix24", "{\"enableToastFix\":false,\"enableMapDestroyFix\":true}")
        assertFalse(enableToastFix())
        assertTrue(enableMapDestroyFix())

        // The update stores the (empty) remote value as the new copy, so the defaults come back.
        updateCrashFix()
        assertEquals("", XlNewKv.getStringEnv("xl.crash_fix24"))
        assertTrue(enableToastFix())
        assertFalse(enableMapDestroyFix())
        assertFalse(enableConscryptAndroid())
    }
}
