/*
 * Keys each category by OrderFrom.isGeneralOrder on its parsed orderFrom; a missing or non-numeric
 * orderFrom reaches parseType as null.
 */
package com.bellarix.module_order.widget.multicategory

import com.sydavex.base.constant.enums.OrderFrom

object MaxRealPayFeeOrderFromSelector : (MultiCategoryInfo) -> Comparable<*> {
    override fun invoke(info: MultiCategoryInfo) =
        OrderFrom.isGeneralOrder(OrderFrom.parseType(info.priceInfo.orderFrom?.toIntOrNull()))
}
