/*
 * Click handler that tracks a tips button press, sending the button text, the sensor label and the
 * order info read at click time.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.bellarix.module_order.view.new_order_detail.trackOrderModifyClick

class TipsButtonAction(
    private val btnText: String,
    val sensor: String,
    private val strategy: ChangeAddressStrategy
) : () -> Unit {
    override fun invoke() {
        trackOrderModifyClick(
            btnText, sensor, strategy.delegate.vm().orderInfoValue
        )
    }
}
