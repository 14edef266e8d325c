/*
 * Handles a successful order create. It posts a SUCCESS status with the result model to the shared
 * result LiveData, logs it offline, and tracks a zero-code success for general orders with the
 * accessible-order subtype under user.order.create.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

class ElderOrderCreateSuccessCallback(
    private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
    private val repository: OrderConfirmRepository
) {
    operator fun invoke(model: OrderCreateResultModel?) {
        // A null model returns before anything is posted, logged or tracked.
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
                    OrderSubType.OLD_MAN_ACCESSIBLE_ORDER,
                    apiName = "user.order.create",
                    errorCode = 0,
                    errorMessage = ""
                )
            }
    }
}
