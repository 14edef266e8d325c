package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

/**
 * @Description: BaseOrderConfirmRepo.recordAuth 的回调, 发送 true
 */
class BaseOrderConfirmRepoRecordAuth3 (private val liveData: MutableLiveData<Boolean>) : (Int, String, Boolean) -> Unit {

    /**
     * Posts true for any error code or message; p3 is ignored.
     */
    override fun invoke(p1: Int, p2: String, p3: Boolean) {
        liveData.postValue(true)
    }


}
