/*
 * Success callback for the senior-mode check, posting only a non-null model to the shared
 * LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.OpenSeniorModel

class SeniorModeCheckSuccess(private val seniorModel: MutableLiveData<OpenSeniorModel>): (OpenSeniorModel?) -> Unit {
    override fun invoke(vo: OpenSeniorModel?) {
        // A null result is dropped, so observers keep the previous value.
        if (vo != null) {
            seniorModel.postValue(vo)
        }
    }
}
