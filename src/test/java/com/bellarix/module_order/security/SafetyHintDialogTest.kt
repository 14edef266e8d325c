package com.bellarix.module_order.security

import android.content.Intent
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.OrderSecurityHintDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.widget.button.user.XlUserButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The detail page's safety hint once a driver has the order: the car to check and the safety checks not set up. */
@RunWith(RobolectricTestRunner::class)
class SafetyHintDialogTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anAcceptedOrderShowsTheCarToCheck() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        backend.server.advance(uuid)
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup()
        var hint: OrderSecurityHintDialog? = null
        waitUntil("the safety hint") {
            hint = ShadowDialog.getShownDialogs().filterIsInstance<OrderSecurityHintDialog>().firstOrNull { it.isShowing }
            hint != null
        }
        val contents = hint!!.findViewById<android.view.ViewGroup>(R.id.llContents)
        // each line is just its text
        val lines = (0 until contents.childCount).map { (contents.getChildAt(it) as TextView).text.toString() }
        // the driver's plate, then the two safety checks the new user has not set up
        assertEquals(3, lines.size)
        assertEquals(true, lines[0].startsWith("上车前请核对车牌粤B"))
        assertEquals("开启行程录音，出行有保障", lines[2])
        assertEquals("我知道了", hint!!.findViewById<XlUserButton>(R.id.tvSure).getText().text.toString())
    }
}
