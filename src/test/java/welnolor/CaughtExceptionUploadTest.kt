package welnolor

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.zip.ZipInputStream

/** A caught exception goes to the crash host from the app's start; one the host already knows is not uploaded again. */
@RunWith(RobolectricTestRunner::class)
class CaughtExceptionUploadTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aNewCaughtExceptionIsUploadedOnceAsAZip() {
        backend.server.putCrashConfig("customBatchInterval", 1.0)
        backend.passPrivacyGate()
        val error = IllegalStateException("行程卡片解析失败")

        HadesCrash.postCaughtException(error)
        waitUntil("the uploaded zip") { backend.server.crashFiles().isNotEmpty() }
        val zip = ZipInputStream(backend.server.ossObject(backend.server.crashFiles()[0])!!.inputStream())
        val entry = zip.nextEntry!!
        assertTrue(entry.name, String(zip.readBytes()).contains("行程卡片解析失败"))

        HadesCrash.postCaughtException(error)
        waitUntil("the second check") { backend.server.received("api/crash/check") == 2 }
        Thread.sleep(1000)
        assertEquals(1, backend.server.crashFiles().size)
    }
}
