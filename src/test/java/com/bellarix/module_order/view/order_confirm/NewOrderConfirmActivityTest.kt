package com.bellarix.module_order.view.order_confirm

import android.view.View
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResult
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The confirm page: estimate, confirm places the order and prepays it; a paid order goes on to its waiting page. */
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
}
