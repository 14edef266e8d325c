package com.sydavex.base.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginPhoneRuleTest {

    @Test
    fun defaultRuleTakesElevenDigitMobileNumbersOnly() {
        // No remote regex is configured, so the built-in login pattern applies.
        assertTrue(RegexManager.isLoginPhone("13800138000"))
        assertTrue(RegexManager.isLoginPhone("10012345678"))
        assertFalse(RegexManager.isLoginPhone("12800138000"))
        assertFalse(RegexManager.isLoginPhone("1380013800"))
        assertFalse(RegexManager.isLoginPhone("138 0013 8000"))
        assertFalse(RegexManager.isLoginPhone(null))
    }
}
