/*
 * Handles a successful batch order create. It posts a SUCCESS status carrying the result model to
 * the shared LiveData, logs the model offline, and tracks a zero-code success as a general order.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.BatchOrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

class BatchOrderCreateSuccessCallback(
    private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
    private val repository: OrderConfirmRepository
) {
    operator fun invoke(model: BatchOrderCreateResultModel?) {
        // A null model returns early, so nothing is posted, logged or tracked and observers get no
        // update.
        if (model == null) return
        orderCreateResult.postValue(
            WrapperHttpRs(
                OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal,
                model
            )
        )
            .also {
                repository.offlineLog("orderCreate", "success : $model")
                PerfectOrderTracker.track(
                    OrderFrom.GeneralOrder,
                    apiName = "user.batch.order.create",
                    errorCode = 0,
                    errorMessage = ""
                )
            }
    }
}
