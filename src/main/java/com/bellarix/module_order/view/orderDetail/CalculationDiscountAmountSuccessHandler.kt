/*
 * Wraps a successful discount-amount result as a WrapperResult with code 0 and an empty message,
 * so observers of this LiveData read success and failure through one type.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.WrapperResult

class CalculationDiscountAmountSuccessHandler(private val model: MutableLiveData<WrapperResult<CalculationDiscountsAmountModel>>) : Function1<CalculationDiscountsAmountModel, Unit> {

    override fun invoke(calculationDiscountsAmountModel: CalculationDiscountsAmountModel) {
        model.postValue(WrapperResult(0, "", calculationDiscountsAmountModel))
    }

}
