package com.sydavex.base.perfectorder

import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.await
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.util.XlNewKv
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A failed step of an order attempt is kept for the user until an order is placed, then reported and dropped. */
@RunWith(RobolectricTestRunner::class)
class PerfectOrderTrackerTest {

    private val backend = BackendFixture()
    private val key = "xl.general_order_perfect_order_error_info"

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aFailedEstimateIsKeptUntilTheOrderIsPlaced() {
        backend.signIn()
        val userFid = XLAccountManager.getInstance().loadUserInfo()!!.userFid
        val closedCity = Stop().apply {
            name = "未开通"
            address = name
            cityId = "9999"
            latLonGcj = LatLng(30.0, 120.0)
        }
        val estimate = MutableLiveData<WrapperHttpRs>()
        OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).priceCalculationV2("9999", closedCity,
            listOf(BackendFixture.DEST), UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder, emptyList(),
            isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        await(estimate)
        waitUntil("the failure kept") {
            XlNewKv.getWithUser(userFid, key, "").orEmpty().contains("user.order.price.calculation.v2")
        }

        backend.placeOrder()
        waitUntil("the kept failures dropped") { XlNewKv.getWithUser(userFid, key, "").isNullOrEmpty() }
        assertTrue(backend.server.lastOrderUuid() != null)
    }
}
