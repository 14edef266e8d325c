package com.sydavex.base.config

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebViewDomainTest {

    @Test
    fun onlyHttpsPagesOfTheInternalDomainsAndLocalFilesAreInternal() {
        assertTrue(isInternalDomain("https://user-h5.ride-app.example/index"))
        assertTrue(isInternalDomain("file:///android_asset/index.html"))
        assertFalse(isInternalDomain("http://user-h5.ride-app.example/index"))
        assertFalse(isInternalDomain("https://ride-app.example.evil.test/"))
        assertFalse(isInternalDomain(null))
    }
}
