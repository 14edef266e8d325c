package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

/**
 * @Description: BaseOrderConfirmRepo.querySecurityPage 的回调, 发送 null
 */
class BaseOrderConfirmRepoQuerySecurityPage3 (private val liveData: MutableLiveData<SecurityPageModel>) : (Int, String, Boolean) -> Unit {

    /**
     * Posts null whatever the code, message or p3, so observers must treat null as "no security
     * page".
     */
    override fun invoke(p1: Int, p2: String, p3: Boolean) {
        liveData.postValue(null)
    }


}
