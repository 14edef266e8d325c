/*
 * Failure callback for the default business tab that clears the shared LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel

//<editor-fold desc="fail">
class DefaultBusinessTabShowFailure(
    private val liveData: MutableLiveData<DefaultBusinessTabModel>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // postValue may be called from any thread, and observers get the change later on the main
        // thread.
        liveData.postValue(null)
    }
}
//</editor-fold>
