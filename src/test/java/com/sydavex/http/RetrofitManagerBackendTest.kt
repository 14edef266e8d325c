package com.sydavex.http

import com.bellarix.account.user.model.UserInfo
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.http.model.Token
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.google.gson.Gson
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getHostByKey
import com.sydavex.http.vo.HttpVO
import com.sydavex.http.vo.isRetOk
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.InterruptedIOException

/**
 * Sign-in, a price estimate and an order read back through RetrofitManager and the app's models,
 * against the backend stand-in that the xl.host setting points every host key at.
 */
@RunWith(RobolectricTestRunner::class)
class RetrofitManagerBackendTest {

    /** As declared in XLHttpService and MainService, which are not in the build yet. */
    interface Api {
        @Headers("xl_sign:true", "Domain-Name: uic_user")
        @POST("/api")
        suspend fun getTokenUic(@Body request: RequestBody): HttpVO<Token>

        @Headers("xl_sign:true", "Domain-Name: uic_user")
        @POST("/api")
        suspend fun getUserInfoUic(@Body request: RequestBody): HttpVO<UserInfo>

        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchMcPriceCalc(@Body body: RequestBody): HttpVO<MCPriceCalcModel>

        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchOrderCreateResultSigned(@Body body: RequestBody): HttpVO<OrderCreateResultModel>

        @Headers("xl_sign:true", "Domain-Name: uic_user")
        @POST("api/")
        suspend fun fetchCheckHasUnFinishOrder(@Body body: RequestBody): HttpVO<CheckHasUnFinishOrderModel>
    }

    private lateinit var server: BackendServer
    private lateinit var api: Api
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        RetrofitManager.init(getHostByKey("uapi", withScheme = true), emptyList(), null, null, false,
            RuntimeEnvironment.getApplication(), emptyList())
        api = RetrofitManager.getSyncService(Api::class.java)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    /** The envelope as BaseRepository.toBody builds it: data as a JSON string. */
    private fun body(name: String, data: Map<String, Any?>, token: String = "") = RequestBody.create(
        MediaType.parse("application/json"),
        Gson().toJson(mapOf("name" to name, "version" to "1.0", "token" to token, "data" to Gson().toJson(data))))

    private fun stop(lat: Double, lon: Double) = mapOf("latlon" to mapOf("lat" to lat, "lon" to lon), "cityId" to "1001")

    @Test
    fun signInEstimateAndOrderReadBack() = runBlocking {
        assertTrue(api.getTokenUic(body("user.login.getSmsCode", mapOf("phoneNo" to phone))).isRetOk())
        val code = server.lastSmsCode(phone)
        val wrong = api.getUserInfoUic(body("user.login.smsCodeLogin", mapOf("phoneNo" to phone, "smsCode" to code.reversed() + "0")))
        assertFalse(wrong.isRetOk())
        val user = api.getUserInfoUic(body("user.login.smsCodeLogin", mapOf("phoneNo" to phone, "smsCode" to code))).data!!
        assertEquals(phone, user.phone)

        val calc = mapOf("cityId" to "1001", "useCarType" to 1, "orderFrom" to 100,
            "addressList" to listOf(stop(22.54, 114.05), stop(22.60, 114.10)))
        val price = api.fetchMcPriceCalc(body("user.order.price.calculation.v2",
            mapOf("priceCalculation" to calc, "couponList" to emptyList<Any>()), user.token)).data!!
        assertTrue(price.distanceInfo!!.totalDistance!! > 8000)
        assertTrue(price.priceInfoList!![0].realPayFee!! > 0)

        val addr = listOf(mapOf("name" to "A", "addr" to "a", "cityId" to "1001", "poiLatitude" to 22.54, "poiLongitude" to 114.05))
        val order = api.fetchOrderCreateResultSigned(body("user.order.create",
            mapOf("data" to mapOf("priceCalcId" to price.priceCalcId, "addrInfo" to addr, "orderFrom" to 100)), user.token)).data!!
        val unfinished = api.fetchCheckHasUnFinishOrder(body("user.index.checkHasUnFinishOrder", emptyMap(), user.token)).data!!
        assertTrue(unfinished.isMatching())
        assertEquals(order.orderUuid, unfinished.orderUuid)
    }

    @Test(expected = InterruptedIOException::class)
    fun callTimesOutWhenTheServerDoesNotAnswer(): Unit = runBlocking {
        // the gnet client from createGNetClient gives up after 15 s
        server.delay("user.login.getSmsCode", 17_000)
        api.getTokenUic(body("user.login.getSmsCode", mapOf("phoneNo" to phone)))
        Unit
    }
}
