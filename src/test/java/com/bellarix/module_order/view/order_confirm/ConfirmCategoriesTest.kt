package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.getCouponSelect
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.widget.multicategory.IMultiCategoryView
import com.bellarix.module_order.widget.multicategory.MultiCategoryAggregationView
import com.bellarix.module_order.widget.multicategory.MultiCategoryFlattenView
import com.sydavex.base.view.ScrollNumber
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The confirm page's car-type rows (an aggregated row's sub-categories among them), ticked together into one order, and the trip-recording consent before it. */
@RunWith(RobolectricTestRunner::class)
class ConfirmCategoriesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /** Opens the page as PoiSearchActivity.toPriceCalc does and waits for the estimate. */
    private fun openPage(consent: Boolean): NewOrderConfirmActivity {
        backend.passPrivacyGate()
        backend.signIn()
        if (consent) backend.agreeRecording()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { activity.findViewById<View>(R.id.btnConfirm).isShown }
        return activity
    }

    private fun rows(activity: NewOrderConfirmActivity) =
        views(activity.binding().categoryView).filterIsInstance<IMultiCategoryView>()

    @Test
    fun eachCarTypeIsARowAndTheTickedOnesAreOrderedTogether() {
        val activity = openPage(consent = true)
        assertEquals(listOf("经济型", "舒适型", "商务型"), rows(activity).map { it.multiCategoryInfo()?.priceInfo?.title })
        // the row's price is drawn digit by digit (ScrollNumber), with the point as a text view
        val fare = rows(activity)[0].multiCategoryInfo()!!.priceInfo.realPayFee!!
        waitUntil("the row's price") {
            views((rows(activity)[0] as View).findViewById(R.id.msnPrice)).joinToString("") {
                (it as? ScrollNumber)?.getCurrentNum()?.toString() ?: (it as? TextView)?.text ?: ""
            } == java.math.BigDecimal(fare).movePointLeft(2).stripTrailingZeros().toPlainString()
        }
        val comfort = rows(activity)[1]
        (comfort as View).findViewById<View>(R.id.shadowLayout).performClick()
        assertEquals(2, activity.categoryViewManager().checkedMultiCategoryInfo.size)

        activity.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
        // two car types called at once: the higher fare is prepaid
        assertEquals(comfort.multiCategoryInfo()!!.priceInfo.realPayFee!!.toInt(),
            backend.server.orderFee(backend.server.lastOrderUuid()))
    }

    @Test
    fun theSubCategoryTickedInTheAggregatedRowsDialogIsOrderedAndPrepaid() {
        backend.server.offerAggregation("1001")
        val activity = openPage(consent = true)
        val aggregated = rows(activity).filterIsInstance<MultiCategoryAggregationView>().single()
        assertEquals(listOf("舒适型", "商务型"), aggregated.multiCategoryInfo()!!.priceInfo.subPriceList!!.map { it.title })
        aggregated.findViewById<View>(R.id.subtitleLayout).performClick()
        waitUntil("the sub-category dialog") { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.llSubCategories)?.isShown == true }
        val dialog = shadowOf(app).latestPopupWindow.contentView
        // every control of the dialog shows its word
        assertTrue(listOf("关闭", "全选", "确认").all { word -> views(dialog).any { it is TextView && it.isShown && it.text.toString() == word } })
        val comfort = views(dialog.findViewById(R.id.llSubCategories)).filterIsInstance<MultiCategoryFlattenView>()
            .first { it.multiCategoryInfo()?.priceInfo?.title == "舒适型" }
        comfort.findViewById<View>(R.id.shadowLayout).performClick()
        assertEquals("已选1/2个车型", dialog.findViewById<TextView>(R.id.tvSelectedCount).text.toString())
        dialog.findViewById<View>(R.id.btnConfirm).performClick()

        activity.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
        assertEquals(1, backend.server.received("user.batch.order.create"))
        // the economy row and the ticked comfort sub-row: the dearer, comfort, is prepaid
        assertEquals(comfort.multiCategoryInfo()!!.priceInfo.realPayFee!!.toInt(), backend.server.orderFee(backend.server.lastOrderUuid()))
        waitUntil("the cashier") {
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.getStringExtra("pay_token")?.startsWith("T") == true }
        }
    }

    @Test
    fun aUserBidOutsideItsRangeIsRefusedAndWithinItIsOrderedAtTheBid() {
        backend.server.offerUserBid("1001")
        val activity = openPage(consent = true)
        val bidRow = rows(activity).first { it.multiCategoryInfo()?.priceInfo?.orderSubType == "USER_BID_ORDER" }
        val fare = bidRow.multiCategoryInfo()!!.priceInfo.totalFeeNoCoupon!!.toInt()
        (bidRow as View).findViewById<View>(R.id.userBidItem).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val price = dialog.findViewById<EditText>(R.id.etPrice)
        // the price field's label has its word
        assertEquals("¥", dialog.findViewById<TextView>(R.id.textView3).text.toString())

        price.setText("1")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(dialog.isShowing)
        waitUntil("the warning") { ShadowToast.getLatestToast() != null }
        assertEquals("出价过低，请合理出价哦", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())
        assertEquals(0, backend.server.received("user.category.order.create"))

        // a second tap within a second is taken as a double tap (FastClickHelper)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        price.setText(((fare + 500) / 100).toString())
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
        assertEquals((fare + 500) / 100 * 100, backend.server.orderFee(backend.server.lastOrderUuid()))
    }

    @Test
    fun theCouponChosenOnTheRowsCouponPageRepricesTheRowAndIsOrdered() {
        val best = backend.server.grantCoupon("13812345678", 800)
        val other = backend.server.grantCoupon("13812345678", 500)
        val activity = openPage(consent = true)
        // the floating bar names the ticked row's coupon once the page is laid out
        waitUntil("the floating bar") { activity.binding().floatingView.getTitleText().toString() == "本单专享优惠8元" }
        val fare = rows(activity)[0].multiCategoryInfo()!!.priceInfo.totalFeeNoCoupon!!
        (rows(activity)[0] as View).findViewById<View>(R.id.couponInfoLayout).performClick()
        // the coupon choice is a web page (not in the tree), opened for the row and its coupon
        val url = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.getStringExtra("url") }
            .first { it.startsWith(getCouponSelect()!!) }
        assertTrue(url.contains("&couponId=$best") && url.contains("&orderSubType=GENERAL_ORDER"))

        // the page's answer, as its bridge (CouponJsBridge, useCoupon) posts it
        LiveEventBus.get("couponresult").post(JsonObject().apply { addProperty("couponId", other) })
        waitUntil("the new estimate") { rows(activity)[0].multiCategoryInfo()?.priceInfo?.realPayFee == fare - 500 }
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
        assertEquals((fare - 500).toInt(), backend.server.orderFee(backend.server.lastOrderUuid()))
    }

    @Test
    fun withoutRecordingConsentConfirmGoesToItsAgreementPageFirst() {
        val activity = openPage(consent = false)
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        // the confirm page itself was started through the app, so the agreement page is looked for among the started ones
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil("the agreement page") {
            started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }
            started != null
        }
        val page = started!!
        assertEquals(NewOrderConfirmActivity.REQUEST_RECORD_AUTH, page.requestCode)
        assertNull(backend.server.lastOrderUuid())

        // the agreement page answers that the user agreed (RecoderAuthorizationJsBridge)
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null)
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
