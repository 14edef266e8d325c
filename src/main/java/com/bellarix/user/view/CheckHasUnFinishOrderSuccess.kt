/*
 * Success callback that writes the unfinished-order result straight into the shared LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel

//<editor-fold desc="success">
class CheckHasUnFinishOrderSuccess(
    private val checkHasUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel>
) : Function1<CheckHasUnFinishOrderModel?, Unit> {
    override fun invoke(unFinishOrderModel: CheckHasUnFinishOrderModel?) {
        // A null result is stored as is, so observers see the same null that the failure callback
        // sets.
        checkHasUnFinishOrderModel.value = unFinishOrderModel
    }

}
//</editor-fold>
