/*
 * Posts null to the carpool LiveData when the carpool query fails. The error number, message and
 * cancel flag are dropped.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.CarpoolConveyModel

internal class QueryCarpoolConveyFailure(
    private val liveData: MutableLiveData<CarpoolConveyModel?>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(errNo: Int, errMsg: String?, cancel: Boolean) {
        liveData.postValue(null)
    }
}
