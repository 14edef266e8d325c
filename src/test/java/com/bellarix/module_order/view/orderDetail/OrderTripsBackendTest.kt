package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.await
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.CarpoolConveyModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RatingFeedbackModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.sydavex.base.constant.enums.OrderRequestStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** In trip: the live fare, the multi-category detail, the carpool's goods order; finished: first trip, rating feedback. Against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderTripsBackendTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun liveFareCountsTheKilometresDrivenInTheTrip() {
        backend.signIn()
        val uuid = backend.placeOrder()
        val server = backend.server
        server.priceInRealTime(uuid)
        repeat(3) { server.advance(uuid) }
        // about 1 km due north
        server.setDriverPosition(uuid, 22.540, 113.953)
        server.setDriverPosition(uuid, 22.549, 113.953)
        val repo = OrderDetailRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val price = MutableLiveData<Int?>()
        repo.queryRealTimePrice(uuid, price)
        waitUntil("the fare") { price.value != null }
        // start fee 10 yuan + 1 km at 2 yuan
        assertEquals(1200, price.value)

        var multi: OrderInfoModel? = null
        repo.orderDetailMulti(uuid) { multi = it }
        waitUntil("the detail") { multi != null }
        assertEquals(BackendServer.IN_TRIP, multi!!.orderStatus)
        assertEquals("real_time", multi!!.calcPriceType)

        // carpool: the goods order the driver takes along goes on the map
        server.carryGoods(uuid, "G1", 7, doubleArrayOf(22.541, 113.954), doubleArrayOf(22.560, 114.000))
        val convey = MutableLiveData<CarpoolConveyModel?>()
        repo.queryCarpoolConvey(multi!!.orderId, convey)
        waitUntil("the goods order") { convey.value != null }
        assertEquals("G1", convey.value!!.conveyInfo!!.orderId)
        assertEquals(22.560, convey.value!!.conveyInfo!!.end!!.lat, 1e-9)
    }

    @Test
    fun theFirstFinishedTripIsRatedAndGetsItsFeedback() {
        backend.signIn()
        backend.server.topUp("13812345678", 100_000, 0)
        val uuid = backend.placeOrder()
        repeat(4) { backend.server.advance(uuid) }
        val repo = OrderDetailRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        var first: Boolean? = null
        repo.userOrderFirstCompleteQuery(uuid) { first = it }
        waitUntil("the first-trip answer") { first != null }
        assertTrue(first!!)

        var detail: OrderInfoModel? = null
        repo.getOrderDetailWithCallback(false, uuid) { data, _ -> detail = data }
        waitUntil("the detail") { detail != null }
        val rated = MutableLiveData<WrapperHttpRs>()
        repo.orderRating(detail!!.orderId.toLong(), detail!!.driverId.toLong(), 2, "绕路", "1001", "", rated)
        assertEquals(OrderRequestStatus.ORDER_RATING_SUCC.ordinal, await(rated).type)
        val feedback = MutableLiveData<WrapperHttpRs>()
        repo.getRatingFeedback(uuid, feedback)
        val model = await(feedback).data as RatingFeedbackModel
        assertEquals(2, model.rating)
        assertEquals("绕路", model.comments)
    }
}
