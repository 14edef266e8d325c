/*
 * Declares what the order confirm screen gives its helpers: its view binding, view model and
 * activity, and hooks to refresh the floating price view, estimate loading and confirm button. It
 * also declares handlers for the passenger, coupon, cost-detail and confirm clicks.
 */
package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

interface IOrderConfirmDelegate {

     fun binding(): ActivityOrderConfirmBinding

     fun vm(): OrderConfirmVM

     fun activity(): Activity

     fun updateFloatingView(priceInfos: List<MCPriceInfo>?, userBidChecked: Boolean, isMultiSelected: Boolean)

     fun showEstimateLoading()

     fun hideEstimateLoading()

     fun passengerClick()

     fun discountCouponInfoClick(info: MultiCategoryInfo)

     fun checkCostDesc(info: MultiCategoryInfo)

      fun updateOrderConfirmButton(priceInfo: MCPriceInfo?, isMultiSelected: Boolean)

     fun confirmClick()

}
