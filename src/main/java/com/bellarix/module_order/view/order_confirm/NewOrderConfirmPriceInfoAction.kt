/*
 * Adapts the category view's finalShowPriceOf into a function from price info to the price string
 * shown, reading the binding at call time.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.MCPriceInfo

internal class NewOrderConfirmPriceInfoAction(
    private val activity: NewOrderConfirmActivity
) : (MCPriceInfo) -> String {

    override fun invoke(priceInfo: MCPriceInfo): String {
        return activity.mBinding.categoryView.finalShowPriceOf(priceInfo)
    }

}
