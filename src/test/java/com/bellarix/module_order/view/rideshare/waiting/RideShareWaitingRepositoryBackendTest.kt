package com.bellarix.module_order.view.rideshare.waiting

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bellarix.app.delegate.createHttpProvider
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.UserOrderInvitationDetailModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.WrapperResult
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.http.IHttpProvider
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.http.vo.HttpVO
import com.sydavex.login.CodeRepo
import com.therouter.TheRouter
import com.therouter.inject.Interceptor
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
 * The ride share waiting page's order calls through RideShareWaitingRepository against the backend
 * stand-in: invite drivers to the matching order, then read the order's invitation state.
 */
@RunWith(RobolectricTestRunner::class)
class RideShareWaitingRepositoryBackendTest {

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

    private val httpProvider = object : Interceptor {
        @Suppress("UNCHECKED_CAST")
        override fun <T> interception(clazz: Class<T>, vararg params: Any?): T? =
            if (clazz == IHttpProvider::class.java) createHttpProvider() as T else null
    }

    @Suppress("UNCHECKED_CAST")
    private fun providers() = TheRouter::class.java.getDeclaredField("providers")
        .apply { isAccessible = true }.get(null) as MutableList<Interceptor>

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        TheRouter.init(RuntimeEnvironment.getApplication())
        providers().add(0, httpProvider)
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example", listOf(urlReplace, NetworkInterceptor()),
            null, null, false, RuntimeEnvironment.getApplication(), emptyList())
    }

    @After
    fun tearDown() {
        providers().remove(httpProvider)
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    private fun <T> await(live: MutableLiveData<T>): T {
        val end = System.currentTimeMillis() + 20_000
        while (live.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return live.value!!
    }

    @Test
    fun invitingDriversShowsInTheOrdersInvitationDetail() {
        val codeRepo = CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())
        await(MutableLiveData<WrapperHttpRs>().also { codeRepo.getCode(phone, it) })
        await(MutableLiveData<WrapperHttpRs>().also { codeRepo.verifyCode(phone, server.lastSmsCode(phone), it) })
        val api = RetrofitManager.getSyncService(Api::class.java)
        val repo = RideShareWaitingRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val stop = { lat: Double, lon: Double -> mapOf("latlon" to mapOf("lat" to lat, "lon" to lon), "cityId" to "1001") }
        val order = runBlocking {
            val price = api.fetchMcPriceCalc(repo.toBody("user.order.price.calculation.v2", mapOf("priceCalculation" to
                mapOf("cityId" to "1001", "useCarType" to 1, "orderFrom" to 103, "addressList" to listOf(stop(22.54, 114.05), stop(22.60, 114.10))),
                "couponList" to emptyList<Any>()))).data!!
            val addr = listOf(mapOf("name" to "A", "addr" to "a", "cityId" to "1001", "poiLatitude" to 22.54, "poiLongitude" to 114.05))
            api.fetchOrderCreateResultSigned(repo.toBody("user.order.create",
                mapOf("data" to mapOf("priceCalcId" to price.priceCalcId, "addrInfo" to addr, "orderFrom" to 103)))).data!!
        }

        val invited = MutableLiveData<WrapperResult<Any>>()
        repo.userOrderInvite(order.orderUuid, OrderFrom.RideShareOrder, invited)
        assertEquals(0, await(invited).ret)
        val detail = MutableLiveData<WrapperResult<UserOrderInvitationDetailModel>>()
        repo.orderInvitationDetail(order.orderUuid, OrderFrom.RideShareOrder, detail)
        val model = await(detail).data!!
        assertEquals(1, model.inviteStatus)
        assertEquals(1, model.inviteCount)
    }
}
