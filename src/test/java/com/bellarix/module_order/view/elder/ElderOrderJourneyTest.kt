package com.bellarix.module_order.view.elder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.module_order.R
import com.bellarix.module_order.view.city_choose.CityChooseRepository
import com.bellarix.module_order.view.elder.elder_home.ElderLauncherActivity
import com.bellarix.module_order.view.elder.elder_orderconfirm.ElderOrderConfirmActivity
import com.bellarix.module_order.view.elder.elder_waiting.ElderWaitingActivity
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResult
import com.sydavex.util.GsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Elder mode from its home: one-key call, destination, the priced confirm, prepay, the waiting page and its cancel. */
@RunWith(RobolectricTestRunner::class)
class ElderOrderJourneyTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun <T : Activity> follow(page: Class<T>): T {
        var next: Intent? = null
        waitUntil(page.simpleName) {
            next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == page.name }
            next != null
        }
        return Robolectric.buildActivity(page, next).setup().get()
    }

    @Test
    fun anElderOrderIsPricedPaidWaitedForAndCancelled() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        val cities = MutableLiveData<com.sydavex.http.vo.DataWrapper>()
        CityChooseRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).cityOpenList(MutableLiveData(), cities)
        waitUntil("the open cities") { cities.value != null }
        // as the home's elder entry opens it, with the start
        val home = Robolectric.buildActivity(ElderLauncherActivity::class.java,
            Intent().putExtra(ElderLauncherActivity.KEY_START_STOP, GsonUtil.toJson(BackendFixture.FROM))).setup().get()
        assertEquals("一键叫车", home.mBinding.oneKeyCallCarTv.text.toString())
        home.mBinding.oneKeyCallCarTv.performClick()
        follow(PoiSearchActivity::class.java).onClickPoiItem(1, listOf(BackendFixture.DEST))

        val confirm = follow(ElderOrderConfirmActivity::class.java)
        // neither the failure nor the not-open city shows while the estimate loads, nor once it is priced
        assertFalse(confirm.mBinding.priceCalcFailLayout.isShown || confirm.mBinding.noOpenCityLayout.isShown)
        waitUntil("the price") { confirm.mBinding.realPayFeeTv.text.isNotEmpty() }
        // the failure row goes with its layout
        assertFalse(confirm.findViewById<View>(R.id.textView20).isShown || confirm.mBinding.noOpenCityLayout.isShown)
        assertEquals("确认叫车", confirm.mBinding.btnConfirm.text.toString())
        assertEquals("一口价说明", confirm.mBinding.onePriceTv.text.toString())
        confirm.mBinding.btnConfirm.performClick()
        waitUntil("the prepay") { backend.server.received("user.order.prepaying") > 0 }
        val order = backend.server.lastOrderUuid()
        // the answer counts once the cashier is open for this order
        waitUntil("the cashier") { order in HllPayManager.getCurrentOrderUuid() }
        HllPayManager.parsePayResult(order, null, HllPayResult.Success.code)

        val waiting = follow(ElderWaitingActivity::class.java)
        assertEquals("取消订单", waiting.mBinding.cancelOrderTv.text.toString())
        waitUntil("the wait clock") { waiting.mBinding.waitTimeTv.text.isNotEmpty() }
        waiting.mBinding.cancelOrderTv.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnCancel).performClick()
        waitUntil("the cancel") { backend.server.orderStatus(order) == BackendServer.USER_CANCELLED }
    }

    @Test
    fun theWaitingPageStillFollowsTheOrderAfterARefusedCancel() {
        backend.passPrivacyGate()
        backend.signIn()
        val order = backend.placeOrder()
        val waiting = Robolectric.buildActivity(ElderWaitingActivity::class.java, Intent().putExtra("orderUuid", order)).setup().get()
        waitUntil("the wait clock") { waiting.mBinding.waitTimeTv.text.isNotEmpty() }
        // the trip starts before the rider cancels, so the server refuses the cancel
        repeat(3) { backend.server.advance(order) }
        waitUntil("the trip") { waiting.mVM.orderStatus.value == BackendServer.IN_TRIP }
        val looks = backend.server.received("user.order.detail")
        waiting.mBinding.cancelOrderTv.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnCancel).performClick()
        waitUntil("the refusal") { backend.server.received("user.order.cancel") == 1 }
        waitUntil("the page to look again") { backend.server.received("user.order.detail") > looks }
    }
}
