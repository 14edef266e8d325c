/*
 * Click handler that tracks a tips close press, sending a fixed close label, the sensor label and
 * the current order info.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.bellarix.module_order.view.new_order_detail.trackOrderModifyClick

class TipsCloseAction(
    val sensor: String,
    private val strategy: ChangeAddressStrategy
) : () -> Unit {
    override fun invoke() {
        trackOrderModifyClick(
            "关闭", sensor, strategy.delegate.vm().orderInfoValue
        )
    }
}
