/*
 * Handles a successful order-create response when the order source is a raw Int. A non-null result
 * is posted as a SUCCESS status carrying the model, logged offline, and tracked under
 * "user.order.create" with error code 0.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs

class OrderCreateWithoutBusinessSuccessCallback (private val orderCreateResult: MutableLiveData<WrapperHttpRs>,
                                                 private val repository: OrderConfirmRepository, private val orderFrom: Int) : ((OrderCreateResultModel?) -> Unit){
    override fun invoke(data: OrderCreateResultModel?) {
        // A null result skips the post, the log and the tracking call, so observers keep whatever
        // value they last received.
        data?.let {
            orderCreateResult.postValue(
                WrapperHttpRs(
                    OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal,
                    it
                )
            )
            repository.offlineLog("orderCreate", "success : $it")
            // the order sub type is left at its default
            PerfectOrderTracker.track(OrderFrom.parseType(orderFrom), apiName = "user.order.create", errorCode = 0, errorMessage = "")
        }
    }
}
