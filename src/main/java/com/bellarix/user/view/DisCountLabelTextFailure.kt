/*
 * Failure callback for the discount label lookup: it posts null to the shared LiveData, ignoring
 * the code, message and flag.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DisCountLabelWithID

//<editor-fold desc="fail">
class DisCountLabelTextFailure(
    private val liveData: MutableLiveData<DisCountLabelWithID>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        liveData.postValue(null)
    }
}
//</editor-fold>
