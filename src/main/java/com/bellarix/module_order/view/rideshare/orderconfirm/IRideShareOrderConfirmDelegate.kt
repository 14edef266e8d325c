/*
 * Contract for a helper that reaches the ride-share confirm screen's view model, binding and
 * activity, and triggers its actions, such as cost details, coupon clicks, confirming, the time
 * picker, the estimate loading state and price-driven UI refreshes.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

interface IRideShareOrderConfirmDelegate {

    fun vm(): RideShareOrderConfirmVM
    fun binding(): ActivityRideShareOrderConfirmBinding
    fun activity(): RideShareOrderConfirmActivity

    fun checkCostDesc(info: MultiCategoryInfo)
    fun discountCouponInfoClick(info: MultiCategoryInfo)
    fun confirmClick()
    fun showTimePicker(source: AppointPopupExpoSource)
    fun showEstimateLoading()
    fun hideEstimateLoading()
    /**
     * Both update methods take nullable price info plus the multi-select flag, so implementations
     * must handle a missing price.
     */
    fun updateOrderConfirmButton(priceInfo: MCPriceInfo?, isMultiSelected: Boolean)
    fun updateFloatingView(priceInfo: MCPriceInfo?, isMultiSelected: Boolean)
}
