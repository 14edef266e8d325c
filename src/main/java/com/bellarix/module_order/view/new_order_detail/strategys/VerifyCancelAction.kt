/*
 * Click handler that tracks a cancel press, sending a fixed cancel label, the sensor label and the
 * order info read at click time.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.bellarix.module_order.view.new_order_detail.trackOrderModifyClick

internal class VerifyCancelAction(
    val sensor: String,
    private val strategy: ChangeAddressStrategy
) : () -> Unit {
    override fun invoke() {
        trackOrderModifyClick(
            "取消", sensor, strategy.delegate.vm().orderInfoValue
        )
    }
}
