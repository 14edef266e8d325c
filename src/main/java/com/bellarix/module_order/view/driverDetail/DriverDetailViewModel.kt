/*
 * Holds the order id, its Ep flag and the driver name as LiveData. It forwards detail requests to
 * DriverDetailRepository, whose result is posted into getDriverDetailInfo.
 */
package com.bellarix.module_order.view.driverDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.WrapperHttpRs

class DriverDetailViewModel : BaseVm() {

    private val repo = DriverDetailRepository(coroutine, loading)

    val getDriverDetailInfo = MutableLiveData<WrapperHttpRs>()
    val orderId = MutableLiveData<String>("")
    val orderIsEp = MutableLiveData(false)
    val driverName = MutableLiveData("")

    fun getDriverDetail(showLoading: Boolean = true) {
        // Only a null id skips the request; the initial empty string is still sent.
        val value = orderId.value ?: return
        val isEp = orderIsEp.value
        // A null Ep flag is sent as false.
        repo.getDriverMedalInfo(showLoading, value, getDriverDetailInfo, isEp ?: false)
    }
}
