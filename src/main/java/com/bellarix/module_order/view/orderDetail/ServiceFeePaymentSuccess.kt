/*
 * Success callback that posts the prepay model in a result with code 0 and an empty message; a
 * null model is still posted, as null data.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperResult

class ServiceFeePaymentSuccess(
    private val payResult: MutableLiveData<WrapperResult<OrderPrePayResultModel>>
): Function1<OrderPrePayResultModel?, Unit> {
    override fun invoke(model: OrderPrePayResultModel?) {
        payResult.postValue(WrapperResult(ret = 0, msg = "", data = model))
    }
}
