/*
 * Posts a failed change-driver request as a WrapperResult with the error code, the message and
 * null data. The toast flag is unused.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.WrapperResult

class UserOrderChangeDriverFailureHandler(private val liveData: MutableLiveData<WrapperResult<Any?>>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        liveData.postValue(WrapperResult<Any?>(code, message, null))
    }
}
