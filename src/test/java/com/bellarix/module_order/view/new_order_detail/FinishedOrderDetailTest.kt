package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.TripSavingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The detail page of a finished trip, paid from the wallet with a coupon: its popups and the rating. */
@RunWith(RobolectricTestRunner::class)
class FinishedOrderDetailTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var uuid: String

    @Before
    fun setUp() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.grantCoupon("13812345678", 500)
        backend.server.topUp("13812345678", 100_000, 0)
        uuid = backend.placeOrder()
        repeat(4) { backend.server.advance(uuid) }
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCouponsSavingPopsUp() {
        openDetail()
        var saved: TextView? = null
        waitUntil("the trip-saving popup") {
            saved = ShadowDialog.getShownDialogs().filterIsInstance<TripSavingDialog>().firstOrNull()?.findViewById(R.id.tvTravelSaving)
            saved != null
        }
        assertEquals("5", saved!!.text.toString())
    }

    @Test
    fun ratingTheDriverSendsTheChosenStars() {
        val page = openDetail()
        var evaluate: View? = null
        waitUntil("the finish card") {
            evaluate = views(page.window.decorView).firstOrNull { it.id == R.id.tv_check_evaluate && it.hasOnClickListeners() }
            evaluate != null
        }
        evaluate!!.performClick()
        val sheet = shadowOf(app).latestPopupWindow.contentView
        (sheet.findViewById<ViewGroup>(R.id.llRating)).getChildAt(4).performClick()
        sheet.findViewById<View>(R.id.btnSure).performClick()
        waitUntil("the rating") { backend.server.rating(uuid) == 5 }
    }

    @Test
    fun blockingTheDriverSendsTheChosenReason() {
        val page = openDetail()
        var more: View? = null
        waitUntil("the finish card") {
            more = views(page.window.decorView).firstOrNull { it.id == R.id.tv_more && it.hasOnClickListeners() }
            more != null
        }
        more!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var v: View = views(shadowOf(app).latestPopupWindow.contentView).first { it is TextView && it.text.toString() == "拉黑司机" }
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // the reasons are the server's for a finished trip
        var reason: View? = null
        waitUntil("the block reasons") {
            reason = shadowOf(app).latestPopupWindow?.contentView?.let { sheet ->
                views(sheet).firstOrNull { it is TextView && it.text.toString() == "绕路" }
            }
            reason != null
        }
        reason!!.performClick()
        views(shadowOf(app).latestPopupWindow.contentView).first { it.id == R.id.btnSure }.performClick()
        val driver = page.mVM.orderInfoValue!!.driverId!!
        waitUntil("the driver blocked") { backend.server.blockReasons("13812345678", driver) == "绕路" }
    }

    private fun openDetail(): NewOrderDetailActivity {
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent!!).setup().get()
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
