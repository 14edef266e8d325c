package com.bellarix.module_order.widget

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ViewFlipper
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The unfinished-order prompt's 查看 opens the order in progress, whose matching page shows its coupon banner. */
@RunWith(RobolectricTestRunner::class)
class UnfinishedOrderPromptTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun viewOpensTheOrderInProgressWithItsDiscount() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        backend.server.grantCoupon("13812345678", 800)
        val first = backend.placeOrder()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val confirm = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get().findViewById<View>(R.id.btnConfirm)
        waitUntil("the estimate") { confirm.isShown }
        confirm.performClick()
        var prompt: AlertDialog? = null
        waitUntil("the prompt") {
            prompt = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .firstOrNull { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "查看" }
            prompt != null
        }

        prompt!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var detail: Intent? = null
        waitUntil("the order's page") {
            detail = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
            detail != null
        }
        assertEquals(first, detail!!.getStringExtra("orderUuid"))
        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, detail).setup().get()
        waitUntil("matching") { OrderStatusManager.currentOrderStatus() == OrderStatus.MATCHING }
        val banners = page.findViewById<View>(R.id.informationExtensionView).findViewById<ViewFlipper>(R.id.viewFlipper)
        waitUntil("the discount banner") { banners.childCount > 0 }
    }
}
