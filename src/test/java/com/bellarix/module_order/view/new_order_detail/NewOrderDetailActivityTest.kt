package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.utils.OrderStatusManager
import com.sydavex.base.constant.enums.OrderStatus
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The detail page follows the order from matching to the driver coming once a driver takes it. */
@RunWith(RobolectricTestRunner::class)
class NewOrderDetailActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theMatchingOrderTurnsToDriverComing() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        // the route's interceptor looks the order up before it opens the page
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent!!).setup()
        waitUntil("matching") { OrderStatusManager.currentOrderStatus() == OrderStatus.MATCHING }

        backend.server.advance(uuid)
        waitUntil("the driver coming") { OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING }
    }
}
