package com.sydavex.third.startup

import android.app.Activity
import com.wp.apmSdk.HadesApm
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class XLStartupTraceTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun launchTimeWithTheAdEventIsPostedToTheLaunchHost() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"ret\":0,\"data\":{}}")
        }
        server.start()
        val host = server.url("").toString().trimEnd('/')
        val app = RuntimeEnvironment.getApplication()
        XLStartupTrace.startRecord(app, false, 5, Activity::class.java, { true })
        HadesApm.init(app, HadesApm.ApmInitParam().withType("user").withLaunchServerHost(host)
            .withApmServerHost(host).setAppStartTime(XLStartupTrace.getStartTime()), null)

        XLStartupTrace.startShowAd()
        XLStartupTrace.stopShowAd()
        XLStartupTrace.forceFinish(app)

        var launch: JSONObject? = null
        while (launch == null) {
            val request = server.takeRequest(10, TimeUnit.SECONDS)!!
            val body = JSONObject(request.body.readUtf8())
            if (request.path == "/api/hades/apm/launch" && body.optString("type") == "startTime") launch = body
        }
        assertEquals("user", launch.getString("appType"))
        assertEquals(XLStartupTrace.getStartTime(), launch.getLong("appStartTime"))
        assertTrue(launch.getLong("cost") >= 0)
        assertEquals(0, launch.getInt("interrupt"))
        assertEquals("ad", launch.getJSONArray("events").getJSONObject(0).getString("name"))
    }
}
