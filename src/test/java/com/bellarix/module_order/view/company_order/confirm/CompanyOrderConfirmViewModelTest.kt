package com.bellarix.module_order.view.company_order.confirm

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The company confirm page prices the trip for the company; without a destination nothing is asked. */
@RunWith(RobolectricTestRunner::class)
class CompanyOrderConfirmViewModelTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCompanyTripIsPriced() {
        backend.signIn()
        val vm = CompanyOrderConfirmViewModel().apply { epId = "1" }
        vm.priceCalculation(tag = "no stops yet")
        assertNull(vm.priceCalcResult.value)

        vm.updateFromAndDest(GsonUtil.toJson(BackendFixture.FROM), GsonUtil.toJson(listOf(BackendFixture.DEST))) { _, _ -> }
        vm.priceCalculation(tag = "test")
        waitUntil("the estimate") { vm.priceCalcResult.value != null }
        assertTrue(vm.priceCalcResult()!!.realPayFee > 0)
    }
}
