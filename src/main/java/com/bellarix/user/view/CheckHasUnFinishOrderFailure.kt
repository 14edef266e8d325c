/*
 * Failure callback for the unfinished-order check: it ignores the code, message and flag and
 * clears the shared LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel

//<editor-fold desc="fail">
class CheckHasUnFinishOrderFailure(
    private val checkHasUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // setValue must run on the main thread, unlike postValue.
        checkHasUnFinishOrderModel.value = null
    }

}
//</editor-fold>
