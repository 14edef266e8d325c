/*
 * Forwards a security-text list to the LiveData given at construction. It uses postValue, so it
 * may be called from a background thread. A null list is dropped and nothing is posted.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.SecurityCenterTextModel

/**
 * @Description: BaseOrderConfirmRepo.querySecurityText 的回调, 非空时发送结果
 */
class BaseOrderConfirmRepoQuerySecurityTextSuccessHandler (private val liveData: MutableLiveData<List<SecurityCenterTextModel>>) : (List<SecurityCenterTextModel>?) -> Unit {

    override fun invoke(texts: List<SecurityCenterTextModel>?) {
        texts?.let {
            liveData.postValue(texts)
        }
    }


}
