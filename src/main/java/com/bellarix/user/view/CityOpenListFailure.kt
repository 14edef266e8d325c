/*
 * Failure callback for the open-city list: it publishes a FAIL result that carries the message,
 * then records the failed call.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.http.vo.DataWrapper

//<editor-fold desc="fail">
class CityOpenListFailure(
    private val openCityList: MutableLiveData<DataWrapper>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // The enum constant's ordinal serves as the status code.
        openCityList.value = DataWrapper(LauncherActivity.CityOpenListResult.FAIL.ordinal, msg)
        // A null message is tracked as an empty string.
        PerfectOrderTracker.track(apiName = "city.open.list.all.v3", errorCode = code, errorMessage = msg ?: "")
    }

}
//</editor-fold>
