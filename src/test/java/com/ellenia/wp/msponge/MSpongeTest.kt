package com.ellenia.wp.msponge

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without its native library (an ABI the app does not ship) the OOM guard stays off instead of crashing. */
@RunWith(RobolectricTestRunner::class)
class MSpongeTest {

    @Test
    fun aMissingNativeLibraryLeavesTheGuardOff() {
        MSponge.initMSponge { throw AssertionError("no guard may run") }
        assertNull(MSponge.callBack)
    }
}
