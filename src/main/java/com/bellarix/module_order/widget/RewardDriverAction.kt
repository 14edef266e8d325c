/*
 * Reward action of the evaluate dialog: tracks the tap with a car-owner or driver label, closes
 * the dialog, then opens the owner's reward-driver page.
 */
package com.bellarix.module_order.widget

import com.sydavex.base.sensor.OrderSensor
import com.bellarix.lib_common_base.model.isCarOwnerOrder

internal class RewardDriverAction(private val owner: XlOrderFinishLayoutNew) : () -> Unit {
    override fun invoke() {
        OrderSensor().orderAssessEventCollect(
            if (owner.orderInfo.isCarOwnerOrder()) "打赏车主" else "打赏司机",
            owner.orderInfo
        )
        owner.orderEvaluateDialog.dismiss()
        owner.rewardDriver()
    }
}
