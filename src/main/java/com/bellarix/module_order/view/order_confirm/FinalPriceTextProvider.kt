/*
 * Supplies the final price text for a price info, as shown by the activity's category view.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.MCPriceInfo

class FinalPriceTextProvider(
    private val activity: NewOrderConfirmActivity
) : (MCPriceInfo) -> String {

    override fun invoke(info: MCPriceInfo): String =
        activity.mBinding.categoryView.finalShowPriceOf(info)
}
