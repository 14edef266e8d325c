package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.DEST
import com.bellarix.backend.BackendFixture.Companion.FROM
import com.bellarix.backend.BackendFixture.Companion.await
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.UseCarType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Order placing on the confirm page through OrderConfirmRepository, against the backend stand-in:
 * the v2 estimate comes back per category and the chosen category becomes an order.
 */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmRepositoryBackendTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun estimate(cityId: String): MutableLiveData<WrapperHttpRs> {
        val estimate = MutableLiveData<WrapperHttpRs>()
        OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).priceCalculationV2(cityId,
            FROM, listOf(DEST), UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder, emptyList(),
            isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        return estimate
    }

    @Test
    fun estimateIsShownAndTheChosenCategoryBecomesAnOrder() {
        backend.signIn()
        val estimate = estimate("1001")
        assertEquals(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, await(estimate).type)
        val model = estimate.value!!.data as MCPriceCalcModel
        val priceInfo = model.priceInfoList!!.first()
        assertTrue((priceInfo.realPayFee ?: 0L) > 0L)

        val created = MutableLiveData<WrapperHttpRs>()
        OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).categoryOrderCreate(model,
            listOf(MultiCategoryInfo(priceInfo, CouponResultModel(), checked = true)),
            FROM, listOf(DEST), mapOf("latitude" to 22.540, "longitude" to 113.953), orderTag = intArrayOf(),
            isConfirmUnPaidOrder = false, orderSourcePage = OrderSourcePage.HAILING_VALUATION,
            orderPayMode = OrderPayMode.ADVANCE_PAYMENT, orderCreateResult = created)
        assertEquals(OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal, await(created).type)
        val order = created.value!!.data as OrderCreateResultModel
        assertEquals(BackendServer.MATCHING, backend.server.orderStatus(order.orderUuid!!))
    }

    @Test
    fun anEstimateOutsideTheOpenCitiesEndsInTheFailedState() {
        val estimate = estimate("9999")
        assertEquals(OrderConfirmConst.PriceCalcStatus.FAIL.ordinal, await(estimate).type)
        assertEquals(BackendServer.RET_BAD_PARAM, estimate.value!!.ret)
    }
}
