/*
 * Forwards a created order to observers as the SUCCESS status and writes an offline log, but only
 * when a non-null model is returned.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class OrderCreateSuccessCallback(private val orderCreateResult: MutableLiveData<WrapperHttpRs>)
    : (OrderCreateResultModel?) -> Unit {
    override fun invoke(model: OrderCreateResultModel?) {
        // A null model is dropped silently: nothing is posted or logged, so observers see no
        // change at all.
        model?.let {
            orderCreateResult.postValue(WrapperHttpRs(OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal, model))
            XLSensors.logger().createOffline().e("orderCreate", "success : $model")
        }
    }
}
