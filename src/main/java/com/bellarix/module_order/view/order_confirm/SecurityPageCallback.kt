/*
 * Posts a non-null security page model to the given LiveData and ignores null results.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData

import com.bellarix.security.module.SecurityPageModel

internal class SecurityPageCallback(private val liveData: MutableLiveData<SecurityPageModel>) :
        (SecurityPageModel?) -> Unit {
    override fun invoke(model: SecurityPageModel?) {
        model?.let { liveData.postValue(it) }
    }
}
