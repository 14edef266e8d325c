/*
 * Shows the account-abnormal dialog for a batch order create result, using its texts and its
 * create status.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.BatchOrderCreateResultModel
import com.bellarix.lib_common_base.model.TextsModel
import com.bellarix.module_order.view.elder.elder_orderconfirm.showAccountAbnormalDialog

class BatchOrderAbnormalDialogAction(
    private val batchResult: BatchOrderCreateResultModel,
    private val activity: NewOrderConfirmActivity
) : () -> Unit {

    override operator fun invoke() {
        // Copies each text into a new TextsModel, keeping text and noticeable; a null texts list
        // reaches the dialog as null.
        val texts = batchResult.texts?.map {
            TextsModel(it.text, it.noticeable)
        }

        showAccountAbnormalDialog(activity, texts, batchResult.createStatus)
    }
}
