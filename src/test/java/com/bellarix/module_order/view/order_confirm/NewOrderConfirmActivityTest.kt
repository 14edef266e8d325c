package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.widget.OrderDetailShareGuidePopup
import com.bellarix.user.view.MainRepository
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResult
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.GsonUtil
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

/** The confirm page: estimate, confirm places the order and prepays it; a paid order goes on to its waiting page; an order for another passenger; the complete-order coupon. */
@RunWith(RobolectricTestRunner::class)
class NewOrderConfirmActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun confirmPlacesTheOrderAndAPaidOrderGoesOnToWaiting() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        val app = RuntimeEnvironment.getApplication()
        // as PoiSearchActivity.toPriceCalc opens the page
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val confirm = activity.findViewById<View>(R.id.btnConfirm)
        waitUntil("the estimate") { confirm.isShown }
        assertEquals(0, backend.server.received("user.category.order.create"))
        confirm.performClick()
        waitUntil("the cashier") { shadowOf(activity).nextStartedActivity != null }
        val uuid = backend.server.lastOrderUuid()
        assertEquals(BackendServer.MATCHING, backend.server.orderStatus(uuid))

        HllPayManager.parsePayResult(uuid, null, HllPayResult.Success.code)
        waitUntil("the waiting page") { shadowOf(app).nextStartedActivity?.getStringExtra("orderUuid") == uuid }
        assertEquals(BackendServer.MATCHING, backend.server.orderStatus(uuid))
    }

    @Test
    fun anOrderPlacedForAnotherPassengerOffersToShareTheTripOnceTheDriverComes() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        // the operator opens calling for others; the home reads it from the general config
        backend.server.putGeneralConfig("user_order_substitute_call_switch", true)
        MainRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).generalConfig(MutableLiveData())
        waitUntil("the general config") { GeneralConfigManager.userOrderSubstituteCallSwitch() }
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val confirm = activity.findViewById<View>(R.id.btnConfirm)
        waitUntil("the estimate") { confirm.isShown }
        // 乘车人: the add-passenger page hands the passenger back
        activity.findViewById<View>(R.id.llPassenger).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra("passenger_info", PassengerInfo("王小明", "13900001111")))
        confirm.performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
        val uuid = backend.server.lastOrderUuid()
        HllPayManager.parsePayResult(uuid, null, HllPayResult.Success.code)
        backend.server.advance(uuid)

        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var detail: Intent? = null
        waitUntil("the order's page") { detail = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }; detail != null }
        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, detail).setup().get()
        // the trip is someone else's: the page offers to share it with him
        waitUntil("the share guide") { (0 until page.binding().rootLayout.childCount).any { page.binding().rootLayout.getChildAt(it) is OrderDetailShareGuidePopup } }
    }

    @Test
    fun theCompleteOrderCouponIsPromisedOnTheConfirmPage() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.offerCompleteOrderCoupon("1001", 1, 0, 300)
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tag = activity.findViewById<View>(R.id.orderConfirmFloatingView).findViewById<TextView>(R.id.subTitle)
        waitUntil("the coupon's tag") { tag.isShown }
        assertEquals("本单结束再送${300.fen2YuanPrice()}元券", tag.text.toString())
    }
}
