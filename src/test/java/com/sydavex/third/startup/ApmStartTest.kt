package com.sydavex.third.startup

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.wp.apmCommon.utils.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start initialises APM (ApmTask) against the APM host. */
@RunWith(RobolectricTestRunner::class)
class ApmStartTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theAppStartFetchesTheApmMonitorConfigFromTheApmHost() {
        backend.passPrivacyGate()
        waitUntil("the APM monitor config request") { backend.server.received("/api/hades/apm/init") > 0 }
        // the answer is kept for the next run
        waitUntil("the saved config") { SpUtil.get(RuntimeEnvironment.getApplication(), "apm_monitor_config").isNullOrEmpty().not() }
        assertEquals("{}", SpUtil.get(RuntimeEnvironment.getApplication(), "apm_monitor_config"))
    }
}
