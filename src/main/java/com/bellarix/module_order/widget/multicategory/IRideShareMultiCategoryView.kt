package com.bellarix.module_order.widget.multicategory

import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate

/**
 * Unlike IMultiCategoryView, the click callback carries no checked flag. Items are set up through
 * initialize with an index and a ride-share delegate.
 */
interface IRideShareMultiCategoryView {
    fun initialize(index: Int, multiCategoryInfo: MultiCategoryInfo, delegate: IRideShareOrderConfirmDelegate?)
    fun isChecked(): Boolean
    fun multiCategoryInfo(): MultiCategoryInfo?
    fun initCarUI(headerBg: Int, hideChecked: Boolean, cityConfigText: String)
    fun setOnItemClick(listener: (multiCategoryView: IRideShareMultiCategoryView, multiCategoryInfo: MultiCategoryInfo?, firstTouch: Boolean) -> Unit)
    fun setOnCouponClick(listener: (categoryInfo: MultiCategoryInfo?) -> Unit)
    fun setOnFireworkListener(listener: (x: Int, y: Int) -> Unit)
    /**
     * Call it when there is a coupon
     */
    fun updateRealPayFee()
    /**
     * Control which items can be unchecked
     */
    fun setCanBeUnchecked(canBeUncheckedBlock: (categoryInfo: MultiCategoryInfo?) -> Boolean)
    fun setOnCostDescClick(listener: (categoryInfo: MultiCategoryInfo?) -> Unit)
    fun setCheck(checked: Boolean)
}
