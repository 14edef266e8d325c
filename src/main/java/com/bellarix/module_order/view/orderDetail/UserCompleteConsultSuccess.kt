/*
 * Success callback that posts the received data in a result with code 0 and the success message
 * given at construction, so observers can show that text.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.WrapperResult

class UserCompleteConsultSuccess(
    private val liveData: MutableLiveData<WrapperResult<Any?>>,
    private val showSuccessMsg: String
) : Function1<Any?,Unit>{
    override fun invoke(data: Any?) {
        liveData.postValue(WrapperResult(ret = 0, msg = showSuccessMsg, data = data))
    }
}
