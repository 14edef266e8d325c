/*
 * Turns a failed price calculation into a FAIL status posted to the LiveData with the error code.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst

internal class AddCategoryPriceCalcFailHandler(
    private val liveData: MutableLiveData<WrapperHttpRs?>,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        // The message and the boolean are dropped, so observers learn only the code.
        liveData.postValue(WrapperHttpRs(OrderConfirmConst.PriceCalcStatus.FAIL.ordinal, null, code))
    }
}
