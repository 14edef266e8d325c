/*
 * Posts a successful add-category price result to the LiveData as a SUCCESS status carrying the
 * model, with code 0.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst

internal class AddCategoryPriceCalcSuccessHandler(
    private val liveData: MutableLiveData<WrapperHttpRs?>,
) : (AddCategoryPriceCalcModel) -> Unit {
    override fun invoke(model: AddCategoryPriceCalcModel) {
        // The status is the enum's ordinal, so reordering PriceCalcStatus changes the number
        // observers compare against.
        liveData.postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, model, 0))
    }
}
