package com.bellarix.module_order.view.orderDetail

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.http.vo.HttpVO
import com.sydavex.login.CodeRepo
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An order's state read and its cancel through OrderDetailRepository, signed in, against the
 * backend stand-in that the xl.host setting points every host key at.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailRepositoryBackendTest {

    /** Estimate and create as MainService declares them (the confirm page's calls). */
    interface Api {
        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchMcPriceCalc(@Body body: RequestBody): HttpVO<MCPriceCalcModel>

        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchOrderCreateResultSigned(@Body body: RequestBody): HttpVO<OrderCreateResultModel>
    }

    private lateinit var server: BackendServer
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example",
            listOf(urlReplace, NetworkInterceptor()),
            null, null, false, RuntimeEnvironment.getApplication(), emptyList())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    private fun await(live: MutableLiveData<WrapperHttpRs>): WrapperHttpRs {
        val end = System.currentTimeMillis() + 20_000
        while (live.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return live.value!!
    }

    private fun signInAndOrder(repo: OrderDetailRepository): OrderCreateResultModel {
        val codeRepo = CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())
        await(MutableLiveData<WrapperHttpRs>().also { codeRepo.getCode(phone, it) })
        await(MutableLiveData<WrapperHttpRs>().also { codeRepo.verifyCode(phone, server.lastSmsCode(phone), it) })
        val api = RetrofitManager.getSyncService(Api::class.java)
        val stop = { lat: Double, lon: Double -> mapOf("latlon" to mapOf("lat" to lat, "lon" to lon), "cityId" to "1001") }
        val calc = mapOf("cityId" to "1001", "useCarType" to 1, "orderFrom" to 100,
            "addressList" to listOf(stop(22.54, 114.05), stop(22.60, 114.10)))
        return runBlocking {
            val price = api.fetchMcPriceCalc(repo.toBody("user.order.price.calculation.v2",
                mapOf("priceCalculation" to calc, "couponList" to emptyList<Any>()))).data!!
            val addr = listOf(mapOf("name" to "A", "addr" to "a", "cityId" to "1001", "poiLatitude" to 22.54, "poiLongitude" to 114.05))
            api.fetchOrderCreateResultSigned(repo.toBody("user.order.create",
                mapOf("data" to mapOf("priceCalcId" to price.priceCalcId, "addrInfo" to addr, "orderFrom" to 100)))).data!!
        }
    }

    private fun status(repo: OrderDetailRepository, orderUuid: String): Int {
        val detail = MutableLiveData<WrapperHttpRs>()
        repo.getOrderDetail(false, orderUuid, 0, detail)
        val rs = await(detail)
        assertEquals(OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal, rs.type)
        return (rs.data as OrderInfoModel).orderStatus
    }

    @Test
    fun readsTheMatchingOrderThenCancelsItOnce() {
        val repo = OrderDetailRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val order = signInAndOrder(repo)
        assertEquals(BackendServer.MATCHING, status(repo, order.orderUuid))

        val cancelled = MutableLiveData<WrapperHttpRs>()
        repo.orderCancel(order.orderUuid, liveData = cancelled, orderFrom = OrderFrom.GeneralOrder)
        assertEquals(OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal, await(cancelled).type)
        assertEquals(BackendServer.USER_CANCELLED, status(repo, order.orderUuid))

        // a cancelled order cannot be cancelled again: the server's code reaches the observer
        val again = MutableLiveData<WrapperHttpRs>()
        repo.orderCancel(order.orderId, liveData = again, orderFrom = OrderFrom.GeneralOrder)
        val failed = await(again)
        assertEquals(OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal, failed.type)
        assertEquals(BackendServer.RET_BAD_PARAM, failed.ret)
    }
}
