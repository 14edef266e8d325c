package com.bellarix.module_order.view.rideshare.orderconfirm

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.app.AppProvider
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.pickerview.util.Util
import com.bellarix.pickerview.widget.PickerView
import com.bellarix.widget.button.user.XlUserButton
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ride-share confirm page asks seats and departure time first; the estimate gives a shared-seat row, confirm places
 * the reserved order and opens the waiting page with its fare, seats and time, where the time can be changed and owners
 * invited; taken unpaid, the detail tells its departure and counts down the time left to pay.
 */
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
        // the seats and departure time come first: two seats, tomorrow
        var picker = timePicker()
        picker.findViewById<View>(R.id.tab2).performClick()
        wheels(picker)[0].drag(1)
        val picked = times(picker.findViewById<TextView>(R.id.title).text)
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        val categories = activity.binding().rideShareMultiSelectCategoryView
        waitUntil("the estimate") { categories.getSelectCategoryInfo() != null }
        assertEquals("STANDARD_EXPRESS", categories.getSelectCategoryInfo()!!.priceInfo.orderSubType)
        // a good price shows neither the price failure block nor the no-open-city block
        assertFalse(listOf(R.id.btn_price_calc_refresh, R.id.textView20, R.id.tvDesc, R.id.ivIcon).any { activity.findViewById<View>(it).isShown })

        activity.findViewById<View>(R.id.btnRideShareConfirm).performClick()
        waitUntil("the waiting page") { shadowOf(activity).peekNextStartedActivity() != null }
        val waiting = shadowOf(activity).nextStartedActivity
        assertEquals(RIDE_SHARE_WAITING, waiting.component!!.className)
        assertEquals(backend.server.lastOrderUuid(), waiting.getStringExtra("order_uuid"))

        // the waiting page shows the seat's fare and kind before it is paid
        val page = Robolectric.buildActivity(RideShareWaitingActivity::class.java, waiting).setup().get()
        waitUntil("the order on the waiting page") { page.binding().tvFromStop.text.isNotEmpty() }
        assertEquals(backend.server.orderFee(backend.server.lastOrderUuid()).fen2YuanPrice(), page.binding().tvPrice.text.toString())
        // the seats and departure window picked
        assertEquals(" ｜ 2人 拼座", page.binding().tvNumAndType.text.toString())
        assertEquals(picked, times(page.binding().tvReserveTime.text))

        // the trip details show once expanded
        assertFalse(page.binding().tvReserveTime.isShown)
        page.binding().lyTripDetail.performClick()
        assertTrue(page.binding().tvReserveTime.isShown && page.binding().tvDestStop.isShown)
        // a tap on the time changes the departure: an hour later (or earlier at the day's end)
        page.binding().layoutBaseInfo.performClick()
        picker = timePicker(picker)
        val hour = wheels(picker)[1]
        hour.drag(if (hour.getSelectedPosition() < hour.getAdapter()!!.getItemCount() - 1) 1 else -1)
        val changed = times(picker.findViewById<TextView>(R.id.title).text)
        assertNotEquals(picked, changed)
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the new departure") { times(page.binding().tvReserveTime.text) == changed }

        // inviting owners: the card counts the owners reached (the stand-in's two drivers, both free near the start)
        page.binding().btnInviteDriver.performClick()
        waitUntil("the invite card") { page.binding().tvInviteDriverTitle.text.toString() == "附近有2位车主" }

        // the prepay card and the dispatch fee's amounts carry their words
        waitUntil("the prepay card") { page.binding().prePayView.isShown }
        assertEquals("预付车费", page.binding().prePayView.findViewById<TextView>(R.id.prePayTitleText).text.toString())
        assertEquals("其他金额", page.binding().thankFeeView.findViewById<TextView>(R.id.tvOther).text.toString())
        // the city's express guide offers the express car types on the waiting page
        waitUntil("the express card") { page.binding().additionalView.visibility == View.VISIBLE }

        // a driver takes it unpaid: the detail's unpaid-seat card tells the departure and counts down the time left to pay
        backend.server.advance(backend.server.lastOrderUuid())
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", backend.server.lastOrderUuid()).navigation(app)
        var intent: Intent? = null
        waitUntil("the detail page") { intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }; intent != null }
        val detail = Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
        var text: TextView? = null
        waitUntil("the unpaid-seat card") { text = detail.findViewById(R.id.startTimeAndPrice); text?.isShown == true }
        assertEquals(changed, times(text!!.text))
        assertTrue(text!!.text.toString(), text!!.text.contains("出发 ｜ 2人 拼座 ｜ "))
        val minutes = detail.findViewById<TextView>(R.id.countDownMinutes)
        val seconds = detail.findViewById<TextView>(R.id.countDownSeconds)
        waitUntil("the count-down") { minutes.text.isNotEmpty() }
        val left = minutes.text.toString().toInt() * 60 + seconds.text.toString().toInt()
        assertTrue("$left s left", left in 1..300)
        // its decline and cancel controls say what they do
        assertEquals("婉拒车主", detail.findViewById<XlUserButton>(R.id.cancelButton).getText().text.toString())
        assertEquals("取消订单", detail.findViewById<TextView>(R.id.cancelOrder).text.toString())
    }

    /** The seats and time picker once it shows (a new one when [shown] is given). */
    private fun timePicker(shown: View? = null): View {
        var picker: View? = null
        waitUntil("the time picker") {
            picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView
            picker != shown && picker?.findViewById<View>(R.id.tabNumberGroup) != null
        }
        return picker!!
    }

    private fun wheels(view: View): List<PickerView<*>> = when (view) {
        is PickerView<*> -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger moves the wheel by one row: up for the next item (1), down for the one before (-1). */
    private fun PickerView<*>.drag(direction: Int) {
        val t = SystemClock.uptimeMillis()
        val dy = direction * 1.5f * Util.dip2px(context, 40f)
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 200f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 200f - dy, 0))
    }

    /** The clock times in a departure's words, e.g. [06:40, 07:10]. */
    private fun times(text: CharSequence) = Regex("\\d\\d:\\d\\d").findAll(text).map { it.value }.toList()

    private companion object {
        val RIDE_SHARE_WAITING: String = RideShareWaitingActivity::class.java.name
    }
}
