package com.bellarix.module_order.view.orderDetail

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.app.workflow.third_task.HllPayTask
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.util.LocalCommonRepository
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tip paid through the cashier turns the tip page into the city's invite-friends card. */
@RunWith(RobolectricTestRunner::class)
class RewardDriverInviteTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPaidTipShowsTheCitysInviteCampaign() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        backend.server.advance(uuid)
        backend.server.putInviteCampaign("1001", "service_fee_pay", "邀好友得10元", "好友首单后到账", "去邀请", "https://h5.ride.example/invite")
        LocalCommonRepository.saveLocatedCity(Stop().apply { cityId = "1001"; city = "深圳" })
        HllPayTask(app).run(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        WXAPIFactory.SENT.clear()
        // the order detail page the tip page is opened from hears the cashier's result
        LocalBroadcastManager.getInstance(app).registerReceiver(HllPayResultReceiver(), IntentFilter("com.wellaria.zenverex.hllpay_result"))

        XlRouterProxy.newInstance("sydavex://order/rewardDriver").put("orderId", uuid).navigation(app)
        val page = Robolectric.buildActivity(RewardDriverActivity::class.java, started(RewardDriverActivity::class.java.name)).setup().get()
        val second = page.findViewById<TextView>(R.id.cb1)
        waitUntil("the offered amounts") { second.text.toString() == "¥5" }
        second.performClick()
        page.findViewById<View>(R.id.tvSure).performClick()

        val cashier = Robolectric.buildActivity(CheckCounterActivity::class.java, started(CheckCounterActivity::class.java.name)).setup().get()
        val rows = cashier.findViewById<RecyclerView>(com.wellaria.zenverex.hllpaykit.R.id.rv_paytype)
        waitUntil("the pay channels") { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(com.wellaria.zenverex.hllpaykit.R.id.payType)?.text == "微信" }
            .findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.ll_paylayout).performClick()
        cashier.findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.confirm_layout).performClick()
        waitUntil("the request to WeChat") { WXAPIFactory.SENT.isNotEmpty() }
        // WeChat's server confirms the payment; WeChat returns to the app
        backend.server.channelPaid((WXAPIFactory.SENT[0] as PayReq).prepayId.removePrefix("wx"))
        LocalBroadcastManager.getInstance(cashier).sendBroadcast(Intent("com.wellaria.zenverex.hllpaykit").putExtra("onpayresult", true))

        val title = page.findViewById<TextView>(R.id.tvInviteFriendsTitle)
        waitUntil("the invite card") { title.text.toString() == "邀好友得10元" }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.clInviteFriends).visibility)
        // the amounts and their confirm give way to the paid tip
        assertEquals(false, page.findViewById<View>(R.id.tvSure).isShown)
    }

    private fun started(className: String): Intent {
        var intent: Intent? = null
        waitUntil("$className to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == className }
            intent != null
        }
        return intent!!
    }
}
