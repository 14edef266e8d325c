/*
 * Posts the opened flag to the held LiveData. Unlike the non-null handlers alongside it, a null
 * value is posted too.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

/**
 * @Description: BaseOrderConfirmRepo.recordAuth 的回调, 发送结果
 */
class BaseOrderConfirmRepoRecordAuthSuccessHandler (private val liveData: MutableLiveData<Boolean>) : (Boolean?) -> Unit {

    override fun invoke(opened: Boolean?) {
        liveData.postValue(opened)
    }


}
