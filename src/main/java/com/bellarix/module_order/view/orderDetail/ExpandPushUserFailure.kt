/*
 * Failure callback for the push-user expansion: it ignores the flag and posts a WrapperResult
 * holding the code and message, with null data, to the LiveData.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class ExpandPushUserFailure(private val liveData: MutableLiveData<WrapperResult<ExpandPushUserModel>>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        liveData.postValue(WrapperResult(code, message, null))
    }
}
