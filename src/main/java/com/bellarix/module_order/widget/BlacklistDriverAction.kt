/*
 * Blacklists the order's driver from the evaluate dialog through the owner's view model. On
 * success it marks the order's rating comment and refreshes the dialog; on failure it shows the
 * returned message.
 */
package com.bellarix.module_order.widget

import androidx.lifecycle.viewModelScope
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import kotlinx.coroutines.launch

internal class BlacklistDriverAction(private val owner: XlOrderFinishLayoutNew) : () -> Unit{
    override fun invoke(){
        // Missing order or driver ids go out as empty strings; 2 and a null reason list are passed
        // unchanged.
        owner.orderDetailViewModel?.blackListAdd(
            owner.orderInfo?.orderId ?: "",
            owner.carInfo?.driverFid ?: "",
            2,
            null,
            {
                // viewModelScope launches on the main dispatcher by default, so the toast and
                // dialog updates below run on the main thread.
                owner.orderDetailViewModel?.viewModelScope?.launch {
                    if (it.first) {
                        owner.orderInfo?.ratingComment?.isBlacklist = 1
                        owner.orderEvaluateDialog.updateRemoveDriverUi()
                        showSuccessMessage(owner.context, "拉黑成功")
                    } else {
                        showWarnMessage(owner.context, it.second)
                    }
                }
            })
    }
}
