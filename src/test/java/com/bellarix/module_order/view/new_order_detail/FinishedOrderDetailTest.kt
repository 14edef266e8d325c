package com.bellarix.module_order.view.new_order_detail

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.TripSavingDialog
import com.bellarix.module_order.view.lost_found.LostFoundActivity
import com.bellarix.module_order.view.orderDetail.RewardDriverActivity
import com.bellarix.module_order.widget.XlOrderFinishLayoutNew
import com.sydavex.base.dialog.AppStoreScoreDialog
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The detail page of a finished trip, paid from the wallet with a coupon: its popups, the rating and the card's controls (lost & found calls the driver). */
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
    fun ratingTheDriverSendsTheStarsTappedOnTheCard() {
        tapStar(openDetail(), 4).findViewById<View>(R.id.btnSure).performClick()
        waitUntil("the rating") { backend.server.rating(uuid) == 5 }
        // reopened, the rated trip's card shows the answer to its rating and 查看评价 in place of the stars to tap
        val page = openDetail()
        var card: XlOrderFinishLayoutNew? = null
        waitUntil("查看评价") {
            card = views(page.window.decorView).filterIsInstance<XlOrderFinishLayoutNew>().firstOrNull { it.xlOrderFinishBinding.tvCheckEvaluate.isShown }
            card != null
        }
        assertEquals("感谢您的5星好评", card!!.xlOrderFinishBinding.tvEvaluateTag.text.toString())
        // a low rating's feedback progress stays hidden for five stars
        assertFalse(card!!.xlOrderFinishBinding.feedbackProgressBarTextEnd.isShown)
    }

    @Test
    fun aFirstTripRatedFiveStarsAsksForAStoreReviewOnceTheSheetCloses() {
        val sheet = tapStar(openDetail(), 4)
        sheet.findViewById<View>(R.id.btnSure).performClick()
        waitUntil("the thanks sheet") { sheet.findViewById<TextView>(R.id.tvEvaluateDialogTitle).text.toString() == "感谢对本次服务做出评价" }
        sheet.findViewById<View>(R.id.closeImg).performClick()
        var score: AppStoreScoreDialog? = null
        waitUntil("the score dialog") {
            score = ShadowDialog.getShownDialogs().filterIsInstance<AppStoreScoreDialog>().firstOrNull { it.isShowing }
            score != null
        }
        // 去5星好评 opens this app's page in the store
        score!!.findViewById<View>(R.id.btnScore).performClick()
        var store: Intent? = null
        waitUntil("the store") { store = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; store != null }
        assertEquals("market://details?id=${app.packageName}", store!!.dataString)
    }

    @Test
    fun aLowRatingIsNotSentWithoutAReason() {
        val sheet = tapStar(openDetail(), 0)
        // one star asks for a reason first: until one is picked the sheet cannot be sent
        assertEquals(false, sheet.findViewById<View>(R.id.btnSure).isEnabled)
        // the tip entry is for a rated trip of three stars or more
        assertEquals(false, sheet.findViewById<View>(R.id.tvRewardDriver).isShown)
    }

    @Test
    fun aDriverRatedOneStarIsBlockedFromTheThanksSheet() {
        rateOneStar()
        // the thanks sheet offers to block the driver; its confirm tells what blocking does
        var block: View? = null
        waitUntil("加入黑名单") {
            block = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById<View>(R.id.tvRemoveDriver)?.takeIf { it.isShown }
            block != null
        }
        block!!.performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("司机加入黑名单后，3个月内平台将不会推送你的订单给该司机", shadowOf(confirm).message.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the driver blocked") { backend.server.received("blacklist.add") == 1 }
    }

    @Test
    fun lostAndFoundAndTheTipPageAreReachedFromTheCard() {
        val page = openDetail()
        // the finished trip's car, fetched when the page opens on it
        waitUntil("the car on the card") { page.findViewById<TextView>(R.id.tv_license_plate).text.isNotEmpty() }
        tapWord(page, "寻找失物")
        val lostIntent = started(LostFoundActivity::class.java)
        assertEquals(page.mVM.orderInfoValue!!.orderId, lostIntent.getStringExtra("orderId"))
        // lost & found tells the trip and calls its driver through a privacy number
        val lost = Robolectric.buildActivity(LostFoundActivity::class.java, lostIntent).setup().get()
        assertTrue(views(lost.findViewById(R.id.xlToolbar)).any { it is TextView && it.text.toString() == "寻找失物" })
        waitUntil("the trip") { views(lost.window.decorView).any { it is TextView && it.text.toString() == "起点：${BackendFixture.FROM.name}" } }
        lost.findViewById<View>(R.id.connectButton).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() // 立即拨打
        var dial: Intent? = null
        waitUntil("the dialler") { dial = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL }; dial != null }
        assertTrue(dial!!.dataString!!, dial!!.dataString!!.matches(Regex("tel:170\\d{8}")))
        assertEquals(1, backend.server.received("call.driver.phone"))
        tapWord(page, "打赏司机")
        // the tip page names the trip's driver and plate
        val tip = Robolectric.buildActivity(RewardDriverActivity::class.java, started(RewardDriverActivity::class.java)).setup().get()
        waitUntil("the tip amounts asked for") { backend.server.received("user.donate.amount.config") > 0 }
        assertEquals("${page.mVM.carInfoValue!!.nameXing}师傅", tip.findViewById<TextView>(R.id.tvDriverName).text.toString())
        assertEquals(page.findViewById<TextView>(R.id.tv_license_plate).text.toString(), tip.findViewById<TextView>(R.id.tvCarNum).text.toString())
    }

    @Test
    fun thePaidTripsInvoiceIsOpenedFromTheCardWhichOffersOneMore() {
        val page = openDetail()
        waitUntil("the finish card") { views(page.window.decorView).any { it.id == R.id.tv_more && it.isShown } }
        // a completed trip's card offers one more and the return trip
        assertEquals(listOf("再来一单", "呼叫返程"), views(page.findViewById(R.id.oneMoreOrderView)).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() })
        // the paid trip offers its invoice
        tapWord(page, "开发票")
        var web: Intent? = null
        waitUntil("the invoice page") {
            web = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.hasExtra("url") }
            web != null
        }
        assertTrue(web!!.getStringExtra("url")!!.endsWith("&order_id=${page.mVM.orderInfoValue!!.orderId}"))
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
        // the sheet says what it asks and what its buttons do
        val words = views(shadowOf(app).latestPopupWindow.contentView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        assertTrue(words.toString(), words.containsAll(listOf("请选择拉黑原因", "拉黑后，3个月内平台将不会推送你的订单给该司机", "取消", "确认拉黑")))
        reason!!.performClick()
        views(shadowOf(app).latestPopupWindow.contentView).first { it.id == R.id.btnSure }.performClick()
        val driver = page.mVM.orderInfoValue!!.driverId!!
        waitUntil("the driver blocked") { backend.server.blockReasons("13812345678", driver) == "绕路" }
    }

    @Test
    fun aLowRatingsFollowUpShowsItsStagesOnTheReopenedCard() {
        rateOneStar()
        val page = openDetail()
        var card: XlOrderFinishLayoutNew? = null
        waitUntil("the follow-up's progress") {
            card = views(page.window.decorView).filterIsInstance<XlOrderFinishLayoutNew>().firstOrNull { it.xlOrderFinishBinding.tvEvaluateTag.text.isNotEmpty() }
            card != null
        }
        val b = card!!.xlOrderFinishBinding
        assertEquals(listOf("已提交", "处理中", "已完成"), listOf(b.feedbackProgressBarTextStart, b.feedbackProgressBarTextCenter, b.feedbackProgressBarTextEnd).map { it.text.toString() })
    }

    /** One star with the first reason, sent from the card's rating sheet. */
    private fun rateOneStar() {
        val sheet = tapStar(openDetail(), 0)
        val reasons = sheet.findViewById<RecyclerView>(R.id.rvEvaluateTextList)
        reasons.measure(0, 0)
        reasons.layout(0, 0, 1080, 1920)
        reasons.getChildAt(0).findViewById<View>(R.id.tv_text).performClick()
        sheet.findViewById<View>(R.id.btnSure).performClick()
        waitUntil("the rating") { backend.server.rating(uuid) == 1 }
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

    /** Taps a star of the finished card's rating row; returns the rating sheet it opens. */
    private fun tapStar(page: NewOrderDetailActivity, index: Int): View {
        var stars: ViewGroup? = null
        waitUntil("the card's stars") {
            stars = views(page.window.decorView).firstOrNull { it.id == R.id.ll_rating && it.isShown && (it as ViewGroup).childCount == 5 } as ViewGroup?
            stars != null
        }
        stars!!.getChildAt(index).performClick()
        // the sheet opens once the rating tags are in
        var sheet: View? = null
        waitUntil("the rating sheet") {
            sheet = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.takeIf { it.findViewById<View>(R.id.btnSure) != null }
            sheet != null
        }
        return sheet!!
    }

    /** Taps the card's control that shows this word. */
    private fun tapWord(page: NewOrderDetailActivity, word: String) {
        var v: View? = null
        waitUntil(word) {
            v = views(page.window.decorView).firstOrNull { it is TextView && it.text.toString() == word && it.isShown }
            v != null
        }
        while (!v!!.hasOnClickListeners()) v = v!!.parent as View
        v!!.performClick()
    }

    private fun started(page: Class<*>): Intent {
        var intent: Intent? = null
        waitUntil("${page.simpleName} to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == page.name }
            intent != null
        }
        return intent!!
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
