/*
 * Success callback for the general config.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.bellarix.lib_common_base.model.GeneralConfigModel

//<editor-fold desc="success">
class GeneralConfigSuccess(
    private val generalConfigModel: MutableLiveData<GeneralConfigModel>
) : Function1<GeneralConfigModel?, Unit> {
    override fun invoke(model: GeneralConfigModel?) {
        // A null model is ignored, so neither the manager nor the LiveData changes.
        model?.let {
            generalConfigModel.apply {
                // The manager is updated before the post, so observers that react to the LiveData
                // already find the new config in the manager.
                GeneralConfigManager.updateConfig(model)
                postValue(model)
            }
        }
    }
}
//</editor-fold>
