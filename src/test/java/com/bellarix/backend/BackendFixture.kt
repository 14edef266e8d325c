package com.bellarix.backend

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.bellarix.app.AppProvider
import com.bellarix.lib_common_base.http.interceptor.EncryptDecryptInterceptor
import com.bellarix.lib_common_base.http.interceptor.SignAndPublicParamsInterceptor
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.login.CodeRepo
import com.sydavex.util.XlNewKv
import com.bellarix.user.view.MainRepository
import com.wellaria.zenverex.map.xlcommon.DelegateContext
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Screen tests' set-up: the backend stand-in behind the chain RetrofitManagerTask builds (without
 * the debug-only log sinks), the app's SMS-code sign-in, and an order placed as the confirm page does.
 */
class BackendFixture {
    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty(HOST_PROPERTY, server.url())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example",
            listOf(urlReplace, EncryptDecryptInterceptor(), SignAndPublicParamsInterceptor(), NetworkInterceptor()),
            null, null, false, RuntimeEnvironment.getApplication(), emptyList())
    }

    fun stop() {
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    /** The app's own start past the privacy gate; the normal task graph runs its flow-pre tasks (map, pay, ...) at once, the rest on its own thread. */
    fun passPrivacyGate() {
        XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
        AppProvider().init()
        try {
            waitUntil("the map task") { DelegateContext.getAppContext() != null }
        } catch (e: IllegalStateException) {
            // the task runner logs each task that threw or was slow
            throw IllegalStateException("${e.message}: " + ShadowLog.getLogsForTag("Ferrari").map { "${it.msg} ${it.throwable}" }, e)
        }
    }

    fun signIn(phone: String = "13812345678") {
        val repo = CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())
        await(MutableLiveData<WrapperHttpRs>().also { repo.getCode(phone, it) })
        await(MutableLiveData<WrapperHttpRs>().also { repo.verifyCode(phone, server.lastSmsCode(phone), it) })
    }

    /** The trip-recording consent the home sends for a signed-in user (MainCommonStrategy), before any order. */
    fun agreeRecording() {
        MainRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).agreeRecordAuthPolicy()
        waitUntil("the recording consent") { server.received("safety.travel.recording.auth") > 0 }
    }

    /** Estimate and create through OrderConfirmRepository; returns the order's uuid. */
    fun placeOrder(): String {
        val repo = OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val estimate = MutableLiveData<WrapperHttpRs>()
        repo.priceCalculationV2("1001", FROM, listOf(DEST), UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder,
            emptyList(), isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        val model = await(estimate).data as MCPriceCalcModel
        val created = MutableLiveData<WrapperHttpRs>()
        repo.categoryOrderCreate(model, listOf(MultiCategoryInfo(model.priceInfoList!!.first(), CouponResultModel(), checked = true)),
            FROM, listOf(DEST), mapOf("latitude" to 22.540, "longitude" to 113.953), orderTag = intArrayOf(),
            isConfirmUnPaidOrder = false, orderSourcePage = OrderSourcePage.HAILING_VALUATION,
            orderPayMode = OrderPayMode.ADVANCE_PAYMENT, orderCreateResult = created)
        await(created)
        return server.lastOrderUuid()
    }

    companion object {
        val FROM = stop("科技园", 22.540, 113.953)
        val DEST = stop("会展中心", 22.533, 114.055)

        private fun stop(name: String, lat: Double, lng: Double) = Stop().apply {
            this.name = name
            address = name
            cityId = "1001"
            latLonGcj = LatLng(lat, lng)
        }

        fun waitUntil(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 40_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }

        fun await(live: MutableLiveData<WrapperHttpRs>): WrapperHttpRs {
            waitUntil("an answer") { live.value != null }
            return live.value!!
        }
    }
}
