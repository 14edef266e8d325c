/*
 * Posts a failed change-time query as a WrapperResult with the error code and message and null
 * data, so observers get the same type as on success.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.lib_common_base.model.WrapperResult

class ChangeDestTimeFailureHandler(private val changeTime: MutableLiveData<WrapperResult<ChangeTimeModel>>) : (Int, String?, Boolean) -> Unit {

    override fun invoke(code: Int, message: String?, cache: Boolean) {
        changeTime.postValue(WrapperResult(code, message, null))
    }

}
