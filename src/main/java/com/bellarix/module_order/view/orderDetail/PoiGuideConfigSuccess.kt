/*
 * When the POI guide config request succeeds, posts a WrapperResult with code 0 and the model to
 * the LiveData. The model may be null.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData

import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class PoiGuideConfigSuccess(
    private val liveData: MutableLiveData<WrapperResult<PoiGuideModel?>>
) : Function1<PoiGuideModel?, Unit> {

    override fun invoke(it: PoiGuideModel?) {
        liveData.postValue(WrapperResult(0, "", it))
    }
}
