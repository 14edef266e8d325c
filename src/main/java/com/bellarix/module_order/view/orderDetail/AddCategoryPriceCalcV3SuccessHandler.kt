/*
 * Posts a successful V3 price result to the LiveData as a SUCCESS status that wraps the V3 model.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst

internal class AddCategoryPriceCalcV3SuccessHandler(
    private val liveData: MutableLiveData<WrapperHttpRs?>,
) : (AddCategoryPriceCalcModelV3) -> Unit {
    override fun invoke(v: AddCategoryPriceCalcModelV3) {
        // Unlike the older success handler, this uses the two-argument WrapperHttpRs form, so no
        // code value is given here.
        liveData.postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal, v))
    }
}
