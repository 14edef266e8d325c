package com.bellarix.module_order.widget.multicategory

import android.app.Activity
import android.view.View
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The confirm page's category list: which category is picked from an estimate, what the confirm
 * button is told to charge, and that the pick survives a new estimate.
 */
@RunWith(RobolectricTestRunner::class)
class MultiSelectCategoryViewTest {

    private lateinit var activity: Activity
    private val buttonPrices = mutableListOf<Long?>()

    private val delegate = object : IOrderConfirmDelegate {
        private val vm = OrderConfirmVM()
        override fun binding(): ActivityOrderConfirmBinding = error("not used by the list")
        override fun vm(): OrderConfirmVM = vm
        override fun activity(): Activity = activity
        override fun updateFloatingView(priceInfos: List<MCPriceInfo>?, userBidChecked: Boolean, isMultiSelected: Boolean) {}
        override fun showEstimateLoading() {}
        override fun hideEstimateLoading() {}
        override fun passengerClick() {}
        override fun discountCouponInfoClick(info: MultiCategoryInfo) {}
        override fun checkCostDesc(info: MultiCategoryInfo) {}
        override fun updateOrderConfirmButton(priceInfo: MCPriceInfo?, isMultiSelected: Boolean) {
            buttonPrices.add(priceInfo?.realPayFee)
        }
        override fun confirmClick() {}
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    // Two flat (displayType 0) categories of one order type; the second is the server's default.
    private fun estimate(economyFee: Long, comfortFee: Long): MCPriceCalcModel = Gson().fromJson(
        """{"priceCalcId":"p1","isHitAggregationABTest":true,"isSupportMultipleCategory":false,
           "priceInfoList":[
            {"title":"经济","orderFrom":"1","orderSubType":"GENERAL_ORDER","vehicleType":"ECONOMY","displayType":0,"realPayFee":$economyFee},
            {"title":"舒适","orderFrom":"1","orderSubType":"GENERAL_ORDER","vehicleType":"COMFORT","displayType":0,"realPayFee":$comfortFee,
             "priceExtensionInfo":{"cateOptionsMap":{"defaultSelected":"1"}}}]}""",
        MCPriceCalcModel::class.java
    )

    @Test
    fun theDefaultCategoryIsPickedAndATapMovesTheChargeToTheTappedOne() {
        val view = MultiSelectCategoryView(activity)
        view.initialize(estimate(3000, 4500), delegate, "1001")

        assertEquals(listOf("舒适"), view.getCheckedMultiCategoryInfo().map { it.priceInfo.title })
        assertEquals(4500, view.getRealPayFee())

        view.getContentView().getChildAt(0).findViewById<View>(R.id.shadowLayout).performClick()

        assertEquals(listOf("经济"), view.getCheckedMultiCategoryInfo().map { it.priceInfo.title })
        assertEquals(3000, view.getRealPayFee())
        assertEquals(3000L, buttonPrices.last())
    }

    @Test
    fun aNewEstimateKeepsTheUsersPickAndItsNewPrice() {
        val view = MultiSelectCategoryView(activity)
        view.initialize(estimate(3000, 4500), delegate, "1001")
        view.getContentView().getChildAt(0).findViewById<View>(R.id.shadowLayout).performClick()

        view.initialize(estimate(3200, 4800), delegate, "1001")

        assertEquals(listOf("经济"), view.getCheckedMultiCategoryInfo().map { it.priceInfo.title })
        assertEquals(3200, view.getRealPayFee())
    }

    @Test
    fun aNewDepartureCityGoesBackToTheDefaultPick() {
        val view = MultiSelectCategoryView(activity)
        view.initialize(estimate(3000, 4500), delegate, "1001")
        view.getContentView().getChildAt(0).findViewById<View>(R.id.shadowLayout).performClick()

        view.initialize(estimate(3200, 4800), delegate, "1002")

        assertEquals(listOf("舒适"), view.getCheckedMultiCategoryInfo().map { it.priceInfo.title })
        assertEquals(4800, view.getRealPayFee())
    }
}
