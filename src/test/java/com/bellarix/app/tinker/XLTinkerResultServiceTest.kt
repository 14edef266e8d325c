package com.bellarix.app.tinker

import android.content.Intent
import android.os.Process
import com.sydavex.util.FileUtils
import com.tencent.tinker.lib.service.PatchResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File

/**
 * Job "patch result": Tinker hands the installed patch's result to the result service (the stand-in
 * applies none, so the test does what Tinker does after an install).
 */
@RunWith(RobolectricTestRunner::class)
class XLTinkerResultServiceTest {

    private fun installedPatch(): PatchResult {
        val patch = File(RuntimeEnvironment.getApplication().cacheDir, "patch_signed.apk").apply { writeText("patch v2") }
        return PatchResult().apply {
            isSuccess = true
            rawPatchFilePath = patch.path
        }
    }

    @Test
    fun anInstalledPatchIsRecordedAndTheAppInTheBackgroundRestarts() {
        val result = installedPatch()
        Robolectric.buildService(XLTinkerResultService::class.java).create().get().onPatchResult(result)

        assertEquals(FileUtils.getFileMd5(File(result.rawPatchFilePath)), TinkerManager.getSavedPathFileMd5())
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun withTheAppInFrontTheRestartWaitsForTheScreenToGoOff() {
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        Robolectric.buildService(XLTinkerResultService::class.java).create().get().onPatchResult(installedPatch())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
