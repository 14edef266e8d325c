/*
 * Forwards a station-detail result, null included, unchanged to the LiveData via postValue, so
 * observers receive it on the main thread.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.StationDetailModel

internal class OrderStationDetailCallback(
    private val liveData: MutableLiveData<StationDetailModel>
) : Function1<StationDetailModel?, Unit> {
    override fun invoke(model: StationDetailModel?) {
        liveData.postValue(model)
    }
}
