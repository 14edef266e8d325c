/*
 * Success callback for the destination-change request: it wraps the result, possibly null, with
 * code 0 and an empty message, then posts it.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.lib_common_base.model.WrapperResult

internal class ChangeDestChangeSuccess(private val liveData: MutableLiveData<WrapperResult<ChangeDestChangeResult>>) :
    (ChangeDestChangeResult?) -> Unit {
    override fun invoke(result: ChangeDestChangeResult?) {
        liveData.postValue(WrapperResult(0, "", result))
    }
}
