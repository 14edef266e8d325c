package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Extras of the order detail page: the overtime compensation card while waiting for a driver, the in-trip questionnaire. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailExtrasTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aMatchingOrderShowsTheCompensationPromisedUntilItsEndTime() {
        backend.passPrivacyGate()
        backend.signIn()
        val placed = System.currentTimeMillis()
        val uuid = backend.placeOrder()
        val page = open(uuid)
        val card = page.binding().orderMatchingLayout.findViewById<View>(R.id.overtimeCompensation)!!
        waitUntil("the compensation card") { card.isShown }
        assertTrue(backend.server.received("coupon.overtime.compensation.query.isHit") >= 1)
        // the stand-in promises a driver within 5 minutes of placing the order
        val clock = SimpleDateFormat("HH:mm", Locale.ROOT)
        val shown = card.findViewById<TextView>(R.id.tvCompensationTime)!!.text.toString()
        assertTrue(shown, shown in setOf(clock.format(Date(placed + 300_000)), clock.format(Date(System.currentTimeMillis() + 300_000))))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.clBeforeCompensation)!!.visibility)
        // the payout's words wait for the end time; the card stands in for the expected pickup time
        assertFalse(card.findViewById<View>(R.id.tvCompensationType)!!.isShown)
        assertFalse(page.binding().orderMatchingLayout.findViewById<View>(R.id.tvExpectedTime)!!.isShown)
    }

    @Test
    fun theInTripQuestionnaireSavesTheRidersAnswerForTheOrder() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        repeat(3) { backend.server.advance(uuid) }
        open(uuid)
        // the bottom questionnaire pops up a few seconds into the trip
        var content: View? = null
        waitUntil("the questionnaire") {
            content = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById(R.id.rightButton)
            content != null
        }
        val root = content!!.rootView
        val popup = shadowOf(app).latestPopupWindow
        val word = root.findViewById<TextView>(R.id.tvTitleThree)!!
        assertEquals("满意", word.text.toString())
        val question = root.findViewById<TextView>(R.id.tvDescTwo)!!
        assertTrue(question.isShown && question.text.startsWith("司机的驾驶是否平稳？"))
        // the rider taps the word: its button takes the tap
        clickable(word).performClick()
        waitUntil("the answer saved") { backend.server.questionnaireAnswer(uuid, 1) == "满意" }
        assertTrue(question.isShown && question.text.startsWith("感谢您的反馈"))
        // the thanks that follow close with their button
        clickable(root.findViewById<TextView>(R.id.tvTitleOne)!!).performClick()
        waitUntil("the popup closed") { !popup.isShowing }
    }

    private fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)

    private fun open(uuid: String): NewOrderDetailActivity {
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
    }
}
