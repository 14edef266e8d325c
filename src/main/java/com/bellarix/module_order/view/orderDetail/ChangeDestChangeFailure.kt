/*
 * Failure callback for the destination-change request: it ignores the flag and posts the code and
 * message to the LiveData, with no data.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.lib_common_base.model.WrapperResult

internal class ChangeDestChangeFailure(private val liveData: MutableLiveData<WrapperResult<ChangeDestChangeResult>>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        liveData.postValue(WrapperResult(code, message, null))
    }
}
