/*
 * Error callback that puts the error code and message into a result with null data and posts it,
 * ignoring the flag, so observers get failures in the same wrapper the success callback fills with
 * code 0.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.WrapperResult

class ServiceFeeAmountError(
    private val payResult: MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>>
): Function3<Int, String?,Boolean,Unit> {
    override fun invoke(errCode:Int, errMs: String?,p3: Boolean) {
        payResult.postValue(WrapperResult(ret = errCode, msg = errMs, data = null))
    }
}
