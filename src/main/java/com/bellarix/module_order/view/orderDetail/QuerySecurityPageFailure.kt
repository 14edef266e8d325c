/*
 * Posts null to the security-page LiveData when the query fails. The error number, message and
 * cancel flag are not used.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.security.module.SecurityPageModel

internal class QuerySecurityPageFailure(
    private val liveData: MutableLiveData<SecurityPageModel?>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(errNo: Int, errMsg: String?, cancel: Boolean) {
        liveData.postValue(null)
    }
}
