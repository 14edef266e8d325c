package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

/**
 * @Description: BaseOrderConfirmRepo.recordAuth 的回调, 发送 true
 */
class BaseOrderConfirmRepoRecordAuthFailureHandler (private val liveData: MutableLiveData<Boolean>) : (Int, String, Boolean) -> Unit {

    /**
     * Posts true for any error code or message; showToast is ignored.
     */
    override fun invoke(code: Int, msg: String, showToast: Boolean) {
        liveData.postValue(true)
    }


}
