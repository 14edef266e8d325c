/*
 * Posts the virtual call models in a WrapperResult with code 0 and an empty message, the same
 * shape VirtualPhoneFailureHandler posts for errors.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.WrapperResult

class VirtualPhoneSuccessHandler(private val model: MutableLiveData<WrapperResult<VirtualCallModels>>) :
    Function1<VirtualCallModels?, Unit> {
    override fun invoke(virtualCallModels: VirtualCallModels?) {
        model.postValue(WrapperResult<VirtualCallModels>(0, "", virtualCallModels))
    }
}
