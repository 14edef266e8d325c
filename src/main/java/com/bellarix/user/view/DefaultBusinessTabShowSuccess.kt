/*
 * Success callback for the default business tab.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel

//<editor-fold desc="success">
class DefaultBusinessTabShowSuccess(
    private val liveData: MutableLiveData<DefaultBusinessTabModel>
) : Function1<DefaultBusinessTabModel?, Unit> {
    override fun invoke(model: DefaultBusinessTabModel?) {
        // A null model is dropped, so only the failure path posts null and observers otherwise
        // keep the last tab model.
        if (model != null) {
            liveData.postValue(model)
        }
    }
}
//</editor-fold>
