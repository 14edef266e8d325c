/*
 * On urge failure, posts null to the LiveData. The code, the message and the toast flag are all
 * dropped.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.UserUrgeModel

class UserUrgeFailureHandler(private val liveData: MutableLiveData<UserUrgeModel?>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        liveData.postValue(null)
    }
}
