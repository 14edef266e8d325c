/*
 * Posts the security-page model only when it is non-null, so a null success result leaves the last
 * posted value untouched.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.security.module.SecurityPageModel

internal class QuerySecurityPageSuccess(
    private val liveData: MutableLiveData<SecurityPageModel?>
) : Function1<SecurityPageModel?, Unit> {
    override fun invoke(it: SecurityPageModel?) {
        it?.let { liveData.postValue(it) }
    }
}
