package com.ellenia.wp.aerial

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

/** The app's start syncs the time library with its NTP hosts, which the run points at the stand-in's SNTP server. */
@RunWith(RobolectricTestRunner::class)
class AerialAtStartTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("xl.ntp")
    }

    @Test
    fun theStartTrustsTheTimeTheNtpHostsGive() {
        System.setProperty("xl.ntp", "127.0.0.1:" + backend.server.startSntp(0))
        backend.passPrivacyGate()

        waitUntil("the synced time") { Aerial.isTimeTrusted() }
        assertTrue(abs(Aerial.currentTime() - System.currentTimeMillis()) < 5_000)
    }
}
