/*
 * Turns a failed price calculation into a LiveData update: a wrapper with FAIL status, the message
 * and the error code.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class AddCategoryPriceCalcFailure(
    private val liveData: MutableLiveData<WrapperHttpRs>,
) : (Int, String?, Boolean) -> Unit {
    /**
     * The followConfig flag is ignored, and postValue lets this run from any thread.
     */
    override fun invoke(code: Int, msg: String?, followConfig: Boolean) {
        liveData.postValue(
            WrapperHttpRs(
                OrderConfirmConst.PriceCalcStatus.FAIL.ordinal,
                msg,
                code,
            ),
        )
    }
}
