package com.bellarix.module_order.view.company_order.confirm

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The company pays the priced trip from its quota; a quota short of the fare answers code 4 (the page's quota dialog). */
@RunWith(RobolectricTestRunner::class)
class CompanyOrderPayTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCompanyPaysFromItsQuota() {
        backend.server.joinCompany("13812345678", "e1", "星河科技")
        backend.signIn()
        val vm = CompanyOrderConfirmViewModel().apply { epId = "e1" }
        vm.updateFromAndDest(GsonUtil.toJson(BackendFixture.FROM), GsonUtil.toJson(listOf(BackendFixture.DEST))) { _, _ -> }
        vm.priceCalculation(tag = "test")
        waitUntil("the estimate") { vm.priceCalcResult.value != null }
        val fee = vm.priceCalcResult()!!.realPayFee
        val orderUuid = backend.placeOrder()

        backend.server.setCompanyQuota("e1", fee - 1)
        vm.repo.epOrderPay("e1", orderUuid, fee, 1, vm.epOrderPayModel)
        waitUntil("the pay answer") { vm.epOrderPayModel.value != null }
        assertEquals(4, vm.epOrderPayModel.value!!.data!!.code)

        backend.server.setCompanyQuota("e1", fee + 500)
        vm.epOrderPayModel.value = null
        vm.repo.epOrderPay("e1", orderUuid, fee, 1, vm.epOrderPayModel)
        waitUntil("the pay answer") { vm.epOrderPayModel.value != null }
        assertEquals(0, vm.epOrderPayModel.value!!.data!!.code)
        assertEquals(500, backend.server.companyQuota("e1"))
    }
}
