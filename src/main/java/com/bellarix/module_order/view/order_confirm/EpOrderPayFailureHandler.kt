/*
 * Builds the ep order payment failure callback, which posts a WrapperResult with the error code,
 * the message and no data to the LiveData, ignoring the success flag.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.WrapperResult

fun OrderConfirmRepository.epOrderPayFailureHandler(
    epOrderPayModel: MutableLiveData<WrapperResult<EpOrderPayModel>>
): (errorCode: Int, errorMessage: String?, success: Boolean) -> Unit = { errorCode, errorMessage, _ ->
    epOrderPayModel.postValue(WrapperResult(errorCode, errorMessage, null))
}
