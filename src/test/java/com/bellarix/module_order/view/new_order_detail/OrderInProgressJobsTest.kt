package com.bellarix.module_order.view.new_order_detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.lockscreen.LockScreenActivity
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.widget.button.user.XlUserButton
import com.ellenia.wp.lib.mqtt.IMqttListener
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * The detail page's jobs: while matching (cancel, thank fee, add categories, a lock pushed over MQTT),
 * in the trip (change destination) and after it (the finished card; paying a trip at its end is PayAfterTripTest's).
 */
@RunWith(RobolectricTestRunner::class)
class OrderInProgressJobsTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        MqttFacade.close()
        backend.stop()
    }

    @Test
    fun cancellingWhileMatchingCancelsTheOrder() {
        val (uuid, page) = openOrder()
        waitUntil("matching") { OrderStatusManager.currentOrderStatus() == OrderStatus.MATCHING }
        // the pay bar is only for what is left to pay
        assertFalse(page.binding().rlPay.isShown)
        page.binding().orderMatchingLayout.findViewById<View>(R.id.tvCancel).performClick()
        // the cancel popup: a short wait offers no dispatch fee; its negative button cancels the order
        val popup = shadowOf(app).latestPopupWindow.contentView
        assertFalse(popup.findViewById<View>(R.id.tvDispatchFeeAmount1).isShown)
        popup.findViewById<View>(R.id.negativeBtn).performClick()
        waitUntil("the cancel") { backend.server.orderStatus(uuid) == BackendServer.USER_CANCELLED }
        // the cancelled card (no driver yet) offers to call again: the confirm page for the same trip
        val recall = page.binding().flOrderFinish.findViewById<TextView>(R.id.btnRecall)
        waitUntil("the recall button") { recall.isShown }
        assertEquals("重新呼叫", recall.text.toString())
        recall.performClick()
        val confirm = waitStarted("the confirm page") { it.component?.className?.endsWith("NewOrderConfirmActivity") == true }
        assertEquals(ConfirmPageOrderFrom.GENERALCONFIRM_CANCEL_CAR.value, confirm.getIntExtra("page_from", 0))
        assertEquals(BackendFixture.DEST.name, GsonUtil.fromJson(confirm.getStringExtra("destPoi"), Array<Stop>::class.java).last().name)
    }

    @Test
    fun aThankFeeTappedWhileMatchingOpensTheCashier() {
        val (uuid, page) = openOrder()
        val fee = page.binding().orderMatchingLayout.findViewById<TextView>(R.id.tvFee1)
        waitUntil("the thank-fee choices") { fee.isShown }
        fee.performClick()
        val cashier = waitStarted("the cashier") { it.hasExtra("pay_token") }
        assertEquals(BackendServer.MATCHING, backend.server.orderStatus(uuid))
        assertTrue(cashier.getStringExtra("pay_token")!!.contains("ST"))
    }

    @Test
    fun aTypedThankFeeIsConfirmedInItsPopupAndPaidInTheCashier() {
        val (_, page) = openOrder()
        val other = page.binding().orderMatchingLayout.findViewById<TextView>(R.id.tvOther)
        waitUntil("the other amount") { other.isShown }
        other.performClick()
        val popup = shadowOf(app).latestPopupWindow.contentView
        val confirm = popup.findViewById<XlUserButton>(R.id.btnConfirm)
        // the order is prepaid: its fee is paid at once
        assertEquals("确认并支付", confirm.getText().text.toString())
        assertTrue(confirm.getText().isShown)
        popup.findViewById<EditText>(R.id.etFee).setText("12")
        confirm.performClick()
        val cashier = waitStarted("the cashier") { it.hasExtra("pay_token") }
        assertTrue(cashier.getStringExtra("pay_token")!!.endsWith("-1200"))
    }

    @Test
    fun addingACategoryWhileMatchingOpensTheCashierForItsExtraFare() {
        val (_, page) = openOrder()
        val layout = page.binding().orderMatchingLayout
        waitUntil("the add-category card") { layout.additionalView().isShown }
        layout.getEstimatePriceLayout().addCategoryButton.performClick()
        val cashier = waitStarted("the cashier") { it.hasExtra("pay_token") }
        assertEquals(1, backend.server.received("apply.edit.order.category"))
        assertTrue(cashier.getStringExtra("pay_token")!!.contains("AC"))
    }

    @Test
    fun changingTheDestinationInTheTripShowsTheNewFare() {
        val (uuid, page) = openOrder(advance = 3)
        val progress = page.binding().lOrderProgressLayout
        waitUntil("the trip menu") { textView(progress, "修改终点") != null }
        clickable(textView(progress, "修改终点")!!).performClick()
        // the notice popup's confirm opens the destination search
        waitUntil("the notice") { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.positiveBtn).performClick()
        val search = waitStarted("the destination search") { it.component?.className?.endsWith("PoiSearchActivity") == true }
        val dest = Stop().apply {
            name = "深圳北站"
            address = name
            cityId = "1001"
            latLonGcj = LatLng(22.609, 114.029)
        }
        shadowOf(page).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("end_stop", GsonUtil.toJson(dest)))
        waitUntil("the new fare") {
            val fee = backend.server.changeDestFee(uuid)
            fee > 0 && texts(shadowOf(app).latestPopupWindow.contentView).any { it.contains(fee.fen2YuanPrice()) }
        }
    }

    @Test
    fun theFinishedCardShowsThePaidFare() {
        backend.server.topUp("13812345678", 100_000, 0)
        val (uuid, page) = openOrder(advance = 4)
        assertEquals(BackendServer.COMPLETED, backend.server.orderStatus(uuid))
        val card = page.binding().flOrderFinish
        waitUntil("the finished card") { card.isShown && texts(card).contains(yuan(backend.server.orderFee(uuid))) }
        assertTrue(texts(card).contains("实付款"))
    }

    @Test
    fun aLockPushOverMqttLocksTheMatchingOrder() {
        val broker = backend.server.startMqtt(0)
        val clientId = connectMqtt()
        val (uuid, _) = openOrder()
        waitUntil("matching") { OrderStatusManager.currentOrderStatus() == OrderStatus.MATCHING }
        // the dispatcher tells the rider a driver has locked the order
        val content = JSONObject().put("orderId", uuid).put("msgType", 1).toString()
        val envelope = JSONObject().put("rtcMsgId", "m-$uuid").put("bizMessageId", "b-$uuid").put("bizContent",
            JSONObject().put("bizTag", "user.order.locked").put("sendTime", 1).put("bizContent", content))
        val dispatch = MqttClient("tcp://127.0.0.1:$broker", "dispatch", MemoryPersistence())
        waitUntil("the broker") { runCatching { dispatch.connect() }.isSuccess }
        dispatch.publish("/rtc/global/push" + clientId, MqttMessage(envelope.toString().toByteArray()))
        dispatch.disconnect()
        waitUntil("the lock") { OrderLockManager.isSuccessful() }
    }

    @Test
    fun theTripsEndPushedAfterTheLockScreenShowsThePayBar() {
        backend.server.startMqtt(0)
        connectMqtt()
        val (uuid, page) = openOrder(advance = 3)
        waitUntil("the trip") { OrderStatusManager.currentOrderStatus() == OrderStatus.ORDER_LOADED }
        // the screen goes off in the trip: the lock screen shows the order until the phone is unlocked
        XlRouterProxy.newInstance("sydavex://order/lockScreen").put("orderUuid", LockScreenGlobalManager.orderUuid())
            .put("orderStatus", LockScreenGlobalManager.orderStatus() as Serializable?).navigation(app)
        Robolectric.buildActivity(LockScreenActivity::class.java, waitStarted("the lock screen") {
            it.component?.className == LockScreenActivity::class.java.name
        }).setup().destroy()
        // the trip ends unpaid: the dispatcher's status push reaches the order's page
        backend.server.advance(uuid)
        waitUntil("the pay bar") { page.binding().rlPay.isShown && page.binding().tvPay.text.contains(yuan(backend.server.orderFee(uuid))) }
    }

    private var signedIn = false

    private fun signIn() {
        if (signedIn) return
        backend.passPrivacyGate()
        backend.signIn()
        signedIn = true
    }

    /** Signs in and connects the app to the MQTT broker; returns its client id. */
    private fun connectMqtt(): String {
        signIn()
        val clientId = AtomicReference<String>()
        MqttFacade.registerMqttListener(object : IMqttListener {
            override fun onRunned(clientID: String?, userId: String?) = clientId.set(clientID)
            override fun onClosed(clientID: String?, userId: String?) {}
            override fun onAccessTokenInvalid(accessToken: String?, clientID: String?, userId: String?) {}
        })
        MqttSingleManager.getInstance().initMqtt(app, true)
        waitUntil("the MQTT connection") { clientId.get() != null }
        return clientId.get()
    }

    /** Signs in, places an order, moves it on [advance] steps and opens its detail page by route. */
    private fun openOrder(advance: Int = 0): Pair<String, NewOrderDetailActivity> {
        signIn()
        val uuid = backend.placeOrder()
        repeat(advance) { backend.server.advance(uuid) }
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        val intent = waitStarted("the page to open") { it.component?.className == NewOrderDetailActivity::class.java.name }
        return uuid to Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
    }

    private fun waitStarted(what: String, match: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        waitUntil(what) {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match)
            intent != null
        }
        return intent!!
    }

    private fun textView(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.isShown && it.text.toString() == text }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)

    /** Fen as the bill shows yuan: 3450 -> "34.5". */
    private fun yuan(fen: Int) = String.format(Locale.ROOT, "%.2f", fen / 100.0).trimEnd('0').trimEnd('.')

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
