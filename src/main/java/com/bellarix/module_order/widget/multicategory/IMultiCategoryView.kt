/*
 * Contract for a single selectable category item: its checked state, its price info, and callbacks
 * for clicks, coupons, cost descriptions and category changes.
 */
package com.bellarix.module_order.widget.multicategory

interface IMultiCategoryView {
    fun isChecked(): Boolean
    fun setCheck(checked: Boolean)
    /**
     * The click callback receives the item itself, its possibly null info, a first-touch flag and
     * the resulting checked state.
     */
    fun setOnItemClick(listener: (multiCategoryView: IMultiCategoryView, multiCategoryInfo: MultiCategoryInfo?, firstTouch: Boolean, checked: Boolean) -> Unit)
    fun setOnCouponClick(listener: (categoryInfo: MultiCategoryInfo?) -> Unit)
    /**
     * Receives the previous and current category ids as ints.
     */
    fun setOnFireworkListener(listener: (lastCategoryId: Int, currentCategoryId: Int) -> Unit)
    /**
     * Call it when there is a coupon
     */
    fun updateRealPayFee()
    /**
     * Control which items can be unchecked
     */
    fun setCanBeUnchecked(canBeUncheckedBlock: (categoryInfo: MultiCategoryInfo?) -> Boolean)
    fun multiCategoryInfo(): MultiCategoryInfo?
    fun finalShowPrice(): String
    fun setOnCostDescClick(listener: (categoryInfo: MultiCategoryInfo?) -> Unit)
}
