package com.bellarix.module_order.view.rideshare.waiting

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.http.vo.HttpVO
import com.sydavex.login.CodeRepo
import com.therouter.TheRouter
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ride share waiting page opened with an order id: it reads the matching order from the backend
 * stand-in, shows it while a driver is looked for, and moves on to the order detail once one accepts.
 */
@RunWith(RobolectricTestRunner::class)
class RideShareWaitingActivityTest {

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
        TheRouter.init(RuntimeEnvironment.getApplication())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example", listOf(urlReplace, NetworkInterceptor()),
            null, null, false, RuntimeEnvironment.getApplication(), emptyList())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    private fun createRideShareOrder(): String {
        val codeRepo = CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val sent = MutableLiveData<WrapperHttpRs>().also { codeRepo.getCode(phone, it) }
        waitUntil { sent.value != null }
        val signed = MutableLiveData<WrapperHttpRs>().also { codeRepo.verifyCode(phone, server.lastSmsCode(phone), it) }
        waitUntil { signed.value != null }
        val api = RetrofitManager.getSyncService(Api::class.java)
        val repo = RideShareWaitingRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val stop = { lat: Double, lon: Double -> mapOf("latlon" to mapOf("lat" to lat, "lon" to lon), "cityId" to "1001") }
        val addr = { name: String, lat: Double, lon: Double ->
            mapOf("name" to name, "addr" to name, "cityId" to "1001", "poiLatitude" to lat, "poiLongitude" to lon)
        }
        return runBlocking {
            val price = api.fetchMcPriceCalc(repo.toBody("user.order.price.calculation.v2", mapOf("priceCalculation" to
                mapOf("cityId" to "1001", "useCarType" to 1, "orderFrom" to 103, "addressList" to listOf(stop(22.54, 114.05), stop(22.60, 114.10))),
                "couponList" to emptyList<Any>()))).data!!
            api.fetchOrderCreateResultSigned(repo.toBody("user.order.create", mapOf("data" to mapOf("priceCalcId" to price.priceCalcId,
                "addrInfo" to listOf(addr("科技园", 22.54, 114.05), addr("福田站", 22.60, 114.10)), "orderFrom" to 103)))).data!!.orderUuid
        }
    }

    @Test
    fun showsTheMatchingOrderAndOpensItsDetailOnceADriverAccepts() {
        val orderUuid = createRideShareOrder()
        val activity = Robolectric.buildActivity(RideShareWaitingActivity::class.java,
            Intent().putExtra(RideShareWaitingActivity.KEY_ORDER_UUID, orderUuid)).setup().get()
        val binding = activity.binding()
        waitUntil { binding.tvFromStop.text.toString() == "科技园" }

        assertEquals("科技园", binding.tvFromStop.text.toString())
        assertEquals("福田站", binding.tvDestStop.text.toString())
        assertEquals("正在寻找顺路车主...", binding.tvTitle.text.toString())

        server.advance(orderUuid)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil { next = app.nextStartedActivity; next != null }
        assertEquals(NewOrderDetailActivity::class.java.name, next!!.component!!.className)
        assertEquals(orderUuid, next!!.getStringExtra("orderUuid"))
    }
}
