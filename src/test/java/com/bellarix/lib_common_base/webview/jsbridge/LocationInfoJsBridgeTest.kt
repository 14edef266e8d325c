package com.bellarix.lib_common_base.webview.jsbridge

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import com.bellarix.app.di.routerPathReplace
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.bellarix.module_order.view.city_choose.CityChooseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page opened by the web route gets the common bridges: "locationInfo" answers with the open city of the fix. */
@RunWith(RobolectricTestRunner::class)
class LocationInfoJsBridgeTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPageOpenedByTheWebRouteGetsTheCityOfTheFix() {
        val app = RuntimeEnvironment.getApplication()
        // the open cities the app keeps
        val cities = MutableLiveData<com.sydavex.http.vo.DataWrapper>()
        CityChooseRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).cityOpenList(MutableLiveData(), cities)
        waitUntil("the open cities") { cities.value != null }
        routerPathReplace(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; time = System.currentTimeMillis() })
        XlRouterProxy.newInstance("sydavex://webview/home").put("url", "https://user-h5.rides.example/city").navigation(app)
        val activity = Robolectric.buildActivity(CommonWebViewV2Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = shadowOf(activity.uniWebFragment!!.webView!!)

        web.getJavascriptInterface("uniweb").javaClass.getMethod("postMessage", String::class.java)
            .invoke(web.getJavascriptInterface("uniweb"), """{"action":"locationInfo","callback":"onCity"}""")
        waitUntil("the page's answer") { web.lastEvaluatedJavascript?.startsWith("onCity(") == true }

        // 深圳 is open city 1001
        assertEquals("""onCity("{\"city_id\":\"1001\"}")""", web.lastEvaluatedJavascript)
    }
}
