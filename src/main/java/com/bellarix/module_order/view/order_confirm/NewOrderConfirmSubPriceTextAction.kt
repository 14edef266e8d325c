/*
 * Function object that returns the category view's sub-price text for a given price info, looking
 * up the binding each time it runs.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.MCPriceInfo

internal class NewOrderConfirmSubPriceTextAction(
    private val activity: NewOrderConfirmActivity
) : (MCPriceInfo) -> String {

    override fun invoke(priceInfo: MCPriceInfo): String {
        return activity.mBinding.categoryView.subPriceShowText(priceInfo)
    }

}
