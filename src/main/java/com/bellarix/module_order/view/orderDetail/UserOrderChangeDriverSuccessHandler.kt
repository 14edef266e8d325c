/*
 * Posts a successful change-driver result wrapped in a WrapperResult with code 0 and an empty
 * message.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.WrapperResult

class UserOrderChangeDriverSuccessHandler(private val liveData: MutableLiveData<WrapperResult<Any?>>) :
    Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        liveData.postValue(WrapperResult<Any?>(0, "", result))
    }
}
