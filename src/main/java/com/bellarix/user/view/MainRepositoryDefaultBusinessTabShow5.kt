package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel

//<editor-fold desc="5-fail">
class MainRepositoryDefaultBusinessTabShow5(
    private val liveData: MutableLiveData<DefaultBusinessTabModel>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Failure posts null, so observers must handle a missing tab model.
        liveData.postValue(null)
    }
}
//</editor-fold>
