/*
 * When the POI guide config request fails, posts a WrapperResult holding the error number and
 * message with a null model. The cancel flag is unused.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class PoiGuideConfigFailure(
    private val liveData: MutableLiveData<WrapperResult<PoiGuideModel?>>
) : Function3<Int, String?, Boolean, Unit> {

    override fun invoke(errNo: Int, errMsg: String?, cancel: Boolean) {
        liveData.postValue(WrapperResult(errNo, errMsg, null))
    }
}
