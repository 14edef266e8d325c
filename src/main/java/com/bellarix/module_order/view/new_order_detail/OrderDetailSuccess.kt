/*
 * Success callback that posts the model, which may be null, wrapped with code 0 and an empty
 * message; postValue allows calls from any thread.
 */
package com.bellarix.module_order.view.new_order_detail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class OrderDetailSuccess(private val liveData: MutableLiveData<WrapperResult<OrderInfoModel?>>) :
    (OrderInfoModel?) -> Unit {
    override fun invoke(model: OrderInfoModel?) {
        liveData.postValue(WrapperResult(0, "", model))
    }
}
