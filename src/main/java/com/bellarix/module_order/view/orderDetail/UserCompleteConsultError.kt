/*
 * Error callback that posts the code and message in a result with null data, ignoring the flag, so
 * observers use one wrapper type for both outcomes.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.WrapperResult

class UserCompleteConsultError(
    private val liveData: MutableLiveData<WrapperResult<Any?>>,
) : Function3<Int, String?, Boolean, Unit>{
    override fun invoke(p1: Int, msg:String?, p3: Boolean) {
        liveData.postValue(WrapperResult(ret = p1, msg = msg, data = null))
    }
}
