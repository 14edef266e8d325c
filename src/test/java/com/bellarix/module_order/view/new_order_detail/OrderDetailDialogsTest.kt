package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.MultiCategoryCallingDialog
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.widget.multicategory.IMultiCategoryView
import com.bellarix.user.wxapi.WXPayEntryActivity
import com.sydavex.util.GsonUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Order detail dialogs: the one-key multi-call notice while matching (the station pickup QR code: StationPickupQrTest). */
@RunWith(RobolectricTestRunner::class)
class OrderDetailDialogsTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun twoCarTypesPaidInTheCashierShowTheOneKeyCallNoticeAfterTheWaitAnimation() {
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val confirm = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, started(NewOrderConfirmActivity::class.java)).setup().get()
        waitUntil("the estimate") { confirm.findViewById<View>(R.id.btnConfirm).isShown }
        // 舒适型 ticked beside the pre-ticked 经济型
        (views(confirm.binding().categoryView).filterIsInstance<IMultiCategoryView>()[1] as View).findViewById<View>(R.id.shadowLayout).performClick()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        confirm.findViewById<View>(R.id.btnConfirm).performClick()

        // paid in the cashier with WeChat, as a user does
        val cashierIntent = started(CheckCounterActivity::class.java)
        val cashier = Robolectric.buildActivity(CheckCounterActivity::class.java, cashierIntent).setup().get()
        val rows = cashier.findViewById<RecyclerView>(com.wellaria.zenverex.hllpaykit.R.id.rv_paytype)
        waitUntil("the pay channels") { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(com.wellaria.zenverex.hllpaykit.R.id.payType)?.text == "微信" }
            .findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.ll_paylayout).performClick()
        WXAPIFactory.SENT.clear()
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK
        cashier.findViewById<View>(com.wellaria.zenverex.hllpaykit.R.id.confirm_layout).performClick()
        waitUntil("the request to WeChat") { WXAPIFactory.SENT.isNotEmpty() }
        // WeChat's server confirms the payment; WeChat returns to the app
        backend.server.channelPaid(cashierIntent.getStringExtra("pay_token"))
        Robolectric.buildActivity(WXPayEntryActivity::class.java, started(WXPayEntryActivity::class.java)).setup()

        val detail = started(NewOrderDetailActivity::class.java)
        // the server's base info confirms the order went out to both car types
        assertTrue(detail.getBooleanExtra("isMultiCategory", false))
        Robolectric.buildActivity(NewOrderDetailActivity::class.java, detail).setup()
        var dialog: MultiCategoryCallingDialog? = null
        waitUntil("the one-key call notice") {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<MultiCategoryCallingDialog>().firstOrNull()
            dialog?.isShowing == true
        }
        waitUntil("the notice closing after its countdown") { dialog!!.isShowing.not() }
    }

    private fun started(page: Class<*>): Intent {
        var intent: Intent? = null
        waitUntil("${page.simpleName} to open") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == page.name }
            intent != null
        }
        return intent!!
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
