/*
 * Holds the state of a place-search screen: the city name, the current start and end stop as a
 * JSON string, the user's location string, and two integer flags. The stop string is decoded into
 * a Stop object through a mapped LiveData. The open-city list is loaded by handing allCity to the
 * repository.
 */
package com.bellarix.module_order.view.poi_search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.user.view.MainRepository

class PoiSearchViewModel:BaseVm() {
    var cityInfoModel: CityInfoModel? = null
    /**
     * Built lazily from the base view model's coroutine and loading handles, so it is created on
     * first use.
     */
    private val mainRepo: MainRepository by lazy { MainRepository(coroutine, loading) }

    enum class CityOpenListResult {
        SUCCESS,
        FAIL
    }

    val from = MutableLiveData(0)



    val desType = MutableLiveData(0)
    var orderFrom:OrderFrom = OrderFrom.GeneralOrder

    private val _startStopStr = MutableLiveData("")
    val startStopStr: MutableLiveData<String>
        get() = _startStopStr

    //当前的起点和终点
    val startStop = Transformations.map(_startStopStr){
        // Re-parses the whole JSON each time _startStopStr changes, and only while startStop is
        // observed.
        GsonUtil.fromJson(it, Stop::class.java)
    }

    private val _userCurrentLocation = MutableLiveData("")
    val userCurrentLocation: MutableLiveData<String>
        get() = _userCurrentLocation


    //当前城市名称
    private val _cityName = MutableLiveData("")
    val cityName: MutableLiveData<String>
        get() = _cityName

    fun updateCityName(model: CityInfoModel){
        _cityName.value = model.name
    }

    fun updateCityName(cityName: String){
        _cityName.value = cityName
    }

    val allCity = MutableLiveData<DataWrapper>()


    /**
     * Passes the target LiveData to the repository instead of taking a return value, so callers
     * observe allCity.
     */
    fun getAllCity_2() {
        mainRepo.cityOpenList(
            allCity
        )
    }

}
