/*
 * Close action of the evaluate dialog: tracks the close event, then always runs the owner's
 * app-score check.
 */
package com.bellarix.module_order.widget

import com.sydavex.base.sensor.OrderSensor

internal class CloseAssessAction(private val owner: XlOrderFinishLayoutNew) : () -> Unit {
    override fun invoke() {
        OrderSensor().orderAssessEventCollect("关闭", owner.orderInfo)
        owner.checkAppScore()
    }
}
