package com.bellarix.module_order.view.company_order.confirm

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The company confirm page's city check: open where the stand-in serves the start city, closed elsewhere ("即将开城"). */
@RunWith(RobolectricTestRunner::class)
class CompanyOrderAuthCheckTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theStartCityDecides() {
        backend.signIn()
        val vm = CompanyOrderConfirmViewModel().apply { epId = "e1" }
        val answers = mutableListOf<Boolean>()
        vm.updateFromAndDest(GsonUtil.toJson(BackendFixture.FROM), GsonUtil.toJson(listOf(BackendFixture.DEST))) { _, _ -> }
        vm.authCheck(OrderFrom.EPOrder, null, true, vm.epId, { answers.add(it) }, { _, _ -> })
        waitUntil("the check") { answers.size == 1 }

        val closed = GsonUtil.toJson(BackendFixture.FROM).replace("\"cityId\":\"1001\"", "\"cityId\":\"9999\"")
        vm.updateFromAndDest(closed, GsonUtil.toJson(listOf(BackendFixture.DEST))) { _, _ -> }
        vm.authCheck(OrderFrom.EPOrder, null, true, vm.epId, { answers.add(it) }, { _, _ -> })
        waitUntil("the second check") { answers.size == 2 }
        assertEquals(listOf(true, false), answers)
    }
}
