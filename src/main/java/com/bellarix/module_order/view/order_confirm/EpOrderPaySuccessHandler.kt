/*
 * Builds the ep order payment success callback, which posts a WrapperResult with code 0, an empty
 * message and the returned model, which may be null, to the LiveData.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.WrapperResult

fun OrderConfirmRepository.epOrderPaySuccessHandler(
    epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
): (data: EpOrderPayModel?) -> Unit = {
    epOrderPayModel.postValue(
        WrapperResult<EpOrderPayModel>(
            0,
            "",
            it
        )
    )
}
