/*
 * Keys each category by the discounted total fee from getTotalFeeWithDiscount on its price info.
 */
package com.bellarix.module_order.widget.multicategory

import com.bellarix.lib_common_base.model.getTotalFeeWithDiscount

object MaxDiscountSelector : (MultiCategoryInfo) -> Comparable<*> {
    override fun invoke(info: MultiCategoryInfo) = info.priceInfo.getTotalFeeWithDiscount
}
