package com.bellarix.module_order.view.new_order_detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.telephony.SubscriptionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.driverDetail.DriverDetailActivity
import com.bellarix.module_order.view.orderDetail.RewardDriverActivity
import com.bellarix.module_order.widget.ScheduleFunctionMenuView
import com.sydavex.base.constant.enums.OrderStatus
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** The detail page of an order a driver has taken: call, share, the driver's profile and a tip. */
@RunWith(RobolectricTestRunner::class)
class OrderWithDriverTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var uuid: String

    @Before
    fun setUp() {
        backend.passPrivacyGate()
        backend.signIn()
        uuid = backend.placeOrder()
        backend.server.advance(uuid)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun callingTheDriverOnTwoSimsOffersTheRidersNumberForThePrivacyLine() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo())
        val page = openDetail()
        clickMenu(page, "打电话")
        var number: TextView? = null
        waitUntil("the privacy-line dialog") {
            number = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<TextView>(R.id.module_order_finish_update_phone_p) }
            number != null
        }
        assertEquals(1, backend.server.received("virtual.call.get"))
        assertEquals("13812345678", number!!.text.toString())
    }

    @Test
    fun callingTheDriverOnOneSimDialsTheProtectedNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val page = openDetail()
        clickMenu(page, "打电话")
        var call: TextView? = null
        waitUntil("the number-protection dialog") {
            call = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.findViewById<TextView>(android.R.id.button1)?.takeIf { d.isShowing && it.text == "立即呼叫" } }
            call != null
        }
        call!!.performClick()
        var dial: Intent? = null
        waitUntil("the dialler") {
            dial = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_DIAL }
            dial != null
        }
        // the privacy number the server bound to the rider and the driver, not the driver's own number
        assertTrue(dial!!.dataString!!, dial!!.dataString!!.matches(Regex("tel:170\\d{8}")))
    }

    @Test
    fun sharingTheTripOffersTheServersTripTextBySms() {
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.sms"; name = "Compose" } })
        val page = openDetail()
        clickMenu(page, "行程分享")
        var sms: View? = null
        waitUntil("the share sheet") {
            sms = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.findViewById<View>(R.id.tv_sms)?.takeIf { d.isShowing } }
            sms != null
        }
        // the sheet names its channels
        assertEquals("短信", (sms as TextView).text.toString())
        sms!!.performClick()
        val compose = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_SENDTO }
        assertTrue(compose.getStringExtra("sms_body")!!, compose.getStringExtra("sms_body")!!.contains("前往会展中心"))
    }

    @Test
    fun sharingTheTripToWeChatSendsTheTripPageWithTheServersCover() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        WXAPIFactory.SENT.clear()
        val page = openDetail()
        clickMenu(page, "行程分享")
        var wx: View? = null
        waitUntil("the share sheet") {
            wx = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.findViewById<View>(R.id.tv_wx)?.takeIf { d.isShowing } }
            wx != null
        }
        wx!!.performClick()
        waitUntil("the card sent to WeChat") { synchronized(WXAPIFactory.SENT) { WXAPIFactory.SENT.isNotEmpty() } }
        val card = (WXAPIFactory.SENT[0] as SendMessageToWX.Req).message
        assertTrue((card.mediaObject as WXMiniProgramObject).webpageUrl, (card.mediaObject as WXMiniProgramObject).webpageUrl.endsWith(uuid))
        // the mini program opens the same page: its address rides in the path as one encoded value
        val mini = card.mediaObject as WXMiniProgramObject
        assertEquals("/pages/index/index?webview=" + Uri.encode(mini.webpageUrl), mini.path)
        assertTrue(card.thumbData.isNotEmpty())
    }

    @Test
    fun anExpressTripShowsNoCarpoolCard() {
        val page = openDetail()
        waitUntil("the function menus") { find(page.window.decorView, "打电话") != null }
        // the carpool pick card (" ｜ 拼座") is for carpool orders only
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_rs_order).visibility)
    }

    @Test
    fun theDriverProfileShowsTheDriversRecord() {
        // the driver's name on the card leads to his profile
        val detail = openDetail()
        var name: View? = null
        waitUntil("the driver's name") {
            name = views(detail.window.decorView).firstOrNull { it.id == R.id.tvNameXing && (it as TextView).text.endsWith("师傅") && it.isShown }
            name != null
        }
        while (!name!!.hasOnClickListeners()) name = name!!.parent as View
        name!!.performClick()
        val page = Robolectric.buildActivity(DriverDetailActivity::class.java, started(DriverDetailActivity::class.java)).setup().get()
        // the driver's stars as the server counts them
        waitUntil("the driver's record") { find(page.window.decorView, "5.0") != null }
        // each figure with its caption
        for (caption in listOf("星级", "累计完单", "加入天数")) assertTrue(caption, find(page.window.decorView, caption) != null)
    }

    @Test
    fun aChosenTipGoesToTheCashier() {
        XlRouterProxy.newInstance("sydavex://order/rewardDriver").put("orderId", uuid).navigation(app)
        val page = Robolectric.buildActivity(RewardDriverActivity::class.java, started(RewardDriverActivity::class.java)).setup().get()
        val second = page.findViewById<TextView>(R.id.cb1)
        waitUntil("the offered amounts") { second.text.toString() == "¥5" }
        second.performClick()
        page.findViewById<View>(R.id.tvSure).performClick()
        waitUntil("the tip asked for") { backend.server.pendingTip(uuid) == 500 }
    }

    @Test
    fun theSecurityCentreCountsTheChecksNotSetUp() {
        val page = openDetail()
        page.findViewById<View>(R.id.ivSecurityLogo).performClick()
        // the rider has no emergency contact and no trip recording allowed yet
        waitUntil("the safety checks") { find(page.window.decorView, "安全功能检测完成,存在2项安全隐患") != null ||
            ShadowDialog.getShownDialogs().any { it.window?.decorView?.let { d -> find(d, "安全功能检测完成,存在2项安全隐患") } != null } }
    }

    private fun openDetail(): NewOrderDetailActivity {
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, started(NewOrderDetailActivity::class.java)).setup().get()
        waitUntil("the driver coming") { OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING }
        return page
    }

    private fun started(page: Class<out Activity>): Intent {
        var intent: Intent? = null
        waitUntil("${page.simpleName} to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == page.name }
            intent != null
        }
        return intent!!
    }

    /** Taps the function menu item with this label on the progress card, or in its "more" window. */
    private fun clickMenu(page: Activity, label: String) {
        waitUntil("the function menus") { find(page.window.decorView, "打电话") != null }
        var v: View = find(page.window.decorView, label) ?: run {
            var menus = find(page.window.decorView, "打电话")!!
            while (menus !is ScheduleFunctionMenuView) menus = menus.parent as View
            // the "more" button of the row itself
            views(menus).first { it.id == R.id.ivMore && it.hasOnClickListeners() }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            find(shadowOf(app).latestPopupWindow.contentView, label, shownOnly = false)!!
        }
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun find(v: View, label: String, shownOnly: Boolean = true): View? = when {
        v is TextView && v.text.toString() == label && (v.isShown || !shownOnly) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), label, shownOnly) }
        else -> null
    }
}
