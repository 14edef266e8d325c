package com.bellarix.module_order.view.elder.elder_orderconfirm

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The elder confirm page's estimate: the start and end it was opened with go out and a price comes back. */
@RunWith(RobolectricTestRunner::class)
class ElderOrderConfirmViewModelTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theTripFromThePageIsPriced() {
        backend.signIn()
        val vm = ElderOrderConfirmViewModel()
        vm.updateFromAndDest(GsonUtil.toJson(BackendFixture.FROM), GsonUtil.toJson(listOf(BackendFixture.DEST))) { _, _ -> }
        vm.priceCalculation(tag = "test")
        waitUntil("the estimate") { vm.priceCalcResult.value != null }
        val prices = vm.priceCalcResult()!!.priceInfoList!!
        assertTrue(prices.all { (it.realPayFee ?: 0L) > 0L })
        assertEquals(1, backend.server.received("user.order.price.calculation.v2"))
    }
}
