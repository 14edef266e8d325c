package com.bellarix.module_order.view.rideshare.orderconfirm

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bellarix.app.AppProvider
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.widget.button.user.XlUserButton
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ride-share confirm page: the estimate gives a shared-seat row, confirm places the order and opens the waiting page with its fare and seats; taken unpaid, the detail tells its departure. */
@RunWith(RobolectricTestRunner::class)
class RideShareOrderConfirmActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun confirmPlacesARideShareOrderAndOpensTheWaitingPage() {
        // the app's own start (the map view needs what it sets up)
        XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
        AppProvider().init()
        backend.signIn()
        backend.agreeRecording()
        backend.server.offerExpressGuide("1001")
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/rideShareOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(RideShareOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val categories = activity.binding().rideShareMultiSelectCategoryView
        waitUntil("the estimate") { categories.getSelectCategoryInfo() != null }
        assertEquals("STANDARD_EXPRESS", categories.getSelectCategoryInfo()!!.priceInfo.orderSubType)

        activity.findViewById<View>(R.id.btnRideShareConfirm).performClick()
        waitUntil("the waiting page") { shadowOf(activity).peekNextStartedActivity() != null }
        val waiting = shadowOf(activity).nextStartedActivity
        assertEquals(RIDE_SHARE_WAITING, waiting.component!!.className)
        assertEquals(backend.server.lastOrderUuid(), waiting.getStringExtra("order_uuid"))

        // the waiting page shows the seat's fare and kind before it is paid
        val page = Robolectric.buildActivity(RideShareWaitingActivity::class.java, waiting).setup().get()
        waitUntil("the order on the waiting page") { page.binding().tvFromStop.text.isNotEmpty() }
        assertEquals(backend.server.orderFee(backend.server.lastOrderUuid()).fen2YuanPrice(), page.binding().tvPrice.text.toString())
        // one seat, as the confirm page asks by default
        assertEquals(" ｜ 1人 拼座", page.binding().tvNumAndType.text.toString())
        // the prepay card and the dispatch fee's amounts carry their words
        waitUntil("the prepay card") { page.binding().prePayView.isShown }
        assertEquals("预付车费", page.binding().prePayView.findViewById<TextView>(R.id.prePayTitleText).text.toString())
        assertEquals("其他金额", page.binding().thankFeeView.findViewById<TextView>(R.id.tvOther).text.toString())
        // the city's express guide offers the express car types on the waiting page
        waitUntil("the express card") { page.binding().additionalView.visibility == View.VISIBLE }

        // a driver takes it unpaid: the detail's unpaid-seat card tells the departure the page sent (尽快)
        backend.server.advance(backend.server.lastOrderUuid())
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", backend.server.lastOrderUuid()).navigation(app)
        var intent: Intent? = null
        waitUntil("the detail page") { intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }; intent != null }
        val detail = Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
        var text: TextView? = null
        waitUntil("the unpaid-seat card") { text = detail.findViewById(R.id.startTimeAndPrice); text?.isShown == true }
        assertTrue(text!!.text.toString(), text!!.text.startsWith("尽快出发 ｜ 1人 拼座 ｜ "))
        // its decline and cancel controls say what they do
        assertEquals("婉拒车主", detail.findViewById<XlUserButton>(R.id.cancelButton).getText().text.toString())
        assertEquals("取消订单", detail.findViewById<TextView>(R.id.cancelOrder).text.toString())
    }

    private companion object {
        val RIDE_SHARE_WAITING: String = RideShareWaitingActivity::class.java.name
    }
}
