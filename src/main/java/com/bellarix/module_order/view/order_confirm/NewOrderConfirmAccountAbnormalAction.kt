/*
 * Wraps the account-abnormal dialog as a no-argument function object: calling it shows that dialog
 * on the confirm activity, using the texts and create status from the order-create result.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.module_order.view.elder.elder_orderconfirm.showAccountAbnormalDialog

internal class NewOrderConfirmAccountAbnormalAction(
    private val activity: NewOrderConfirmActivity,
    private val orderCreateResult: OrderCreateResultModel
) : () -> Unit {

    override fun invoke() {
        showAccountAbnormalDialog(
            activity, orderCreateResult.texts, orderCreateResult.createStatus
        )
    }

}
