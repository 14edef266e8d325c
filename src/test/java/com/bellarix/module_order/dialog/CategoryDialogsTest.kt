package com.bellarix.module_order.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.MultiCategoryUserBidView
import com.bellarix.module_order.widget.multicategory.MultiSelectCategoryView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The confirm page's category list dialogs: an aggregate card's sub-categories, and the passenger's own bid. */
@RunWith(RobolectricTestRunner::class)
class CategoryDialogsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var confirmClicks = 0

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
        override fun updateOrderConfirmButton(priceInfo: MCPriceInfo?, isMultiSelected: Boolean) {}
        override fun confirmClick() {
            confirmClicks++
        }
    }

    private fun price(title: String, vehicle: String, fee: Long, extra: String = "") =
        """{"title":"$title","orderFrom":"1","orderSubType":"GENERAL_ORDER","vehicleType":"$vehicle","displayType":0,"realPayFee":$fee$extra}"""

    private fun categories(json: String): MultiSelectCategoryView = MultiSelectCategoryView(activity).apply {
        // on screen, as the popups anchor to it
        activity.setContentView(this)
        initialize(Gson().fromJson("""{"priceCalcId":"p1","isHitAggregationABTest":true,"isSupportMultipleCategory":true,
            "priceInfoList":[$json]}""", MCPriceCalcModel::class.java), delegate, "1001")
    }

    @Test
    fun selectAllInThePopupChecksEverySubCategoryOfTheCard() {
        val view = categories("""{"title":"特惠快车","orderFrom":"1","orderSubType":"GENERAL_ORDER","displayType":1,
            "aggregateCode":"AGG","realPayFee":2800,"subPriceList":[${price("拼快", "ECONOMY", 2800, ""","priceExtensionInfo":{"cateOptionsMap":{"defaultSelected":"1"}}""")},
            ${price("快车", "COMFORT", 3200)},${price("优享", "LUXURY", 3900)}]}""")
        val card = view.getCheckedMultiCategoryInfo().single()
        assertEquals(listOf("拼快"), card.subCategoryInfos!!.filter { it.checked }.map { it.priceInfo.title })

        view.getContentView().getChildAt(0).findViewById<View>(R.id.subtitleLayout).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val count = popup.findViewById<TextView>(R.id.tvSelectedCount)
        assertEquals("已选1/3个车型", count.text.toString())
        popup.findViewById<View>(R.id.llSelectAll).performClick()
        assertEquals("已选3/3个车型", count.text.toString())
        popup.findViewById<View>(R.id.btnConfirm).performClick()

        assertEquals(listOf("拼快", "快车", "优享"), card.subCategoryInfos!!.filter { it.checked }.map { it.priceInfo.title })
    }

    @Test
    fun aBidAboveTheMaximumIsRefusedAndOneInRangeIsTakenAndConfirmed() {
        val view = categories(price("快车", "ECONOMY", 3000, ""","priceExtensionInfo":{"cateOptionsMap":{"defaultSelected":"1"}}""") + "," +
            """{"title":"一口价","orderFrom":"100","orderSubType":"USER_BID_ORDER","displayType":0,"realPayFee":3000,
               "priceExtensionInfo":{"bargainPriceExtList":[{"minPrice":2000,"maxPrice":5000,"recommendPrice":3000}]}}""")
        val cards = view.getContentView()
        (0 until cards.childCount).map { cards.getChildAt(it) }.first { it is MultiCategoryUserBidView }
            .findViewById<View>(R.id.userBidItem).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val price = dialog.findViewById<EditText>(R.id.etPrice)
        price.setText("99")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(0, confirmClicks)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        price.setText("35")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, confirmClicks)
        assertEquals(3500L, view.getCheckedMultiCategoryInfo().single { it.priceInfo.title == "一口价" }.userBidPrice)
    }
}
