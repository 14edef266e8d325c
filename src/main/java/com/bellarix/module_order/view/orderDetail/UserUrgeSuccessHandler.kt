/*
 * Posts the urge model, which may itself be null, straight to the LiveData without wrapping it.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.UserUrgeModel

class UserUrgeSuccessHandler(private val liveData: MutableLiveData<UserUrgeModel?>) :
    Function1<UserUrgeModel?, Unit> {
    override fun invoke(userUrgeModel: UserUrgeModel?) {
        liveData.postValue(userUrgeModel)
    }
}
