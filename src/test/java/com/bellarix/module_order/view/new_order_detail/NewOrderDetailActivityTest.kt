package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.NewUserCouponDialog
import com.bellarix.module_order.utils.OrderStatusManager
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.util.fen2YuanPrice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The detail page follows the order from matching to the driver coming once a driver takes it, and then shows the complete-order coupon. */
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

    @Test
    fun onceADriverComesTheCompleteOrderCouponShowsInPlaceOfTheSafetyReminder() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.offerCompleteOrderCoupon("1001", 1, 0, 300)
        val uuid = backend.placeOrder()
        backend.server.advance(uuid)
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent!!).setup()
        var coupon: NewUserCouponDialog? = null
        waitUntil("the coupon dialog") { coupon = ShadowDialog.getShownDialogs().filterIsInstance<NewUserCouponDialog>().firstOrNull { it.isShowing }; coupon != null }
        assertEquals("${300.fen2YuanPrice()}元优惠券", coupon!!.findViewById<TextView>(R.id.tv_packetname).text.toString())
        // 收下 takes it and closes the dialog
        val accept = coupon!!.findViewById<View>(R.id.btnAccept)
        assertEquals("收下", ((accept.parent as ViewGroup).getChildAt(0) as TextView).text.toString())
        accept.performClick()
        waitUntil("the dialog to close") { !coupon!!.isShowing }
    }
}
