package com.bellarix.app.tinker

import android.content.Intent
import android.os.Environment
import android.os.Process
import com.bellarix.app.workflow.main_task.HllFoundationTask
import com.bellarix.app.workflow.third_task.TinkerPatchTask
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.CityInfoModel
import com.ellenia.wp.file_downloader.FileConfig
import com.ellenia.wp.file_downloader.FileConfigEnv
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.FileUtils
import com.tencent.tinker.lib.service.PatchResult
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.After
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
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Job "patch result": a patch TinkerPatchTask downloads is installed and its result handed to the
 * result service, which records it and restarts the app.
 */
@RunWith(RobolectricTestRunner::class)
class XLTinkerResultServiceTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun installedPatch(): PatchResult {
        val patch = File(RuntimeEnvironment.getApplication().cacheDir, "patch_signed.apk").apply { writeText("patch v2") }
        return PatchResult().apply {
            isSuccess = true
            rawPatchFilePath = patch.path
        }
    }

    @Test
    fun aPatchTinkerPatchTaskDownloadsIsInstalledRecordedAndTheAppInTheBackgroundRestarts() {
        val app = RuntimeEnvironment.getApplication()
        val patch = File(app.cacheDir, "patch.zip").apply { ZipOutputStream(outputStream()).use { it.putNextEntry(ZipEntry("classes.dex")); it.write(1) } }
        backend.server.putFileSetting("tinker", "f-1", 2, patch.readBytes(), null)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        HllFoundationTask(app).run(app)
        LocalCommonRepository.saveSelectedCity(CityInfoModel(cityId = 1001, name = "深圳", businessCityList = null))
        // FileDownloaderTask's set-up; the "update" host is served over plain http here
        val toHttp = Interceptor { it.proceed(it.request().newBuilder().url(it.request().url().newBuilder().scheme("http").build()).build()) }
        FileConfig.newBuilder().setContext(app).setEnv(FileConfigEnv("127.0.0.1:${backend.server.port()}"))
            .setOkHttpClient(OkHttpClient.Builder().addInterceptor(toHttp).build()).init2()

        TinkerPatchTask(app).run(app)

        waitUntil("the install result") { ShadowProcess.wasKilled(Process.myPid()) }
        assertEquals(FileUtils.getFileMd5(patch), TinkerManager.getSavedPathFileMd5())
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
