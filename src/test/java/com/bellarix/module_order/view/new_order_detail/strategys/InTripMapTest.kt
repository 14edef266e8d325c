package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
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

    private fun amapOf(v: View): AMap? = when (v) {
        is TextureMapView -> v.map
        is com.amap.api.maps.MapView -> v.map
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { amapOf(v.getChildAt(it)) }
        else -> null
    }

    companion object {
        /** Signs in, places an order, lets the dispatch stand-in give it a driver and opens its detail page. */
        fun openAcceptedOrder(backend: BackendFixture): NewOrderDetailActivity {
            val app = RuntimeEnvironment.getApplication()
            backend.passPrivacyGate()
            backend.signIn()
            val uuid = backend.placeOrder()
            backend.server.advance(uuid)
            XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
            var intent: Intent? = null
            waitUntil("the detail page to open") {
                intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
                intent != null
            }
            val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
            waitUntil("the driver coming") { OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING }
            return page
        }
    }
}
