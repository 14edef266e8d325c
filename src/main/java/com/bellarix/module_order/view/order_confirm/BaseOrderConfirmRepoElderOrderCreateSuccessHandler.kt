/*
 * Reports a created order: a non-null result model is posted with SUCCESS status to the result
 * LiveData and logged.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.vo.DataWrapper
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.sensors.core.XLSensors

internal class BaseOrderConfirmRepoElderOrderCreateSuccessHandler(private val orderCreateResult: MutableLiveData<DataWrapper>) : Function1<OrderCreateResultModel?, Unit> {

    override fun invoke(model: OrderCreateResultModel?) {
        // A null model posts nothing, so observers see no update for that response.
        if(model != null) {
            orderCreateResult.postValue(DataWrapper(OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal, model))
            XLSensors.logger().log().e("orderCreate", "success : $model")
        }
    }
}
