/*
 * On failure it posts null and drops the code, message and flag, so observers cannot tell a
 * failure from a null success result.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult

internal class ChangeStatusQueryFailure(private val liveData: MutableLiveData<ChangeDestStatusQueryResult?>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        liveData.postValue(null)
    }
}
