/*
 * Success callback for the price calculation: it posts the model, which may be null, inside a
 * WrapperResult with code 0 and an empty message.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class ChangePriceCalculationSuccess(private val liveData: MutableLiveData<WrapperResult<ChangeDestPriceCalculationModel>>) :
    (ChangeDestPriceCalculationModel?) -> Unit {
    override fun invoke(model: ChangeDestPriceCalculationModel?) {
        liveData.postValue(WrapperResult(0, "", model))
    }
}
