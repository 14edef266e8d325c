/*
 * Adapts a MultiSelectCategoryView into a function that forwards coupon clicks to onCouponClick.
 */
package com.bellarix.module_order.widget.multicategory

class OnCouponClickFunction(val view: MultiSelectCategoryView) : (MultiCategoryInfo) -> Unit {
    override fun invoke(info: MultiCategoryInfo) = view.onCouponClick(info)
}
