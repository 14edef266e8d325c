/*
 * On a successful blacklist check, posts a fresh CommonDataModel with code 0 and no message,
 * discarding the model it received.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CommonDataModel

class BlackListCheckSuccessHandler(private val liveData: MutableLiveData<CommonDataModel>) : Function1<CommonDataModel, Unit> {

    override fun invoke(dataModel: CommonDataModel) {
        liveData.postValue(CommonDataModel(null, null, null, 0))
    }

}
