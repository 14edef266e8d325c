package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

/**
 * @Description: BaseOrderConfirmRepo.querySecurityPage 的回调, 发送 null
 */
class BaseOrderConfirmRepoQuerySecurityPageFailureHandler (private val liveData: MutableLiveData<SecurityPageModel>) : (Int, String, Boolean) -> Unit {

    /**
     * Posts null whatever the code, message or showToast, so observers must treat null as "no
     * security page".
     */
    override fun invoke(code: Int, msg: String, showToast: Boolean) {
        liveData.postValue(null)
    }


}
