package com.sydavex.mine.schedule

import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.await
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.http.vo.DataWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My trips: deleted trips (user.order.travel.delete.batch) leave the list the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTravelDeleteTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun deletedTripsLeaveTheTripsList() {
        backend.signIn()
        backend.server.topUp("13812345678", 100_000, 0)
        val first = backend.placeOrder()
        repeat(4) { backend.server.advance(first) }
        val second = backend.placeOrder()
        repeat(4) { backend.server.advance(second) }
        val repo = ScheduleRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())

        val deleted = MutableLiveData<WrapperHttpRs>()
        repo.travelDelete(listOf(first), deleted, false, "", emptyList())
        assertEquals(ScheduleState.DEL_SUCC.ordinal, await(deleted).type)

        val live = MutableLiveData<DataWrapper>()
        repo.requestList(true, 1, 10, live)
        waitUntil("the list") { live.value != null }
        @Suppress("UNCHECKED_CAST")
        val list = (live.value!!.data as RefreshDataWrapper<OrderItemVO>).list
        assertEquals(listOf(second), list.map { it.orderUuid })
    }
}
