/*
 * Forwards the security center text list to its LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.SecurityCenterTextModel

class SecurityTextPoster(private val liveData: MutableLiveData<List<SecurityCenterTextModel>>) : (List<SecurityCenterTextModel>?) -> Unit {
    override fun invoke(model: List<SecurityCenterTextModel>?) {
        // A null list is skipped, keeping the previous list, but an empty list is still posted.
        if (model != null) {
            liveData.postValue(model)
        }
    }
}
