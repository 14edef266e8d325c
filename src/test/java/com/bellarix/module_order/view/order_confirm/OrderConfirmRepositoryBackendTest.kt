package com.bellarix.module_order.view.order_confirm

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.http.interceptor.EncryptDecryptInterceptor
import com.bellarix.lib_common_base.http.interceptor.SignAndPublicParamsInterceptor
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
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
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Order placing on the confirm page through OrderConfirmRepository, against the backend stand-in:
 * the v2 estimate comes back per category and the chosen category becomes an order.
 */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmRepositoryBackendTest {

    private lateinit var server: BackendServer
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example",
            listOf(urlReplace, EncryptDecryptInterceptor(), SignAndPublicParamsInterceptor(), NetworkInterceptor()),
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

    private fun stop(name: String, lat: Double, lng: Double) = Stop().apply {
        this.name = name
        address = name
        cityId = "1001"
        latLonGcj = LatLng(lat, lng)
    }

    private fun signIn() {
        val repo = CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val sent = MutableLiveData<WrapperHttpRs>()
        repo.getCode(phone, sent)
        await(sent)
        val verified = MutableLiveData<WrapperHttpRs>()
        repo.verifyCode(phone, server.lastSmsCode(phone), verified)
        assertEquals(CodeRepo.LoginState.VERIFY_SMS_SUCC.ordinal, await(verified).type)
    }

    @Test
    fun estimateIsShownAndTheChosenCategoryBecomesAnOrder() {
        signIn()
        val repo = OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val from = stop("科技园", 22.540, 113.953)
        val dest = listOf(stop("会展中心", 22.533, 114.055))

        val estimate = MutableLiveData<WrapperHttpRs>()
        repo.priceCalculationV2("1001", from, dest, UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder,
            emptyList(), isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        assertEquals(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, await(estimate).type)
        val model = estimate.value!!.data as MCPriceCalcModel
        val priceInfo = model.priceInfoList!!.first()
        assertTrue((priceInfo.realPayFee ?: 0L) > 0L)

        val created = MutableLiveData<WrapperHttpRs>()
        repo.categoryOrderCreate(model, listOf(MultiCategoryInfo(priceInfo, CouponResultModel(), checked = true)),
            from, dest, mapOf("latitude" to 22.540, "longitude" to 113.953), orderTag = intArrayOf(),
            isConfirmUnPaidOrder = false, orderSourcePage = OrderSourcePage.HAILING_VALUATION,
            orderPayMode = OrderPayMode.ADVANCE_PAYMENT, orderCreateResult = created)
        assertEquals(OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal, await(created).type)
        val order = created.value!!.data as OrderCreateResultModel
        assertEquals(BackendServer.MATCHING, server.orderStatus(order.orderUuid!!))
    }

    @Test
    fun anEstimateOutsideTheOpenCitiesEndsInTheFailedState() {
        val repo = OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val estimate = MutableLiveData<WrapperHttpRs>()
        repo.priceCalculationV2("9999", stop("A", 22.540, 113.953), listOf(stop("B", 22.533, 114.055)),
            UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder, emptyList(),
            isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        assertEquals(OrderConfirmConst.PriceCalcStatus.FAIL.ordinal, await(estimate).type)
        assertEquals(BackendServer.RET_BAD_PARAM, estimate.value!!.ret)
    }
}
