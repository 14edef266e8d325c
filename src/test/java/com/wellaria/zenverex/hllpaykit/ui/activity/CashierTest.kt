package com.wellaria.zenverex.hllpaykit.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.app.workflow.third_task.HllPayTask
import com.bellarix.app.workflow.third_task.SensorsAnalyticsTask
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.webview.jsbridge.PayServiceJsBridge
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.bellarix.user.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wellaria.zenverex.cmbpay.HllCmbActivity
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.entity.PayResultEntity
import com.wellaria.zenverex.hllpaykit.view.ConfirmPaidView
import com.wellaria.zenverex.hllpaykit.view.SuccessPaidView
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.lang.reflect.Proxy

/**
 * The cashier opened as the order pages open it (HllPayManager.pay with a prepay token): it shows the
 * amount the pay host computes, pays through WeChat, and its outcome reaches the payer's callback.
 */
@RunWith(RobolectricTestRunner::class)
class CashierTest {

    private val backend = BackendFixture()
    private val results = mutableListOf<String>()
    private lateinit var host: FragmentActivity
    private lateinit var orderUuid: String
    private lateinit var token: String

    @Before
    fun setUp() {
        backend.signIn()
        orderUuid = backend.placeOrder()
        val app = RuntimeEnvironment.getApplication()
        HllPayTask(app).run(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        WXAPIFactory.SENT.clear()
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK // WeChat says paid; the pay host decides
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // registered as the order pages register it
        LocalBroadcastManager.getInstance(host).registerReceiver(HllPayResultReceiver(),
            IntentFilter("com.wellaria.zenverex.hllpay_result").apply { addAction("com.wellaria.zenverex.close") })
        val prepay = MutableLiveData<WrapperHttpRs>()
        OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).orderPrePaying(OrderFrom.GeneralOrder,
            "1001", backend.server.orderFee(orderUuid).toString(), orderId = orderUuid, orderPrePayResult = prepay)
        token = (BackendFixture.await(prepay).data as OrderPrePayResultModel).payToken
    }

    @After
    fun tearDown() = backend.stop()

    private fun <T : Activity> openCashier(half: Boolean, page: Class<T>): T {
        HllPayManager.pay(host, HllPayScene.OrderCreate, half, listOf(orderUuid), token, "", object : HllPayResultCallback {
            override fun success() { results += "success" }
            override fun cancel(code: Int) { results += "cancel $code" }
        })
        val started = shadowOf(host).nextStartedActivity
        assertEquals(page.name, started.component!!.className)
        return Robolectric.buildActivity(page, started).setup().get()
    }

    private fun yuan() = (backend.server.orderFee(orderUuid) / 100f).let { if (Math.round(it).toFloat() == it) "${Math.round(it)}" else "$it" }

    /** Picks WeChat in the channel list and taps pay; returns the request handed to WeChat. */
    private fun payByWeChat(cashier: CheckCounterActivity): PayReq {
        val amount = cashier.findViewById<TextView>(R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.toString() == "¥" + yuan() }
        val list = cashier.findViewById<RecyclerView>(R.id.rv_paytype)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.payType)?.text == "微信" }
        row.findViewById<View>(R.id.ll_paylayout).performClick()
        assertEquals("微信支付 ¥" + yuan(), cashier.findViewById<TextView>(R.id.confirm_layout).text.toString())
        cashier.findViewById<View>(R.id.confirm_layout).performClick()
        waitUntil("the request to WeChat") { WXAPIFactory.SENT.isNotEmpty() }
        return WXAPIFactory.SENT[0] as PayReq
    }

    /** WeChat returns to the app through its callback page, with the answer set in setUp. */
    private fun weChatReturns() {
        var answer: Intent? = null
        waitUntil("WeChat's answer") { answer = shadowOf(host).nextStartedActivity; answer?.component?.className == WXPayEntryActivity::class.java.name }
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
    }

    @Test
    fun aWeChatPaymentTheChannelConfirmsReachesThePayerAsSuccess() {
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        assertEquals("wx$token", payByWeChat(cashier).prepayId)

        backend.server.channelPaid(token)
        weChatReturns()
        waitUntil("the relayed result") { results.isNotEmpty() }
        assertEquals(listOf("success"), results)
    }

    @Test
    fun aPayerWhoLeavesAndThenGoesOnPayingHearsTheSuccess() {
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        val amount = cashier.findViewById<TextView>(R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.toString() == "¥" + yuan() }
        cashier.findViewById<View>(R.id.ib_back).performClick()
        waitUntil("the relayed cancel") { results.isNotEmpty() }

        // the quit dialog the order pages show; the payer goes on paying
        HllPayManager.showQuitPaymentDialog(host, listOf(orderUuid))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitUntil("the cashier again") { next = shadowOf(host).nextStartedActivity; next?.component?.className == CheckCounterActivity::class.java.name }
        payByWeChat(Robolectric.buildActivity(CheckCounterActivity::class.java, next).setup().get())
        backend.server.channelPaid(token)
        weChatReturns()
        waitUntil("the relayed success") { results.size > 1 }
        assertEquals(listOf("cancel 2", "success"), results)
    }

    @Test
    fun everyChannelIsOfferedUnderItsTitleAndTheBankAppGetsItsRequest() {
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        val amount = cashier.findViewById<TextView>(R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.toString() == "¥" + yuan() }
        val list = cashier.findViewById<RecyclerView>(R.id.rv_paytype)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("选择支付方式", (rows[0] as TextView).text.toString())
        assertEquals(listOf("微信", "支付宝", "招商银行", "云闪付"), rows.drop(1).map { it.findViewById<TextView>(R.id.payType).text.toString() })
        // no channel chosen yet: the pay button applies for nothing
        cashier.findViewById<View>(R.id.confirm_layout).performClick()
        assertEquals(0, backend.server.received("/pay/applyPay"))

        rows[3].findViewById<View>(R.id.ll_paylayout).performClick()
        cashier.findViewById<View>(R.id.confirm_layout).performClick()
        var bank: Intent? = null
        waitUntil("the bank page") { bank = shadowOf(cashier).nextStartedActivity; bank != null }
        assertEquals(HllCmbActivity::class.java.name, bank!!.component!!.className)
        assertEquals("cmb-stand-in", bank!!.getStringExtra("cmbappid"))
    }

    @Test
    fun withoutWeChatOnThePhoneTheCashierDoesNotOfferIt() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).deletePackage("com.tencent.mm")
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        val amount = cashier.findViewById<TextView>(R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.toString() == "¥" + yuan() }
        val list = cashier.findViewById<RecyclerView>(R.id.rv_paytype)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("支付宝", "招商银行", "云闪付"), (1 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.payType).text.toString() })
        cashier.findViewById<View>(R.id.ib_back).performClick() // the payer leaves
    }

    @Test
    fun anUnconfirmedPaymentOpensTheResultPageThatAsksTheUser() {
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        payByWeChat(cashier)
        weChatReturns()
        var next: Intent? = null
        waitUntil("the result page") { next = shadowOf(cashier).nextStartedActivity; next != null }
        val page = Robolectric.buildActivity(PayResultActivity::class.java, next).setup().get()
        val view = page.findViewById<android.view.ViewGroup>(R.id.resultView)
        waitUntil("the paid-or-not question") { view.childCount > 0 && view.getChildAt(0) is ConfirmPaidView }

        // the channel confirms; the user answers paid and the page asks the pay host again
        backend.server.channelPaid(token)
        view.getChildAt(0).findViewById<View>(R.id.btnPaid).performClick()
        waitUntil("the paid view") { view.childCount > 0 && view.getChildAt(0) is SuccessPaidView }
        // it says so above its button
        val words = (view.getChildAt(0).findViewById<View>(R.id.btnPaySuccess).parent as android.view.ViewGroup).let { g ->
            (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("支付成功", "查看订单"), words)
    }

    @Test
    fun aFreshResultHandedToTheOpenResultPageIsTheOneShown() {
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        payByWeChat(cashier)
        weChatReturns()
        var next: Intent? = null
        waitUntil("the result page") { next = shadowOf(cashier).nextStartedActivity; next != null }
        val opened = next!!.getSerializableExtra("pay_result") as PayResultEntity
        val page = Robolectric.buildActivity(PayResultActivity::class.java, next).setup()
        val view = page.get().findViewById<android.view.ViewGroup>(R.id.resultView)
        waitUntil("the paid-or-not question") { view.childCount > 0 && view.getChildAt(0) is ConfirmPaidView }

        // the pay host hands the open page a new result: paid
        page.newIntent(Intent().putExtra("pay_result", PayResultEntity(false, opened.payType, opened.payToken, 101, false)))
        waitUntil("the paid view") { view.childCount > 0 && view.getChildAt(0) is SuccessPaidView }
    }

    @Test
    fun theHalfScreenCashierShowsTheAmountAndTellsThePayerWhenClosed() {
        val cashier = openCashier(true, HalfPayActivity::class.java)
        val price = cashier.findViewById<TextView>(R.id.tv_price)
        waitUntil("the rendered amount") { price.text.toString() == yuan() }
        var closed = false
        LiveEventBus.get("hll_pay_close").observeForever { closed = true }
        cashier.findViewById<View>(R.id.iv_close).performClick()
        waitUntil("the close") { closed }
    }

    @Test
    fun anH5PayServiceCallOpensTheCashierAndHearsItWasLeft() {
        val owner = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewOwner::class.java)) { _, m, _ ->
            when (m.name) {
                "getActivity", "getContext" -> host
                "getLifecycle" -> host.lifecycle
                else -> if (m.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as WebViewOwner
        val replies = mutableListOf<String>()
        PayServiceJsBridge.factory().create(owner).handler("payService", JSONObject().put("token", token), object : JsBridgeCallback {
            override fun onCallback(vararg data: Any?) { replies += data.joinToString() }
        })
        val cashier = Robolectric.buildActivity(CheckCounterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val amount = cashier.findViewById<TextView>(R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.toString() == "¥" + yuan() }

        cashier.findViewById<View>(R.id.ib_back).performClick()
        waitUntil("the page's answer") { replies.isNotEmpty() }
        assertEquals("1, 支付取消", replies[0])
    }

    @Test
    fun theCashiersOutcomeIsReportedToAnalyticsUnderThePayersScene() {
        val app = RuntimeEnvironment.getApplication()
        SensorsAnalyticsTask(app).run(app)
        // as the ride-share pay strategy reports its prepay call before opening the cashier
        XLPayMonitor.reportPayUrlReport("user.order.prepaying", 0, "", XLPayMonitor.XLPayScene.RideSharePrePay)
        val cashier = openCashier(false, CheckCounterActivity::class.java)
        val amount = cashier.findViewById<TextView>(R.id.pay_tv_count_amount)
        waitUntil("the rendered amount") { amount.text.toString() == "¥" + yuan() }

        cashier.findViewById<View>(R.id.ib_back).performClick()
        waitUntil("the relayed result") { results.isNotEmpty() }
        assertEquals(listOf("cancel 2"), results)
        val report = SensorsDataAPI.sharedInstance().trackedEvents
            .last { it.getString("event") == "hpayment_pay_business_result_count" }.getJSONObject("properties")
        assertEquals("取消支付", report.getString("code_desc"))
        assertEquals("顺风车预付", report.getString("payScene"))
    }
}
