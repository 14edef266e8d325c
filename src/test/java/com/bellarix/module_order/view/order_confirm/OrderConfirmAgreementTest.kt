package com.bellarix.module_order.view.order_confirm

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The confirm page's retention popup on leaving and its toll-fee reminder. */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmAgreementTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /** Opens the page as PoiSearchActivity.toPriceCalc does and waits for the estimate. */
    private fun openPage(dest: Stop = BackendFixture.DEST): NewOrderConfirmActivity {
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(dest)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { activity.findViewById<View>(R.id.btnConfirm).isShown }
        return activity
    }

    @Test
    fun leavingAnEstimateWithACouponOffersToOrderAtTheDiscount() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.grantCoupon("13812345678", 500)
        val activity = openPage()

        activity.binding().imageViewA.performClick()
        waitUntil("the retention popup") { popup()?.let { find(it, "放弃优惠") } != null }
        assertNotNull(find(popup()!!, "本单已为你优惠5"))
        // the fare before the coupon
        val fare = activity.categoryViewManager().maxDiscountCategoryInfo!!.priceInfo.totalFeeNoCoupon!!.fen2YuanPrice()
        assertNotNull(find(popup()!!, "原价${fare}元"))
        // the line for an estimate without discount is not shown beside it
        assertFalse(popup()!!.findViewById<View>(R.id.tvNoDiscountAmount).isShown)
        find(popup()!!, "放弃优惠")!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingAnEstimateWithoutACouponOffersToOrderAtItsPrice() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        val activity = openPage()

        activity.binding().imageViewA.performClick()
        waitUntil("the retention popup") { popup()?.let { find(it, "放弃低价") } != null }
        assertNotNull(find(popup()!!, "本单已享小拉专属低价"))
        // the price to be paid, no discount beside it
        val price = activity.categoryViewManager().maxDiscountCategoryInfo!!.priceInfo.realPayFee!!.fen2YuanPrice()
        assertEquals(price, (popup()!!.findViewById<TextView>(R.id.tvNoDiscountAmount)).text.toString())
        assertFalse(popup()!!.findViewById<View>(R.id.clDynamicDiscount).isShown)
        find(popup()!!, "低价叫车")!!.performClick()
        waitUntil("the order") { backend.server.received("user.category.order.create") == 1 }
    }

    @Test
    fun aTripToAnotherCityRemindsOfTollFeesFromItsTip() {
        backend.passPrivacyGate()
        backend.signIn()
        val dongguan = Stop().apply {
            name = "东莞火车站"
            address = name
            cityId = "1003"
            latLonGcj = LatLng(23.021, 113.752)
        }
        val activity = openPage(dongguan)

        val tip = find(activity.window.decorView, GeneralConfigManager.tollFeeEvaluateRemind())!!
        (tip.parent as View).performClick()
        val tips = app.getString(R.string.i18n_order_confirm_charge_remind_tips_1)
        waitUntil("the charge reminder") { popup()?.let { find(it, tips) } != null }
    }

    private fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString().contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
