/*
 * Forwards a loaded security page model to its LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.SecurityPageModel

class SecurityPagePoster(private val liveData: MutableLiveData<SecurityPageModel>) :
    (SecurityPageModel?) -> Unit {
    override fun invoke(model: SecurityPageModel?) {
        // A null model is dropped, so the last posted page stays in place.
        if (model != null) {
            liveData.postValue(model)
        }
    }
}
