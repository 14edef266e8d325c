/*
 * Refreshes the floating view and then the coupon guide after the category selection changes,
 * using the selections held by the activity's category view manager.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

class CategorySelectionUpdater(
    private val activity: NewOrderConfirmActivity,
    private val maxDiscountCategoryInfo: MultiCategoryInfo?,
    private val isMultiSelected: Boolean,
    private val model: MCPriceCalcModel,
    private val priceInfo: MCPriceInfo?
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // The index is ignored; all currently selected categories are read again and mapped to
        // their price infos.
        val selectedInfos = activity.categoryViewManager.allSelectedCategories.map { it.priceInfo }
        activity.updateFloatingView(
            selectedInfos,
            maxDiscountCategoryInfo?.userBidChecked == true,
            isMultiSelected
        )
        activity.viewStrategy?.showCouponGuide(model, priceInfo)
    }
}
