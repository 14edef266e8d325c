/*
 * Posts a failed virtual-phone request as a WrapperResult with the error code, the message and
 * null models. The toast flag is ignored.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.WrapperResult

class VirtualPhoneFailureHandler(private val model: MutableLiveData<WrapperResult<VirtualCallModels>>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        model.postValue(WrapperResult<VirtualCallModels>(code, message, null))
    }
}
