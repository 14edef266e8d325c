/*
 * Posts the carpool query result to the LiveData as it is, so a null result reaches observers just
 * as a failure does.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.CarpoolConveyModel

internal class QueryCarpoolConveySuccess(
    private val liveData: MutableLiveData<CarpoolConveyModel?>
) : Function1<CarpoolConveyModel?, Unit> {

    override fun invoke(it: CarpoolConveyModel?) {
        liveData.postValue(it)
    }
}
