package welnolor

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the app's start, an uncaught crash's report reaches the crash host naming the crashing thread. */
@RunWith(RobolectricTestRunner::class)
class UncaughtCrashReportTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theReportNamesTheCrashingThread() {
        // on a device the runtime always installs a default handler before app code runs
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        backend.passPrivacyGate()
        waitUntil("the crash handler") { Thread.getDefaultUncaughtExceptionHandler() is JavaCrashHandler }
        Thread({ throw IllegalStateException("crash at checkout") }, "pay-worker").apply { start(); join() }
        HadesCrash.uploadCrashFile(0)

        waitUntil("the crash report") { backend.server.crashFiles().any { it.startsWith("upload:") } }
        val report = backend.server.crashFiles().first { it.startsWith("upload:") }
        assertTrue(report, report.contains("\"crashThreadName\":\"pay-worker\""))
        assertTrue(report, Regex("\"crashThreadStack\":\"[^\"]*crash at checkout").containsMatchIn(report))
    }
}
