package com.sydavex.base.config

import com.sydavex.util.XlNewKv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IMConfigTest {

    @Test
    fun savedPolicyIsReadWhenNoRemoteValueIsLoaded() {
        XlNewKv.putEnv("xl.im_config", "{\"delayLoginPolicy\":{\"enable\":false,\"orderStatusList\":[3,7]}}")
        assertFalse(imLoginDelayEnable())
        assertEquals(listOf(3, 7), imLoginDelayOrderStatus())
        assertFalse(imLoginDelayOrderCreateEnable())
    }
}
