/*
 * Forwards a security-page result to a LiveData. Only non-null models are posted, so observers
 * never receive null from this path.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

class QuerySecurityPageCallback(private val liveData: MutableLiveData<SecurityPageModel>) :
    ((SecurityPageModel?) -> Unit) {
    override fun invoke(data: SecurityPageModel?) {
        data?.let {
            liveData.postValue(it)
        }
    }
}
