package com.bellarix.module_order.view.order_confirm

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The confirm page's checks before an order goes out: an order in progress, a start next to the destination. */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmChecksTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /** Opens the page as PoiSearchActivity.toPriceCalc does and waits for the estimate. */
    private fun openPage(dest: Stop): NewOrderConfirmActivity {
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(dest)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { activity.findViewById<View>(R.id.btnConfirm).isShown }
        return activity
    }

    private fun confirmOnPage(dest: Stop) = openPage(dest).findViewById<View>(R.id.btnConfirm).performClick()

    @Test
    fun anOrderInProgressStopsTheNewOneAndLeadsToIt() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        val first = backend.placeOrder()
        confirmOnPage(BackendFixture.DEST)
        fun prompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .firstOrNull { it.isShowing && shadowOf(it).message?.toString()?.contains("1笔进行中的订单") == true }
        try {
            waitUntil("the prompt") { prompt() != null }
        } catch (e: IllegalStateException) {
            throw AssertionError("dialogs shown: " + ShadowDialog.getShownDialogs().map { (it as? AlertDialog)?.let { d -> shadowOf(d).message } }, e)
        }
        val prompt = prompt()!!
        assertEquals(first, backend.server.lastOrderUuid())

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the order's page") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name } != null
        }
    }
}
