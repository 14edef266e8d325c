/*
 * Click handler that tracks a close press, sending a fixed close label, the sensor label and the
 * order info read at click time.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.bellarix.module_order.view.new_order_detail.trackOrderModifyClick

class VerifyCloseAction(val sensor: String, private val strategy: ChangeAddressStrategy) : () -> Unit {
    override fun invoke() {
        trackOrderModifyClick(
            "关闭", sensor, strategy.delegate.vm().orderInfoValue
        )
    }
}
