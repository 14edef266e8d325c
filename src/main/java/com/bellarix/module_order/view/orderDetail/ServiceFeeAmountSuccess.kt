/*
 * Success callback that posts the fee-amount model in a result with code 0 and an empty message; a
 * null model is still posted, as null data.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.WrapperResult

class ServiceFeeAmountSuccess(
    private val payResult: MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>>
): Function1<OrderServiceFeeAmountBean?, Unit> {
    override fun invoke(model: OrderServiceFeeAmountBean?) {
        payResult.postValue(WrapperResult(ret = 0, msg = "", data = model))
    }
}
