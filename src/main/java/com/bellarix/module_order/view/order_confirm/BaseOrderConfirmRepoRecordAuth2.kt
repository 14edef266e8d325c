package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

/**
 * @Description: BaseOrderConfirmRepo.recordAuth 的回调, 发送结果
 */
class BaseOrderConfirmRepoRecordAuth2 (private val liveData: MutableLiveData<Boolean>) : (Boolean?) -> Unit {

    /**
     * A null result is posted as-is, so observers see null besides true or false.
     */
    override fun invoke(p1: Boolean?) {
        liveData.postValue(p1)
    }


}
