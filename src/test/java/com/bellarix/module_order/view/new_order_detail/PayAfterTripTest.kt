package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.sydavex.util.GsonUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * A trip paid at its end (the operator's payAfterTrip): placed from the confirm page without prepay, finished unpaid,
 * paid from its card in the cashier; such an order (the aggregation experiment's) gives a category added while
 * matching back when its cashier is left. A class of its own (a process of its own): after the MQTT lock test of
 * OrderInProgressJobsTest in one process, the confirm page's location request before the create is never answered.
 */
@RunWith(RobolectricTestRunner::class)
class PayAfterTripTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /** Places the trip from the confirm page (the estimate hits the aggregation experiment); returns the order page's intent. */
    private fun placeFromConfirmPage(): Intent {
        backend.server.payAfterTrip("1001")
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val confirm = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { confirm.findViewById<View>(R.id.btnConfirm).isShown }
        confirm.findViewById<View>(R.id.btnConfirm).performClick()
        // nothing to prepay: the order's page opens
        return waitStarted("the order's page") { it.component?.className == NewOrderDetailActivity::class.java.name }
    }

    @Test
    fun aTripPaidAtItsEndIsPlacedWithoutPrepayAndPaidFromItsCard() {
        val detail = placeFromConfirmPage()
        assertEquals(0, backend.server.received("user.payment.apply") + backend.server.received("user.order.prepaying"))
        val uuid = backend.server.lastOrderUuid()
        repeat(4) { backend.server.advance(uuid) }
        assertEquals(BackendServer.TO_BE_PAID, backend.server.orderStatus(uuid))

        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, detail).setup().get()
        val fare = String.format(Locale.ROOT, "%.2f", backend.server.orderFee(uuid) / 100.0).trimEnd('0').trimEnd('.')
        waitUntil("the pay button") { page.binding().tvPay.isShown && page.binding().tvPay.text.contains(fare) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        page.binding().rlPay.performClick()
        val cashier = Robolectric.buildActivity(CheckCounterActivity::class.java, waitStarted("the cashier") { it.hasExtra("pay_token") }).setup().get()
        // the order is one of the aggregation experiment: its request is paid
        assertEquals(1, backend.server.received("user.payment.apply"))
        WXAPIFactory.SENT.clear()
        val rows = cashier.findViewById<RecyclerView>(com.wellaria.zenverex.hllpaykit.R.id.rv_paytype)
        waitUntil("the pay channels") { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(com.wellaria.zenverex.hllpaykit.R.id.payType)?.text == "微信" }
            .findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.ll_paylayout).performClick()
        cashier.findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.confirm_layout).performClick()
        waitUntil("the request to WeChat") { WXAPIFactory.SENT.isNotEmpty() }
        // WeChat's server confirms the payment; WeChat returns to the app
        backend.server.channelPaid((WXAPIFactory.SENT[0] as PayReq).prepayId.removePrefix("wx"))
        LocalBroadcastManager.getInstance(cashier).sendBroadcast(Intent("com.wellaria.zenverex.hllpaykit").putExtra("onpayresult", true))
        waitUntil("the trip ended and paid") { page.binding().tvOrderStatusText.text.toString() == "行程已结束" && !page.binding().tvPay.isShown }
        assertEquals(BackendServer.COMPLETED, backend.server.orderStatus(uuid))
    }

    @Test
    fun aCategoryAddedToTheAggregatedOrderAndNotPaidForIsCancelled() {
        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, placeFromConfirmPage()).setup()
        val layout = page.get().binding().orderMatchingLayout
        waitUntil("the add-category card") { layout.additionalView().isShown }
        layout.getEstimatePriceLayout().addCategoryButton.performClick()
        val cashier = Robolectric.buildActivity(CheckCounterActivity::class.java, waitStarted("the cashier") { it.hasExtra("pay_token") }).setup()
        assertEquals(1, backend.server.received("apply.add.category"))
        val amount = cashier.get().findViewById<TextView>(com.wellaria.zenverex.hllpaykit.R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.isNotEmpty() }
        // giving up in the cashier takes the application back
        cashier.get().findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.ib_back).performClick()
        waitUntil("the cancel") { backend.server.received("cancel.add.category") == 1 }
        // the user leaves the pages (an order page still open keeps the next trip's from opening)
        cashier.destroy()
        page.destroy()
    }

    private fun waitStarted(what: String, match: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        waitUntil(what) {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match)
            intent != null
        }
        return intent!!
    }
}
