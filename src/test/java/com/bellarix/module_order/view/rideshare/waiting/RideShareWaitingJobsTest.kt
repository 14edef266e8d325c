package com.bellarix.module_order.view.rideshare.waiting

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.app.workflow.third_task.HllPayTask
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.GuideFollowWxDialog
import com.bellarix.module_order.dialog.RideShareReceivingOrderDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.http.RetrofitManager
import com.sydavex.http.vo.HttpVO
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.therouter.TheRouter
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder

/** Ride-share order jobs: the waiting page's offers, prepay (asked again on leaving unpaid), the account to follow, toll payer, the seat invitation once a driver accepts (declined when left unpaid past its deadline), and a free cancel while waiting. */
@RunWith(RobolectricTestRunner::class)
class RideShareWaitingJobsTest {

    /** Estimate and create as MainService declares them (the ride-share confirm page's calls). */
    interface Api {
        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchMcPriceCalc(@Body body: RequestBody): HttpVO<MCPriceCalcModel>

        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchOrderCreateResultSigned(@Body body: RequestBody): HttpVO<OrderCreateResultModel>
    }

    private val backend = BackendFixture()
    private lateinit var order: String

    @Before
    fun setUp() {
        TheRouter.init(RuntimeEnvironment.getApplication())
        backend.signIn()
    }

    /** Estimate and create a ride-share order as the ride-share confirm page does; orderTag as it tags the order. */
    private fun createOrder(orderTag: IntArray = intArrayOf(), useCarType: String = "CAR_ON_DEMAND") {
        val repo = RideShareWaitingRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val api = RetrofitManager.getSyncService(Api::class.java)
        val stops = listOf(BackendFixture.FROM, BackendFixture.DEST).map { it.latLonGcj!! }
        order = runBlocking {
            val price = api.fetchMcPriceCalc(repo.toBody("user.order.price.calculation.v2", mapOf("priceCalculation" to
                mapOf("cityId" to "1001", "useCarType" to 1, "orderFrom" to 103, "addressList" to stops.map {
                    mapOf("latlon" to mapOf("lat" to it.latitude, "lon" to it.longitude), "cityId" to "1001") }),
                "couponList" to emptyList<Any>()))).data!!
            api.fetchOrderCreateResultSigned(repo.toBody("user.order.create", mapOf("data" to mapOf("priceCalcId" to price.priceCalcId,
                "addrInfo" to listOf(BackendFixture.FROM, BackendFixture.DEST).map { mapOf("name" to it.name, "addr" to it.name,
                    "cityId" to "1001", "poiLatitude" to it.latLonGcj!!.latitude, "poiLongitude" to it.latLonGcj!!.longitude) },
                "orderFrom" to 103, "orderTag" to orderTag.toList(), "useCarType" to useCarType)))).data!!.orderUuid
        }
    }

    @After
    fun tearDown() = backend.stop()

    private fun open() = Robolectric.buildActivity(RideShareWaitingActivity::class.java,
        Intent().putExtra(RideShareWaitingActivity.KEY_ORDER_UUID, order)).setup().get()

    @Test
    fun aDriversCounterOfferIsShownAndAgreeingHandsTheOrderToThatDriver() {
        createOrder()
        val fee = backend.server.orderFee(order)
        backend.server.driverCounterOffer(order, 500, 1200, 120)
        val binding = open().binding()
        val card = binding.bargainView
        val rows = card.findViewById<RecyclerView>(R.id.rvDriver)
        waitUntil("the offer card") { card.visibility == View.VISIBLE && rows.childCount > 0 }
        // the express card stays hidden until an offer fills it
        assertFalse(binding.additionalView.isShown)
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        val row = rows.getChildAt(0)
        assertEquals("加${500.fen2YuanPrice()}元调度费 添加后${(fee + 500).fen2YuanPrice()}元",
            row.findViewById<TextView>(R.id.titleView).text.toString())

        val accept = row.findViewById<TextView>(R.id.btnAccept)
        assertEquals("同意", accept.text.toString())
        accept.performClick()
        waitUntil("the driver taking the order") { backend.server.orderStatus(order) == BackendServer.ACCEPTED }
        assertEquals(fee + 500, backend.server.orderFee(order))
    }

    @Test
    fun prepayingPaysTheFareThroughTheCashierThenOffersTheOfficialAccount() {
        val lure = "https://mp.rides.example/follow?from=rideshare"
        backend.server.setWxLureUrl(lure)
        createOrder()
        val app = RuntimeEnvironment.getApplication()
        HllPayTask(app).run(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        WXAPIFactory.SENT.clear()
        val page = open()
        val payNow = page.binding().prePayView.findViewById<TextView>(R.id.payNowButton)
        waitUntil("the prepay button") { payNow.isEnabled && payNow.text.toString() == "去支付" }

        payNow.performClick()
        var next: Intent? = null
        waitUntil("the cashier") { next = shadowOf(page).nextStartedActivity; next != null }
        val cashier = Robolectric.buildActivity(CheckCounterActivity::class.java, next).setup().get()
        val rows = cashier.findViewById<RecyclerView>(com.wellaria.zenverex.hllpaykit.R.id.rv_paytype)
        waitUntil("the pay channels") { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(com.wellaria.zenverex.hllpaykit.R.id.payType)?.text == "微信" }
            .findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.ll_paylayout).performClick()
        cashier.findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.confirm_layout).performClick()
        waitUntil("the request to WeChat") { WXAPIFactory.SENT.isNotEmpty() }
        // WeChat's server confirms the prepay; WeChat returns to the app
        backend.server.channelPaid((WXAPIFactory.SENT[0] as PayReq).prepayId.removePrefix("wx"))
        LocalBroadcastManager.getInstance(cashier).sendBroadcast(Intent("com.wellaria.zenverex.hllpaykit").putExtra("onpayresult", true))

        waitUntil("the follow-the-account prompt") { ShadowDialog.getLatestDialog() is GuideFollowWxDialog }
        waitUntil("the paid fare") { payNow.text.toString() == "已支付" }
        // its button opens the account's mini program in WeChat, at the page the operator set
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btAction).performClick()
        waitUntil("the mini program") { WXAPIFactory.SENT.last() is WXLaunchMiniProgram.Req }
        assertEquals("pages/index/index?webview=" + URLEncoder.encode(lure, "UTF-8"), (WXAPIFactory.SENT.last() as WXLaunchMiniProgram.Req).path)
    }

    @Test
    fun leavingAnUnpaidReservedRideOffersToPrepayFirst() {
        createOrder(useCarType = "CAR_RESERVATION") // a departure time picked on the confirm page
        val app = RuntimeEnvironment.getApplication()
        HllPayTask(app).run(app)
        val page = open()
        waitUntil("the order") { page.vm().orderInfoValue() != null }

        page.onBackPressed()
        val popup = shadowOf(app).latestPopupWindow
        assertEquals("想要更快应答？推荐预付车费", popup.contentView.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertFalse(page.isFinishing)
        popup.contentView.findViewById<View>(R.id.btnConfirm).performClick()
        var next: Intent? = null
        waitUntil("the cashier") { next = shadowOf(page).nextStartedActivity; next?.component?.className == CheckCounterActivity::class.java.name }
        assertEquals(1, backend.server.received("user.order.prepaying"))
    }

    @Test
    fun theTollFeePayerCanBeChangedWhileWaiting() {
        createOrder(intArrayOf(18)) // tolls shared with the driver, as chosen on the confirm page
        val page = open()
        val row = page.binding().highWayFeeView
        waitUntil("the toll-fee row and the city's payer options") {
            row.visibility == View.VISIBLE && page.vm().businessOpenCityConfig.value != null
        }

        row.findViewById<TextView>(R.id.payNowButton).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("the payer choice") { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<View>(R.id.btnConfirm).performClick() // keeps the preset "我承担全部高速费"
        waitUntil("the change") { backend.server.received("change.toll.fee.undertake") == 1 }
        waitUntil("the row to go") { row.visibility == View.GONE }
    }

    /** A ride-share order a driver accepted, unpaid, on the detail page as its route opens it. */
    private fun openAcceptedOrderDetail(): NewOrderDetailActivity {
        backend.passPrivacyGate()
        createOrder()
        backend.server.advance(order)
        return openDetail()
    }

    private fun openDetail(): NewOrderDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", order).navigation(app)
        var intent: Intent? = null
        waitUntil("the detail page") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent!!).setup().get()
    }

    @Test
    fun anUnpaidOrderCancelledWhileWaitingAsksNoPayment() {
        backend.passPrivacyGate()
        createOrder()
        val waiting = open()
        waitUntil("the order") { waiting.vm().orderInfoValue() != null }
        waiting.vm().orderCancel() // the cancel popup's confirm
        waitUntil("the cancel") { backend.server.orderStatus(order) == BackendServer.USER_CANCELLED }

        val page = openDetail()
        val tips = page.findViewById<TextView>(R.id.tv_order_cancel_tips)
        waitUntil("the cancelled card") { tips.text.isNotEmpty() }
        assertEquals("你已主动取消订单，若有需要可重新预约。本单未支付，不涉及退款", tips.text.toString())
        // the free cancel owes nothing: the bar books again instead of asking to pay
        assertEquals("预约", page.findViewById<TextView>(R.id.tv_pay).text.toString())
        assertFalse(page.findViewById<View>(R.id.tv_total_un_paided_price).isShown)
    }

    @Test
    fun onceADriverAcceptsTheDetailPageInvitesToPayForTheSeat() {
        val page = openAcceptedOrderDetail()
        // on screen: it closes itself 3 s after it shows
        waitUntil("the seat invitation") { (ShadowDialog.getLatestDialog() as? RideShareReceivingOrderDialog)?.isShowing == true }
        val invitation = ShadowDialog.getLatestDialog()
        assertEquals(BackendFixture.FROM.name, invitation.findViewById<TextView>(R.id.tvStart).text.toString())

        val pay = invitation.findViewById<TextView>(R.id.vPay)
        assertEquals("立即支付", pay.text.toString())
        pay.performClick()
        var next: Intent? = null
        waitUntil("the cashier") { next = shadowOf(page).nextStartedActivity; next?.component?.className == CheckCounterActivity::class.java.name }
        assertEquals(1, backend.server.received("user.order.prepaying"))
    }

    @Test
    fun turningDownTheDriverOfTheUnpaidSeatAsksFirstThenMatchesAgain() {
        val page = openAcceptedOrderDetail()
        var decline: View? = null
        waitUntil("the unpaid-seat card") { decline = page.findViewById<View>(R.id.cancelButton); decline?.isShown == true }

        decline!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("the are-you-sure prompt") { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<View>(R.id.btnCancel).performClick() // 确认婉拒
        waitUntil("the order to be matched again") { backend.server.orderStatus(order) == BackendServer.MATCHING }
    }

    @Test
    fun anUnpaidSeatIsDeclinedAtItsDeadlineAndItsCardGoes() {
        backend.server.seatPayWindow(8_000)
        val page = openAcceptedOrderDetail()
        var card: View? = null
        waitUntil("the unpaid-seat card") { card = page.findViewById<View>(R.id.cancelButton); card?.isShown == true }
        // the rider lets the deadline pass without paying
        Thread.sleep(8_000)
        waitUntil("the card to go") { !card!!.isShown }
    }
}
