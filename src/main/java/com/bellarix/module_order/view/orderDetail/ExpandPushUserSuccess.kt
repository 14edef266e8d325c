/*
 * Success callback for the push-user expansion: it posts the model, possibly null, wrapped with
 * code 0 and an empty message.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class ExpandPushUserSuccess(private val liveData: MutableLiveData<WrapperResult<ExpandPushUserModel>>) :
    (ExpandPushUserModel?) -> Unit {
    override fun invoke(model: ExpandPushUserModel?) {
        liveData.postValue(WrapperResult(0, "", model))
    }
}
