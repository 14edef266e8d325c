/*
 * Wraps a successful city business-line result in a WrapperResult with code 0 and an empty
 * message.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class CityBusinessLineSuccess(
    private val cityBusinessLineModel: MutableLiveData<WrapperResult<CityBusinessLineModel>>
) : (CityBusinessLineModel?) -> Unit {
    override fun invoke(model: CityBusinessLineModel?) {
        // The model can still be null here, so observers need a null check even on success.
        cityBusinessLineModel.postValue(WrapperResult(0, "", model))
    }
}
