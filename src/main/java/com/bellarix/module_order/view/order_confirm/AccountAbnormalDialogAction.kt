/*
 * Wraps the account-abnormal dialog as a no-argument callback, capturing the activity and order
 * creation result so its texts and status are shown when invoked.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.module_order.view.elder.elder_orderconfirm.showAccountAbnormalDialog

internal class AccountAbnormalDialogAction(
    private val activity: OrderConfirmActivity,
    private val orderCreateResult: OrderCreateResultModel,
) : () -> Unit {

    override fun invoke() {
        showAccountAbnormalDialog(
            activity,
            orderCreateResult.texts,
            orderCreateResult.createStatus,
        )
    }
}
