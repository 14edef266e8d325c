/*
 * Handles a failed category order create. A FAIL status with the message and code goes to the
 * shared result LiveData, the error is logged offline, and the tracker records it for general
 * orders under the category create API.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.WrapperHttpRs

class CategoryOrderCreateFailureCallback(
    private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
    private val repository: OrderConfirmRepository
) {
    operator fun invoke(code: Int, msg: String?, needToast: Boolean) {
        orderCreateResult.postValue(
            WrapperHttpRs(
                OrderConfirmConst.OrderCreateStatus.FAIL.ordinal,
                msg, code
            )
        )
            .also {
                repository.offlineLog("orderCreate", "error : $msg -- $code")
                // A null msg is tracked as an empty string, while the string template in the log
                // line above renders it as the text null.
                PerfectOrderTracker.track(
                    OrderFrom.GeneralOrder,
                    apiName = "user.category.order.create",
                    errorCode = code,
                    errorMessage = msg ?: ""
                )
            }
    }
}
