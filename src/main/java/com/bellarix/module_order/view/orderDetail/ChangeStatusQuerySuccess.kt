/*
 * Posts the status result straight to the LiveData; a null result looks the same to observers as
 * ChangeStatusQueryFailure's null.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult

internal class ChangeStatusQuerySuccess(private val liveData: MutableLiveData<ChangeDestStatusQueryResult?>) :
    (ChangeDestStatusQueryResult?) -> Unit {
    override fun invoke(model: ChangeDestStatusQueryResult?) {
        liveData.postValue(model)
    }
}
