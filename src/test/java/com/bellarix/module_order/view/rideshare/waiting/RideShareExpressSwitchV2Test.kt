package com.bellarix.module_order.view.rideshare.waiting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bellarix.app.workflow.third_task.HllPayTask
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.AddCategoryPriceInfoV2
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.module_order.R
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.http.RetrofitManager
import com.sydavex.http.vo.HttpVO
import com.therouter.TheRouter
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Ride-share waiting page of a downgraded request (V2): switch the carpool order to express, paying what the carpool fare does not cover. */
@RunWith(RobolectricTestRunner::class)
class RideShareExpressSwitchV2Test {

    /** Estimate and create as MainService declares them (the ride-share confirm page's calls). */
    interface Api {
        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchMcPriceCalc(@Body body: RequestBody): HttpVO<MCPriceCalcModel>

        @Headers("xl_sign:true")
        @POST("api/")
        suspend fun fetchOrderCreateResultSigned(@Body body: RequestBody): HttpVO<OrderCreateResultModel>
    }

    private val backend = BackendFixture()

    @Before
    fun setUp() {
        TheRouter.init(RuntimeEnvironment.getApplication())
        backend.passPrivacyGate()
        backend.signIn()
    }

    @After
    fun tearDown() = backend.stop()

    /** The waiting page of a new carpool order with the express entrance, the car type [title] ticked in it. */
    private fun openAndChoose(order: OrderCreateResultModel, title: String): RideShareWaitingActivity {
        backend.server.offerExpressGuide("1001")
        val app = RuntimeEnvironment.getApplication()
        HllPayTask(app).run(app)
        OrderWaitingNavigator.navigateToRideShareWaiting(order.orderUuid, RideShareWaitingPageFrom.RIDE_SHARE_ORDER_CONFIRM.ordinal,
            order.orderId, true, null, app)
        var intent: Intent? = null
        waitUntil("the waiting page") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == RideShareWaitingActivity::class.java.name }
            intent != null
        }
        val page = Robolectric.buildActivity(RideShareWaitingActivity::class.java, intent!!).setup().get()
        val card = page.binding().additionalView
        waitUntil("the express entrance") { card.visibility == View.VISIBLE && card.getSelectedItem<AddCategoryPriceInfoV2>().isNotEmpty() }
        val rows = card.findViewById<ViewGroup>(R.id.waitingCallCarView).findViewById<ViewGroup>(R.id.rootLayout)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.categoryNameView).text.toString() == title }.performClick()
        return page
    }

    @Test
    fun theExpressEntranceAddsTheChosenCarTypeAndOpensTheCashierForItsExtraFare() {
        val order = createOrder()
        val page = openAndChoose(order, "舒适型")
        val chosen = page.binding().additionalView.getSelectedItem<AddCategoryPriceInfoV2>().single()

        page.binding().estimatePriceLayout.addCategoryButton.performClick()
        var cashier: Intent? = null
        waitUntil("the cashier") {
            cashier = shadowOf(page).nextStartedActivity
            cashier?.component?.className == CheckCounterActivity::class.java.name
        }
        // the stand-in added the chosen car type to the order and asks for its extra fare over the carpool fare
        assertEquals(1, backend.server.received("apply.edit.order.category"))
        assertEquals("AC${order.orderId}-${chosen.userExtraFee}", cashier!!.getStringExtra("pay_token"))
    }

    @Test
    fun aCarTypeTheCarpoolFareCoversIsAddedWithoutTheCashier() {
        val page = openAndChoose(createOrder(), "经济型")
        assertEquals(0L, page.binding().additionalView.getSelectedItem<AddCategoryPriceInfoV2>().single().userExtraFee)
        // the list layout's own views stand out of sight: no empty row above the car types
        val rows = page.binding().additionalView.findViewById<ViewGroup>(R.id.waitingCallCarView).findViewById<View>(R.id.rootLayout)
        val listLayout = rows.parent as ViewGroup
        assertTrue((0 until listLayout.childCount).map { listLayout.getChildAt(it) }.filter { it !== rows }.all { it.visibility == View.GONE })
        val offers = backend.server.received("add.category.price.calculation.v2")
        page.binding().estimatePriceLayout.addCategoryButton.performClick()
        // added at once: the page asks for what is left to add, and no cashier opens
        waitUntil("the offer asked again") { backend.server.received("add.category.price.calculation.v2") > offers }
        assertEquals(1, backend.server.received("apply.edit.order.category"))
        assertNull(generateSequence { shadowOf(page).nextStartedActivity }.firstOrNull { it.component?.className == CheckCounterActivity::class.java.name })
    }

    /** A ride-share order as the ride-share confirm page creates it. */
    private fun createOrder(): OrderCreateResultModel {
        val repo = RideShareWaitingRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val api = RetrofitManager.getSyncService(Api::class.java)
        val stops = listOf(BackendFixture.FROM, BackendFixture.DEST)
        return runBlocking {
            val price = api.fetchMcPriceCalc(repo.toBody("user.order.price.calculation.v2", mapOf("priceCalculation" to
                mapOf("cityId" to "1001", "useCarType" to 1, "orderFrom" to 103, "addressList" to stops.map {
                    mapOf("latlon" to mapOf("lat" to it.latLonGcj!!.latitude, "lon" to it.latLonGcj!!.longitude), "cityId" to "1001") }),
                "couponList" to emptyList<Any>()))).data!!
            api.fetchOrderCreateResultSigned(repo.toBody("user.order.create", mapOf("data" to mapOf("priceCalcId" to price.priceCalcId,
                "addrInfo" to stops.map { mapOf("name" to it.name, "addr" to it.name, "cityId" to "1001",
                    "poiLatitude" to it.latLonGcj!!.latitude, "poiLongitude" to it.latLonGcj!!.longitude) },
                "orderFrom" to 103)))).data!!
        }
    }
}
