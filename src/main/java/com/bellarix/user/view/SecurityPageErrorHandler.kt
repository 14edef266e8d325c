/*
 * Posts null to the security page LiveData on failure and ignores all three arguments.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

class SecurityPageErrorHandler(private val liveData: MutableLiveData<SecurityPageModel>) : (Int, String?, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        liveData.postValue(null)
    }
}
