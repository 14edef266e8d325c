/*
 * Wraps an order-creation result as a no-argument callback that, when run, shows the
 * account-abnormal dialog on the confirm screen with that result's texts and creation status.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.module_order.view.elder.elder_orderconfirm.showAccountAbnormalDialog

class AccountAbnormalAction(
    private val activity: RideShareOrderConfirmActivity,
    private val orderCreateResult: OrderCreateResultModel
) : () -> Unit {
    override fun invoke() {
        showAccountAbnormalDialog(
            activity,
            orderCreateResult.texts,
            orderCreateResult.createStatus
        )
    }
}
