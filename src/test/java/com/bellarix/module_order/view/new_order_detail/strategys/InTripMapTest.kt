package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.sydavex.base.constant.enums.OrderStatus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlin.math.abs

/** The order-detail map (MapStrategy through the in-trip track view) once a driver has taken the order. */
@RunWith(RobolectricTestRunner::class)
class InTripMapTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun whileTheDriverComesTheMapMarksThePickupPoint() {
        val page = openAcceptedOrder(backend)
        val map = amapOf(page.window.decorView)!!
        waitUntil("the pickup marker") { map.mapScreenMarkers.any { it.position?.latitude == 22.540 && it.position?.longitude == 113.953 } }
        // on the way to the rider the destination is not marked yet
        assertTrue(map.mapScreenMarkers.none { it.position?.latitude == 22.533 })
    }

    @Test
    fun theDriversCarAndItsPathToThePickupComeFromTheMapTrack() {
        online()
        val page = openAcceptedOrder(backend)
        backend.server.setDriverPosition(backend.server.lastOrderUuid(), 22.548, 113.960)
        val map = amapOf(page.window.decorView)!!
        waitUntil("the driver's car") { map.mapScreenMarkers.any { it.position?.let { p -> near(p, 22.548, 113.960) } == true } }
        // the path planned from the car along the streets to the pickup point
        waitUntil("the path to the pickup") {
            map.polylines.any { !it.isRemoved && it.points.size >= 2 && near(it.points.first(), 22.548, 113.960) && near(it.points.last(), 22.540, 113.953) }
        }
    }

    @Test
    fun aFinishedTripsMapDrawsThePathDrivenWithTheRider() {
        online()
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.topUp("13812345678", 100_000, 0)
        val uuid = backend.placeOrder()
        backend.server.advance(uuid)
        backend.server.setDriverPosition(uuid, 22.548, 113.960)
        repeat(2) { backend.server.advance(uuid) }
        backend.server.setDriverPosition(uuid, 22.540, 113.953)
        backend.server.setDriverPosition(uuid, 22.533, 114.055)
        backend.server.advance(uuid)
        val map = amapOf(openDetail(uuid).window.decorView)!!
        waitUntil("the driven path") {
            map.polylines.any { !it.isRemoved && it.points.size == 2 && near(it.points[0], 22.540, 113.953) && near(it.points[1], 22.533, 114.055) }
        }
    }

    /** The device is online (the map track's network layer asks before each request). */
    private fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    private fun near(p: LatLng, lat: Double, lng: Double) = abs(p.latitude - lat) < 1e-6 && abs(p.longitude - lng) < 1e-6

    private fun amapOf(v: View): AMap? = when (v) {
        is TextureMapView -> v.map
        is com.amap.api.maps.MapView -> v.map
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { amapOf(v.getChildAt(it)) }
        else -> null
    }

    companion object {
        /** Signs in, places an order, lets the dispatch stand-in give it a driver and opens its detail page. */
        fun openAcceptedOrder(backend: BackendFixture): NewOrderDetailActivity {
            backend.passPrivacyGate()
            backend.signIn()
            val uuid = backend.placeOrder()
            backend.server.advance(uuid)
            val page = openDetail(uuid)
            waitUntil("the driver coming") { OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING }
            return page
        }

        private fun openDetail(uuid: String): NewOrderDetailActivity {
            val app = RuntimeEnvironment.getApplication()
            XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
            var intent: Intent? = null
            waitUntil("the detail page to open") {
                intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
                intent != null
            }
            return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
        }
    }
}
