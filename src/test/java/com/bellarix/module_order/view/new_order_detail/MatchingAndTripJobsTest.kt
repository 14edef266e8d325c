package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager
import com.ellenia.wp.lib.mqtt.IMqttListener
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.mqtt.MqttSingleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs of the detail page while matching and in the trip that the server's state changes and the rider's taps drive. */
@RunWith(RobolectricTestRunner::class)
class MatchingAndTripJobsTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.passPrivacyGate()
        backend.signIn()
    }

    @After
    fun tearDown() {
        MqttFacade.close()
        backend.stop()
    }

    @Test
    fun theOpenPageMovesOnWhenTheServerPushesTheOrdersNewState() {
        backend.server.startMqtt(0)
        var connected = false
        MqttFacade.registerMqttListener(object : IMqttListener {
            override fun onRunned(clientID: String?, userId: String?) { connected = true }
            override fun onClosed(clientID: String?, userId: String?) {}
            override fun onAccessTokenInvalid(accessToken: String?, clientID: String?, userId: String?) {}
        })
        MqttSingleManager.getInstance().initMqtt(app, true)
        waitUntil("the MQTT connection") { connected }
        val (uuid, page) = openOrder(advance = 3)
        waitUntil("the trip") { OrderStatusManager.currentOrderStatus() == OrderStatus.ORDER_LOADED }
        // the trip ends on the server: only its push tells the page
        backend.server.advance(uuid)
        waitUntil("the page to follow") { page.vm().getOrderInfoValue()?.orderStatus == backend.server.orderStatus(uuid) }
    }

    @Test
    fun categoriesChosenInTheAddCategoryPopupAreAppliedToTheOrder() {
        openOrder()
        // the popup offers the other car types once the order has waited for a while
        var add: View? = null
        waitUntil("the add-category popup") {
            add = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById(R.id.btnAddCategory)
            add?.isShown == true
        }
        val rows = add!!.rootView.findViewById<ViewGroup>(R.id.multiSelectView).findViewById<ViewGroup>(R.id.rootLayout)
        assertTrue(rows.childCount > 0)
        assertTrue(texts(rows).contains("舒适型"))
        add!!.performClick()
        waitUntil("the categories applied") { backend.server.received("apply.edit.order.category") == 1 }
    }

    @Test
    fun acceptingADriversCounterOfferGivesHimTheOrder() {
        val (uuid, page) = openOrder()
        // the matching page's controls show their words
        for (id in listOf(R.id.tvCancel, R.id.tvFee1, R.id.tvOther, R.id.addCategoryButton)) {
            waitUntil(app.resources.getResourceEntryName(id)) {
                views(page.binding().orderMatchingLayout).filter { it.id == id && it.isShown }
                    .let { shown -> shown.isNotEmpty() && shown.all { (it as TextView).text.isNotBlank() } }
            }
        }
        // the fee amounts stand in for 添加调度费 until a fee is added
        assertFalse(page.binding().orderMatchingLayout.findViewById<View>(R.id.tvAddThankFee).isShown)
        backend.server.driverCounterOffer(uuid, 500, 800, 120)
        val offers = page.binding().orderMatchingLayout.findViewById<View>(R.id.orderBargainView)
        var accept: View? = null
        waitUntil("the counter-offer") {
            accept = textView(offers, "同意")
            accept != null
        }
        // the panel shows the offer's row only, each of its texts with words
        assertTrue(views(offers).filter { it is TextView && it.isShown }.all { (it as TextView).text.isNotBlank() })
        clickable(accept!!).performClick()
        waitUntil("the offer taken") { backend.server.orderStatus(uuid) == BackendServer.ACCEPTED }
        assertEquals(1, backend.server.received("user.complete.consult"))
    }

    @Test
    fun cancellingATakenOrderOpensTheCancelPageWhereTheReasonIsChosen() {
        val (uuid, page) = openOrder(advance = 1)
        clickMenu(page, "取消订单")
        var web: Intent? = null
        waitUntil("the cancel page") {
            web = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.hasExtra("url") }
            web != null
        }
        assertEquals("取消订单", web!!.getStringExtra("title"))
        val url = web!!.getStringExtra("url")!!
        assertTrue(url, url.contains("/order/cancel?") && url.contains("order_uuid=$uuid") && url.contains("order_status=1"))
    }

    @Test
    fun theWaitingPageCountsTheRidersWaitingNearby() {
        val (_, page) = openOrder()
        // this rider's is the one order waiting near the start; two drivers are free: no peak
        waitUntil("the riders waiting") { page.vm().realtimePickUpModel.value != null }
        assertEquals(1, page.vm().realtimePickUpModel.value!!.userTotal)
        assertEquals(0, page.vm().realtimePickUpModel.value!!.loopRequestType)
    }

    @Test
    fun urgingTheDriverOnHisWaySendsTheNextUrgeNamingHimAndTheStart() {
        val (_, page) = openOrder(advance = 1)
        waitUntil("the urges") { page.vm().userUrgeModel.value?.text != null && page.vm().carInfoValue != null }
        clickMenu(page, "催一催")
        val urge = page.binding().hurryUpView.findViewById<TextView>(R.id.tvTitle)
        assertEquals("${page.vm().carInfoValue!!.nameXing}师傅，我在${BackendFixture.FROM.name}等您", urge.text.toString())
        waitUntil("the urge counted") { page.vm().userUrgeModel.value?.num == 1 }
    }

    @Test
    fun leavingWhileMatchingOffersToFollowTheAccountFirst() {
        val (_, page) = openOrder()
        waitUntil("matching") { OrderStatusManager.currentOrderStatus() == OrderStatus.MATCHING }
        page.onBackPressed()
        var later: View? = null
        waitUntil("the follow popup") {
            later = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.let { textView(it, "以后再说") }
            later != null
        }
        assertTrue(textView(later!!.rootView, "立即开启") != null)
        clickable(later!!).performClick()
        assertTrue(page.isFinishing)
    }

    /** Taps the function menu item with this label on the progress card, or in its "more" window. */
    private fun clickMenu(page: NewOrderDetailActivity, label: String) {
        val card = page.binding().lOrderProgressLayout
        waitUntil("the function menus") { textView(card, "打电话") != null }
        // every item of the row and of its "more" window carries its label
        val labelled = { v: View ->
            views(v).filter { it.id == R.id.tvFunctionName && it.visibility == View.VISIBLE }.all { (it as TextView).text.isNotEmpty() }
        }
        assertTrue(labelled(card))
        val item = textView(card, label) ?: run {
            // the "more" button of the row itself
            views(card).first { it.id == R.id.ivMore && it.hasOnClickListeners() && it.isShown }.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val more = shadowOf(app).latestPopupWindow.contentView
            assertTrue(labelled(more))
            textView(more, label, shownOnly = false)!!
        }
        clickable(item).performClick()
    }

    private fun openOrder(advance: Int = 0): Pair<String, NewOrderDetailActivity> {
        val uuid = backend.placeOrder()
        repeat(advance) { backend.server.advance(uuid) }
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return uuid to Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
    }

    private fun textView(view: View, text: String, shownOnly: Boolean = true): View? = when (view) {
        is TextView -> view.takeIf { (it.isShown || !shownOnly) && it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text, shownOnly) }
        else -> null
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
