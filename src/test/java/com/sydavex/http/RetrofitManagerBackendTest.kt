package com.sydavex.http

import android.os.Looper
import com.bellarix.account.user.model.UserInfo
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.google.gson.Gson
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.getUrlPairs
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.HttpVO
import com.sydavex.http.vo.isRetOk
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.InterruptedIOException

/**
 * Sign-in, a price estimate and an order read back through RetrofitManager (on the gnet client, with
 * the app's host rewrite and rate-limit interceptors), the repository layer and the app's models,
 * against the backend stand-in that the xl.host setting points every host key at.
 */
@RunWith(RobolectricTestRunner::class)
class RetrofitManagerBackendTest {

    /** As declared in MainService, which is not in the build yet. */
    interface Api {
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

    /** Signs in as the app's repositories do: the envelope from toBody, the outcome from launch2. */
    private class LoginRepo : BaseRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()) {
        fun login(phone: String, code: String, result: CompletableDeferred<Pair<Int, UserInfo?>>) = launch2(
            { getService(XLHttpService::class.java).getUserInfoUic(toBody("user.login.smsCodeLogin", mapOf("phoneNo" to phone, "smsCode" to code))) },
            { result.complete(0 to it) }, { ret, _, _ -> result.complete(ret to null) }, showLoading = false, showToast = false)
    }

    /** Asks for a code through launch, so a failure goes to its default error handler. */
    private class SmsRepo(scope: CoroutineScope) : BaseRepository(scope, MutableLiveData()) {
        fun getCode(phone: String) = launch({
            getService(XLHttpService::class.java).getTokenUic(toBody("user.login.getSmsCode", mapOf("phoneNo" to phone)))
        })
    }

    private lateinit var server: BackendServer
    private lateinit var api: Api
    private lateinit var service: XLHttpService
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        // the chain as RetrofitManagerTask builds it, less the signing and logging steps
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init(getHostByKey("uapi", withScheme = true), listOf(urlReplace, NetworkInterceptor()), null, null,
            false, RuntimeEnvironment.getApplication(), emptyList())
        api = RetrofitManager.getSyncService(Api::class.java)
        service = RetrofitManager.getSyncService(XLHttpService::class.java)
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

    private suspend fun login(code: String) = CompletableDeferred<Pair<Int, UserInfo?>>().also {
        LoginRepo().login(phone, code, it)
    }.let { withTimeout(20_000) { it.await() } }

    @Test
    fun signInEstimateAndOrderReadBack() = runBlocking {
        assertTrue(service.getTokenUic(body("user.login.getSmsCode", mapOf("phoneNo" to phone))).isRetOk())
        val code = server.lastSmsCode(phone)
        assertEquals(BackendServer.RET_WRONG_CODE, login(code.reversed() + "0").first)
        val user = login(code).second!!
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

    @Test
    fun rateLimitedCallIsThenAnsweredWithoutTheServer() = runBlocking {
        server.limit("user.login.getSmsCode", 1, 60_000)
        val sms = body("user.login.getSmsCode", mapOf("phoneNo" to phone))
        assertEquals(0, service.getTokenUic(sms).ret)
        assertEquals(10015, service.getTokenUic(sms).ret)
        // NetworkInterceptor now blocks the URL for the time the server gave
        assertEquals(10015, service.getTokenUic(sms).ret)
        assertEquals(2, server.received("user.login.getSmsCode"))
    }

    @Test
    fun leavingWhileACallRunsShowsNoFailureToast() = runBlocking {
        server.delay("user.login.getSmsCode", 3_000)
        val scope = CoroutineScope(Dispatchers.IO)
        val job = SmsRepo(scope).getCode(phone)
        delay(500)
        scope.cancel()
        job.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
    }

    @Test(expected = InterruptedIOException::class)
    fun callTimesOutWhenTheServerDoesNotAnswer(): Unit = runBlocking {
        // the gnet client from createGNetClient gives up after 15 s
        server.delay("user.login.getSmsCode", 17_000)
        service.getTokenUic(body("user.login.getSmsCode", mapOf("phoneNo" to phone)))
        Unit
    }
}
