package com.wellaria.zenverex.xlsctx.view

import android.view.View
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.sydavex.util.GsonUtil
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

/** The confirm page's map draws the estimate's driving route, fetched by its path id. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderRouteTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theConfirmPageDrawsTheRouteBetweenItsTwoPoints() {
        backend.passPrivacyGate()
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val map = activity.binding().mapView.map
        waitUntil("the route on the map") { map.polylines.isNotEmpty() }

        assertTrue(backend.server.received("lbs-driving/path/tmc") >= 1)
        val line = map.polylines.last().points
        assertPoint(BackendFixture.FROM.latLonGcj, line.first())
        assertPoint(BackendFixture.DEST.latLonGcj, line.last())
        // the title bar's summary names the trip's ends; with no stop on the way its via line stays hidden
        waitUntil("the route summary") { activity.findViewById<View>(R.id.tvRouteEnd).isShown }
        assertEquals(BackendFixture.DEST.name, activity.findViewById<TextView>(R.id.tvRouteEnd).text.toString())
        assertFalse(activity.findViewById<View>(R.id.tvRouteWaypoint).isShown)
    }

    private fun assertPoint(expected: LatLng, actual: LatLng) {
        assertEquals(expected.latitude, actual.latitude, 1e-6)
        assertEquals(expected.longitude, actual.longitude, 1e-6)
    }
}
