package com.bellarix.app.workflow.main_task

import android.os.Environment
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import welnolor.HadesCrash
import java.util.zip.ZipInputStream

/** The upload host the start gives the crash SDK: a caught exception's zip reaches the crash host. */
@RunWith(RobolectricTestRunner::class)
class HllFoundationTaskTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aCaughtExceptionsZipIsUploadedToTheCrashHost() {
        backend.passPrivacyGate()
        // a device with 800 MB free (the SDK zips caught exceptions only with 500 MB free)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200_000, 200_000, 200_000)
        HadesCrash.postCaughtException(IllegalStateException("caught at checkout"))

        waitUntil("the zip announced") { backend.server.crashFiles().isNotEmpty() }
        val zip = ZipInputStream(backend.server.ossObject(backend.server.crashFiles()[0])!!.inputStream())
        val text = generateSequence { zip.nextEntry }.joinToString { zip.readBytes().toString(Charsets.UTF_8) }
        assertTrue(text, text.contains("caught at checkout"))
    }
}
