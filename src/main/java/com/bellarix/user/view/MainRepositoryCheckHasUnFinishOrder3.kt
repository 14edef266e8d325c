package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel

//<editor-fold desc="3-fail">
class MainRepositoryCheckHasUnFinishOrder3(
    private val checkHasUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel>
) : Function3<Int, String?, Boolean, Unit> {
    /**
     * The failure code, message and flag are ignored; observers only receive null.
     */
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        checkHasUnFinishOrderModel.value = null
    }

}
//</editor-fold>
