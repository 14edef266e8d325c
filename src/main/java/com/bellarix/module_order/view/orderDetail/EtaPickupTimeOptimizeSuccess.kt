/*
 * Success callback that posts the EtaOptimizeModel, null included, to the LiveData as is, with no
 * code or wrapper.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.EtaOptimizeModel

internal class EtaPickupTimeOptimizeSuccess(private val liveData: MutableLiveData<EtaOptimizeModel?>) :
    (EtaOptimizeModel?) -> Unit {
    override fun invoke(model: EtaOptimizeModel?) {
        liveData.postValue(model)
    }
}
