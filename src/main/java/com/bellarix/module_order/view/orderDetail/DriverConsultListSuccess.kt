/*
 * Success callback that posts the BargainDriverModel, null included, to the LiveData without a
 * wrapper; postValue allows calls off the main thread.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.BargainDriverModel

internal class DriverConsultListSuccess(private val liveData: MutableLiveData<BargainDriverModel?>) :
    (BargainDriverModel?) -> Unit {
    override fun invoke(model: BargainDriverModel?) {
        liveData.postValue(model)
    }
}
