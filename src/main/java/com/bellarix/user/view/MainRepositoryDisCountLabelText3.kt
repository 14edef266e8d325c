package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DisCountLabelWithID

//<editor-fold desc="3-fail">
class MainRepositoryDisCountLabelText3(
    private val liveData: MutableLiveData<DisCountLabelWithID>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Failure posts null from any thread, while success sets the value synchronously.
        liveData.postValue(null)
    }
}
//</editor-fold>
