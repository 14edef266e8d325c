package com.bellarix.lib_common_base.webview.jsbridge

import android.Manifest
import com.bellarix.app.di.routerPathReplace
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** "locationInfo" without a fix: the page still gets an answer, with no city. Own class: the locator keeps its first app. */
@RunWith(RobolectricTestRunner::class)
class LocationInfoJsBridgeNoFixTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPageStillGetsAnAnswerWhenThereIsNoFix() {
        val app = RuntimeEnvironment.getApplication()
        routerPathReplace(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        XlRouterProxy.newInstance("sydavex://webview/home").put("url", "https://user-h5.rides.example/city").navigation(app)
        val activity = Robolectric.buildActivity(CommonWebViewV2Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = shadowOf(activity.uniWebFragment!!.webView!!)

        web.getJavascriptInterface("uniweb").javaClass.getMethod("postMessage", String::class.java)
            .invoke(web.getJavascriptInterface("uniweb"), """{"action":"locationInfo","callback":"onCity"}""")
        waitUntil("the page's answer") { web.lastEvaluatedJavascript?.startsWith("onCity(") == true }
        assertEquals("""onCity("{}")""", web.lastEvaluatedJavascript)
    }
}
