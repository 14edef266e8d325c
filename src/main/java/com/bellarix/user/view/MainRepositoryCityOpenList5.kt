package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.http.vo.DataWrapper

//<editor-fold desc="5-fail">
class MainRepositoryCityOpenList5(
    private val openCityList: MutableLiveData<DataWrapper>
) : Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // The failure message travels in the wrapper. Tracking gets the server code, with an empty
        // message when none is given.
        openCityList.value = DataWrapper(LauncherActivity.CityOpenListResult.FAIL.ordinal, p2)
        PerfectOrderTracker.track(apiName = "city.open.list.all.v3", errorCode = p1, errorMessage = p2 ?: "")
    }

}
//</editor-fold>
