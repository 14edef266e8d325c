package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

internal class OrderConfirmRepositoryQuerySecurityPage3(private val liveData: MutableLiveData<SecurityPageModel?>) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Any failure clears the page model to null, whatever its code, message or flag.
        liveData.postValue(null)
    }
}
