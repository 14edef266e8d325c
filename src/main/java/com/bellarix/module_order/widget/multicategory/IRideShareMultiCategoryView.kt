package com.bellarix.module_order.widget.multicategory

import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate

/**
 * Unlike IMultiCategoryView, there is no isChecked getter and the click callback carries no
 * checked flag, so callers track selection themselves. Items are set up through initialize with an
 * index and a ride-share delegate.
 */
interface IRideShareMultiCategoryView {
    fun initialize(index: Int, multiCategoryInfo: MultiCategoryInfo, delegate: IRideShareOrderConfirmDelegate)
    fun initCarUI(headerBg: Int, hideChecked: Boolean, cityConfigText: String)
    fun setOnItemClick(listener: (multiCategoryView: IRideShareMultiCategoryView, multiCategoryInfo: MultiCategoryInfo, firstTouch: Boolean) -> Unit)
    fun setOnCouponClick(listener: (categoryInfo: MultiCategoryInfo) -> Unit)
    fun setOnFireworkListener(listener: (lastCategoryId: Int?, currentCategoryId: Int?) -> Unit)
    /**
     * Call it when there is a coupon
     */
    fun updateRealPayFee()
    /**
     * Control which items can be unchecked
     */
    fun setCanBeUnchecked(canBeUncheckedBlock: (categoryInfo: MultiCategoryInfo) -> Boolean)
    fun setOnCostDescClick(listener: (categoryInfo: MultiCategoryInfo) -> Unit)
    fun setCheck(checked: Boolean)
}
