/*
 * Holds the select screen's city in a LiveData, seeded from the locally saved selection and
 * replaced by picker results.
 */
package com.bellarix.module_order.view.commonaddress.select

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.CityInfoModel

class SelectCommonAddressVm : BaseVm() {
    private val repo: SelectCommonAddressRepo by lazy {
        SelectCommonAddressRepo(
            coroutine,
            loading
        )
    }


    //region 城市选择
    private var _currentCityInfoModel: MutableLiveData<CityInfoModel?> = MutableLiveData()
    /**
     * Exposes the backing object itself, so callers get a reference they can also set.
     */
    val currentCityInfoModel: MutableLiveData<CityInfoModel?> get() = _currentCityInfoModel

    fun initCityName() {
        // Prefers the saved city. Otherwise it takes the first open city whose name equals the
        // fixed literal. If none matches, the LiveData stays unset and no city reaches observers.
        var cityInfo = LocalCommonRepository.getSelectedCity()
        if (cityInfo == null) {
            cityInfo = LocalCommonRepository.cityOpenList.firstOrNull { it.name == "北京" }
            if (cityInfo != null) {
                _currentCityInfoModel.value = cityInfo
            }
        } else {
            _currentCityInfoModel.value = cityInfo
        }
    }

    fun updateCityName(cityInfo: CityInfoModel) {
        _currentCityInfoModel.value = cityInfo
    }
    //endregion
}
