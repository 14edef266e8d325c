/*
 * Keys each category by its realPayFee, which may be null since the return type is nullable.
 */
package com.bellarix.module_order.widget.multicategory

object MaxRealPayFeeSelector : (MultiCategoryInfo) -> Comparable<*>? {
    override fun invoke(info: MultiCategoryInfo): Comparable<*>? = info.priceInfo.realPayFee
}
