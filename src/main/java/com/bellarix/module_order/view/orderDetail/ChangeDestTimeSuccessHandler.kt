/*
 * Posts a fetched ChangeTimeModel as a WrapperResult with code 0 and an empty message; the failure
 * handler instead fills in the code and message and leaves the data null.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.lib_common_base.model.WrapperResult

class ChangeDestTimeSuccessHandler(private val changeTime: MutableLiveData<WrapperResult<ChangeTimeModel>>) : Function1<ChangeTimeModel, Unit> {

    override fun invoke(changeTimeModel: ChangeTimeModel) {
        changeTime.postValue(WrapperResult(0, "", changeTimeModel))
    }

}
