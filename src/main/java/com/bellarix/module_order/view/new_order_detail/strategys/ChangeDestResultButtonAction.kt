/*
 * Click handler for a button in the driver-refusal dialog; it tracks the click with the button
 * text and the current order info.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.bellarix.module_order.view.new_order_detail.trackOrderModifyClick

internal class ChangeDestResultButtonAction(
    private val btnText: String,
    private val strategy: ChangeAddressStrategy
) : () -> Unit {
    override fun invoke() {
        trackOrderModifyClick(
            btnText, "司机拒绝修改弹窗", strategy.delegate.vm().orderInfoValue
        )
    }
}
