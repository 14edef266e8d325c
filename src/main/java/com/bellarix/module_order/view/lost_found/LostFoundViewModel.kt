package com.bellarix.module_order.view.lost_found

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.CallDriverPhone
import com.bellarix.lib_common_base.model.DriverPhoneOrderInfo
import com.bellarix.lib_common_base.model.WrapperResult

class LostFoundViewModel : BaseVm() {
    private val repo by lazy { LostFoundRepo(coroutine, loading) }

    var orderId = ""
    var isEPOrder = false
    // Virtual number uses left; the cancel dialog offers them and calling needs one.
    var virtualPhoneBindCount = 0
    // The "cancel virtual number" button is enabled only while a virtual number is bound.
    val cancelDriverPhoneBtnEnable = MutableLiveData(false)

    val driverPhoneOrderInfo = MutableLiveData<WrapperResult<DriverPhoneOrderInfo>>()
    val callDriverPhone = MutableLiveData<WrapperResult<CallDriverPhone>>()
    val cancelDriverPhone = MutableLiveData<WrapperResult<Boolean>>()

    fun queryPhoneOrderInfo() {
        repo.queryDriverOrderPhoneInfo(isEPOrder, orderId, driverPhoneOrderInfo, true)
    }

    fun getDriverPhone() {
        repo.callDriverPhone(isEPOrder, orderId, callDriverPhone, true)
    }

    fun cancelDriverPhone() {
        repo.cancelDriverPhone(isEPOrder, orderId, cancelDriverPhone, true)
    }

    fun initVmStatus(bindCount: Int, hasVirtualPhone: Boolean) {
        virtualPhoneBindCount = bindCount
        cancelDriverPhoneBtnEnable.value = hasVirtualPhone
    }

    // step: 1 = cancel clicked, 2 = cancel succeeded, 3 = cancel declined
    fun cancelVmNum(step: Int) {
        if (step == 2) {
            virtualPhoneBindCount = (virtualPhoneBindCount - 1).coerceAtLeast(0)
            cancelDriverPhoneBtnEnable.value = false
        }
    }

    // step: 1 = a virtual number was bound for the call, 2 = none was given
    fun callVmNum(step: Int) {
        if (step == 1) {
            cancelDriverPhoneBtnEnable.value = true
        }
    }
}
