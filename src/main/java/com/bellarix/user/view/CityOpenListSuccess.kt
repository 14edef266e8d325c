/*
 * Success callback for the open-city list. It stores any version list it receives. When the server
 * list is null or empty it falls back to the locally saved city list. Otherwise it saves and
 * publishes the server list. In both cases it then records the call as successful.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.vo.DataWrapper
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.lib_common_base.model.CityItemModel

//<editor-fold desc="success">
class CityOpenListSuccess(
    private val openCityList: MutableLiveData<DataWrapper>
) : Function1<CityItemModel?, Unit> {
    override fun invoke(cityItemModel: CityItemModel?) {
        cityItemModel?.versionList?.let {
            LocalCommonRepository.setCityListVersion(it.toMutableList())
        }
        // `!= false` holds when the model is null, the list is null or the list is empty; for
        // example, a null cityItem gives null != false, so the cached list is published.
        if (cityItemModel?.cityItem?.isEmpty() != false) {//如果城市列表为空，返回本地保存的城市列表
            openCityList.value = DataWrapper(
                LauncherActivity.CityOpenListResult.SUCCESS.ordinal,
                LocalCommonRepository.getCityOpenList()
            )
        } else {
            cityItemModel.cityItem?.let { itemList ->
                if (itemList.isNotEmpty()) {
                    // Only a non-empty list overwrites the saved copy, so an empty response never
                    // wipes the cache.
                    LocalCommonRepository.saveCityOpenList(itemList.toMutableList())
                }
            }
            openCityList.value = DataWrapper(
                LauncherActivity.CityOpenListResult.SUCCESS.ordinal,
                cityItemModel.cityItem ?: listOf<CityInfoModel>()
            )
        }
        // Error code 0 is tracked on both branches, even when the cached list was served.
        PerfectOrderTracker.track(apiName = "city.open.list.all.v3", errorCode = 0, errorMessage = "")
    }

}
//</editor-fold>
