/*
 * Failure callback for the security page query: it ignores the code, message and toast flag and
 * always posts null to the LiveData.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

internal class QuerySecurityPageFailureHandler(private val liveData: MutableLiveData<SecurityPageModel>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, showToast: Boolean) {
        liveData.postValue(null)
    }
}
