package com.bellarix.module_order.view.rideshare.waiting

import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.pickerview.popup.TimeRangeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Waiting for a ride share: a new departure window (user.order.change.reserve.time) is the order's from then on. */
@RunWith(RobolectricTestRunner::class)
class RideShareChangeTimeTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theNewDepartureWindowIsTheOrders() {
        backend.signIn()
        val uuid = backend.placeOrder()
        val start = System.currentTimeMillis() + 3_600_000
        val picked = TimePickerResult(startTime = start, endTime = start + 1_800_000, timeRangeType = TimeRangeType.TIME_RANGE)
        val changed = MutableLiveData<WrapperResult<TimePickerResult>>()
        RideShareWaitingRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
            .requestChangeTime(uuid, emptyMap(), picked, changed)
        waitUntil("the change") { changed.value != null }
        assertEquals(0, changed.value!!.ret)

        var detail: OrderInfoModel? = null
        OrderDetailRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
            .getOrderDetailWithCallback(false, uuid) { data, _ -> detail = data }
        waitUntil("the detail") { detail != null }
        assertEquals(start.toString(), detail!!.reserveStartTime)
        assertEquals((start + 1_800_000).toString(), detail!!.reserveTime)
    }
}
