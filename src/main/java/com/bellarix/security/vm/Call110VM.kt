/*
 * ViewModel that hands a ticket save to the SecurityProvider held by SecInit. It passes along its
 * own coroutine scope and a loading LiveData that the UI can observe.
 */
package com.bellarix.security.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bellarix.security.service.SecInit
import com.bellarix.security.service.SecurityProvider

class Call110VM : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    fun saveTicket(
        orderId: String,
        orderStatus: Int,
        causeId: String,
        cause: String,
        isEpOrder: Boolean?,
        epId: String?,
        reportAddress: String?
    ) {
        val provider: SecurityProvider? = SecInit.provider
        // If no provider is set the call does nothing. A null isEpOrder is sent as false. The
        // provider's work runs in viewModelScope, so it is cancelled when this ViewModel is
        // cleared.
        provider?.saveTicket(
            viewModelScope,
            orderId,
            orderStatus,
            causeId,
            cause,
            loading,
            isEpOrder ?: false,
            epId,
            reportAddress
        )
    }

}
