package com.ellenia.wp.file_downloader

import android.os.Environment
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity
import com.ellenia.wp.file_downloader.callback.FileConfigListener
import com.ellenia.wp.file_downloader.callback.FileStatusListener
import com.ellenia.wp.foundation.Foundation
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Patch delivery as TinkerPatchTask runs it: ask the file settings, download the new file, ack it. */
@RunWith(RobolectricTestRunner::class)
class FileConfigTest {

    private val server = MockWebServer()
    private val patch = ByteArray(3000) { (it % 127).toByte() }
    private val acks = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aNewPatchIsDownloadedVerifiedAndAcked() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/file/setting/upgrade" -> MockResponse().setBody("""{"code":0,"message":"ok","data":[{"fileType":"tinker",
                    "fileId":"f-7","url":"${server.url("/files/patch.zip")}","md5":"${ByteString.of(*patch).md5().hex()}",
                    "fileVersion":7,"size":${patch.size},"encryptStatus":0}]}""")
                "/file/setting/upgrade/ack" -> {
                    acks.add(request.body.readUtf8())
                    MockResponse().setBody("""{"code":0,"message":"ok"}""")
                }
                else -> range(request)
            }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        Foundation.init(app, true)
        // FileDownloaderTask's set-up; the "update" host is served over plain http here
        val toHttp = Interceptor { it.proceed(it.request().newBuilder().url(it.request().url().newBuilder().scheme("http").build()).build()) }
        FileConfig.newBuilder().setContext(app).setEnv(FileConfigEnv("${server.hostName}:${server.port}"))
            .setOkHttpClient(OkHttpClient.Builder().addInterceptor(toHttp).build()).init2()
        var ready: Pair<File?, Int>? = null

        FileConfig.getRequestBuilder().setFileTypes(arrayOf("tinker")).start(object : FileConfigListener {
            override fun onUpdate() = FileConfig.download("tinker", true, object : FileStatusListener {
                override fun onDownloadSuccess(file: File?, version: Int) {
                    ready = file to version
                }
            })
        })

        waitUntil("the patch file") { ready != null }
        assertEquals(7, ready!!.second)
        assertArrayEquals(patch, ready!!.first!!.readBytes())
        FileConfig.ack("tinker", FileConfigAckRequestEntity.AckStatus.OPERATE_SUCCESS)
        waitUntil("the ack") { acks.any { it.contains("\"fileId\":\"f-7\"") && it.contains("\"status\":5") } }
    }

    private fun range(request: RecordedRequest): MockResponse {
        val range = request.getHeader("Range")?.substringAfter("bytes=")?.split("-")
            ?: return MockResponse().setBody(Buffer().write(patch))
        val from = range[0].toInt()
        val to = range.getOrNull(1)?.toIntOrNull() ?: (patch.size - 1)
        return MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $from-$to/${patch.size}")
            .setBody(Buffer().write(patch, from, to - from + 1))
    }
}
