package com.ellenia.wp.file_downloader

import android.os.Environment
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.ellenia.wp.file_downloader.callback.FileConfigListener
import com.ellenia.wp.file_downloader.callback.FileStatusListener
import com.ellenia.wp.foundation.Foundation
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** A patch the upgrade host offers whose download does not match its md5 is not taken. */
@RunWith(RobolectricTestRunner::class)
class FileSettingMd5Test {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aDownloadWhoseMd5DoesNotMatchIsNotTaken() {
        backend.server.putFileSetting("tinker", "f-9", 2, ByteArray(2000) { it.toByte() }, "0123456789abcdef0123456789abcdef")
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        Foundation.init(app, true)
        // FileDownloaderTask's set-up; the "update" host is served over plain http here
        val toHttp = Interceptor { it.proceed(it.request().newBuilder().url(it.request().url().newBuilder().scheme("http").build()).build()) }
        FileConfig.newBuilder().setContext(app).setEnv(FileConfigEnv("127.0.0.1:${backend.server.port()}"))
            .setOkHttpClient(OkHttpClient.Builder().addInterceptor(toHttp).build()).init2()
        var verified: Boolean? = null
        var taken: File? = null

        FileConfig.getRequestBuilder().setFileTypes(arrayOf("tinker")).start(object : FileConfigListener {
            override fun onUpdate() = FileConfig.download("tinker", true, object : FileStatusListener {
                override fun onUpdated(updated: Boolean) {
                    verified = updated
                }

                override fun onDownloadSuccess(file: File?, version: Int) {
                    taken = file
                }
            })
        })

        waitUntil("the downloaded file's check") { verified != null }
        assertFalse(verified!!)
        assertEquals(null, taken)
        // fetched (the upgrade's own download and the listener's forced one may both reach the host, as their timing falls)
        assertTrue(backend.server.received("/files") >= 1)
    }
}
