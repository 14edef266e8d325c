/*
 * Turns a successful price calculation into a LiveData update: a wrapper with SUCCESS status,
 * stored as the enum ordinal, and the model.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV2
import com.bellarix.lib_common_base.model.WrapperHttpRs

internal class AddCategoryPriceCalcSuccess(
    private val liveData: MutableLiveData<WrapperHttpRs>,
) : (AddCategoryPriceCalcModelV2?) -> Unit {
    override fun invoke(v: AddCategoryPriceCalcModelV2?) {
        // A null model is still posted, so observers can get SUCCESS with no data.
        liveData.postValue(
            WrapperHttpRs(
                OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal,
                v,
            ),
        )
    }
}
