/*
 * Posts a failed discount-amount calculation as a WrapperResult with the error code, the message
 * and null data; the cache flag is not used.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.WrapperResult

class CalculationDiscountAmountFailureHandler(private val model: MutableLiveData<WrapperResult<CalculationDiscountsAmountModel>>) : (Int, String?, Boolean) -> Unit {

    override fun invoke(code: Int, message: String?, cache: Boolean) {
        model.postValue(WrapperResult(code, message, null))
    }

}
