/*
 * Handles a failed order-create request when the order source arrives as a raw Int. It posts a
 * FAIL status with the message and code, logs offline, and tracks the failure after converting the
 * Int through OrderFrom.parseType.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.WrapperHttpRs

class OrderCreateWithoutBusinessFailCallback (private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
                                              private val repository: OrderConfirmRepository, private val orderFrom: Int
) : ((Int, String?, Boolean) -> Unit){
    override fun invoke(errorCode: Int, msg: String?, error: Boolean) {
        orderCreateResult.postValue(
            WrapperHttpRs(
                OrderConfirmConst.OrderCreateStatus.FAIL.ordinal,
                msg,
                errorCode
            )
        )
        // Unlike the V2 failure handler, this one writes to the offline log instead of the online
        // one.
        repository.offlineLog("orderCreate", "error : $msg -- $errorCode")
        // the order sub type is left at its default
        PerfectOrderTracker.track(OrderFrom.parseType(orderFrom), apiName = "user.order.create", errorCode = errorCode, errorMessage = msg ?: "")
    }
}
