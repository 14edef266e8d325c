package com.bellarix.module_order.view.rideshare.waiting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bellarix.app.workflow.third_task.HllPayTask
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Ride-share waiting page: switch the carpool order to express (add express car types, prepay the difference). */
@RunWith(RobolectricTestRunner::class)
class RideShareExpressSwitchTest {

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
        backend.signIn()
    }

    @After
    fun tearDown() = backend.stop()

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

    /** The waiting page as the confirm page opens a request that is not downgraded (the express offer of v3). */
    private fun openWaitingPage(order: OrderCreateResultModel): RideShareWaitingActivity {
        val app = RuntimeEnvironment.getApplication()
        HllPayTask(app).run(app)
        OrderWaitingNavigator.navigateToRideShareWaiting(order.orderUuid, RideShareWaitingPageFrom.RIDE_SHARE_ORDER_CONFIRM.ordinal,
            order.orderId, false, null, app)
        var intent: Intent? = null
        waitUntil("the waiting page") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == RideShareWaitingActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(RideShareWaitingActivity::class.java, intent!!).setup().get()
    }

    @Test
    fun theWaitingPageOffersExpressCarTypesAndAddingThemPrepaysTheDifference() {
        backend.passPrivacyGate()
        val order = createOrder()
        val page = openWaitingPage(order)
        val card = page.binding().additionalView
        waitUntil("the express offer") { card.visibility == View.VISIBLE }
        val offers = page.vm().canDisplayPriceCalc
        assertEquals(listOf("经济型", "舒适型", "商务型"), offers.map { it.title })

        card.findViewById<View>(R.id.llSelectAll).performClick()
        page.binding().estimatePriceLayout.addCategoryButton.performClick()
        var cashier: Intent? = null
        waitUntil("the cashier") {
            cashier = shadowOf(page).nextStartedActivity
            cashier?.component?.className == CheckCounterActivity::class.java.name
        }
        // the pay token is for the extra fare of all three car types over the carpool fare
        assertEquals("AC${order.orderId}-${offers.sumOf { it.userExtraFee!! }}", cashier!!.getStringExtra("pay_token"))
        assertEquals(1, backend.server.received("apply.add.category"))
    }

    @Test
    fun aCheaperDriverOfferIsProposedBeforePayingForTheAddedCarType() {
        backend.passPrivacyGate()
        val order = createOrder()
        backend.server.driverCounterOffer(order.orderUuid, 100, 1200, 120)
        val page = openWaitingPage(order)
        val card = page.binding().additionalView
        waitUntil("the express offer and the driver's offer") {
            card.visibility == View.VISIBLE && page.vm().bargainDriverModel.value?.driverConsultVOList?.isNotEmpty() == true
        }
        val rows = card.findViewById<ViewGroup>(R.id.waitingCallCarView).findViewById<ViewGroup>(R.id.rootLayout)
        fun row(title: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.categoryNameView).text.toString() == title }
        row("舒适型").performClick()
        row("经济型").performClick() // only 舒适型 stays chosen, costing more than the driver asks
        page.binding().estimatePriceLayout.addCategoryButton.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("the cheaper driver") { app.latestPopupWindow?.contentView?.findViewById<View>(R.id.tvBargainInfo) != null }
        app.latestPopupWindow.contentView.findViewById<View>(R.id.btnAccept).performClick() // 立即同行
        waitUntil("the driver taking the order") { backend.server.orderStatus(order.orderUuid) == BackendServer.ACCEPTED }
        assertEquals(0, backend.server.received("apply.add.category"))
    }
}
