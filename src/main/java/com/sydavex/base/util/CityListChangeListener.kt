/*
 * Callback for receiving an updated list of cities.
 */
package com.sydavex.base.util

import com.bellarix.lib_common_base.model.CityInfoModel

interface CityListChangeListener {
    fun onCityListChange(cityList: List<CityInfoModel>)
}
