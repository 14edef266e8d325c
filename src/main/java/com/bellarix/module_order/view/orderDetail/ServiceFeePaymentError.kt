/*
 * Error callback that puts the error code and message into a payment result with null data and
 * posts it, ignoring the flag, matching the wrapper the payment success callback posts with code
 * 0.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperResult

class ServiceFeePaymentError(
    private val payResult: MutableLiveData<WrapperResult<OrderPrePayResultModel>>
): Function3<Int, String?,Boolean,Unit> {
    override fun invoke(errCode:Int, errMs: String?,p3: Boolean) {
        payResult.postValue(WrapperResult(ret = errCode, msg = errMs, data = null))
    }
}
