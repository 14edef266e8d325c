/*
 * Forwards a non-null prepay result to observers as the SUCCESS status. It logs the whole model as
 * JSON so the payment data can be traced offline.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.sensors.core.XLSensors

internal class OrderPrePaySuccessCallback(private val orderPrePayResult: MutableLiveData<WrapperHttpRs>)
    : (OrderPrePayResultModel?) -> Unit {
    override fun invoke(model: OrderPrePayResultModel?) {
        model?.let {
            // A null model returns without posting, leaving the LiveData at its earlier value.
            orderPrePayResult.postValue(WrapperHttpRs(OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal, model))
            // The entire model is serialized with GsonUtil, so the log grows with the model's
            // size.
            XLSensors.logger().createOffline().e("orderPrePaying", "success == ${GsonUtil.toJson(model)}")
        }
    }
}
