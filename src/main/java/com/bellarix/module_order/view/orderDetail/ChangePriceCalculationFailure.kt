/*
 * Failure callback for the price calculation: it drops the flag and posts a WrapperResult holding
 * the code and message, with null data, to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class ChangePriceCalculationFailure(private val liveData: MutableLiveData<WrapperResult<ChangeDestPriceCalculationModel>>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        liveData.postValue(WrapperResult(code, message, null))
    }
}
