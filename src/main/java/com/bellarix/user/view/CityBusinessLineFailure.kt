/*
 * Reports a failed city business-line request by posting a WrapperResult that carries the server
 * code and message but no model.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.WrapperResult

internal class CityBusinessLineFailure(
    private val cityBusinessLineModel: MutableLiveData<WrapperResult<CityBusinessLineModel>>
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // The flag argument is not used here.
        cityBusinessLineModel.postValue(WrapperResult(code, msg, null))
    }
}
