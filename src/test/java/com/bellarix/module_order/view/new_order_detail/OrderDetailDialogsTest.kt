package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.DEST
import com.bellarix.backend.BackendFixture.Companion.FROM
import com.bellarix.backend.BackendFixture.Companion.await
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.dialog.MultiCategoryCallingDialog
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.bellarix.module_order.widget.NewXlWaitAnimationLayout
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.UseCarType
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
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
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anOrderCallingTwoCarTypesShowsTheOneKeyCallNoticeUntilItsCountdownEnds() {
        val uuid = placeOrder(FROM, "SPEEDINESS_ORDER")
        // as the confirm page opens the detail right after creating the order
        NewXlWaitAnimationLayout.enableNeedPlayAnimation()
        open(uuid, System.currentTimeMillis())
        var dialog: MultiCategoryCallingDialog? = null
        waitUntil("the one-key call notice") {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<MultiCategoryCallingDialog>().firstOrNull()
            dialog?.isShowing == true
        }
        waitUntil("the notice closing after its countdown") { dialog!!.isShowing.not() }
    }

    /** Estimate at [from] and create through OrderConfirmRepository, calling [moreCarTypes] with the estimated one. */
    private fun placeOrder(from: Stop, vararg moreCarTypes: String): String {
        val repo = OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val estimate = MutableLiveData<WrapperHttpRs>()
        repo.priceCalculationV2("1001", from, listOf(DEST), UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder,
            emptyList(), isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        val model = await(estimate).data as MCPriceCalcModel
        val row = model.priceInfoList!!.first()
        val rows = listOf(row) + moreCarTypes.map { row.copy(orderSubType = it) }
        val created = MutableLiveData<WrapperHttpRs>()
        repo.categoryOrderCreate(model, rows.map { MultiCategoryInfo(it, CouponResultModel(), checked = true) },
            from, listOf(DEST), mapOf("latitude" to 22.540, "longitude" to 113.953), orderTag = intArrayOf(),
            isConfirmUnPaidOrder = false, orderSourcePage = OrderSourcePage.HAILING_VALUATION,
            orderPayMode = OrderPayMode.ADVANCE_PAYMENT, orderCreateResult = created)
        await(created)
        return backend.server.lastOrderUuid()
    }

    private fun open(uuid: String, currTime: Long): NewOrderDetailActivity {
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).put("currTime", currTime).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
    }
}
