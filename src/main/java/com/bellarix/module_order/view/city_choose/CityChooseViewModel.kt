/*
 * Backs the city picker: it loads the open-city list from a local cache or the repository, derives
 * a sorted pinyin list and a letter index from it, filters it by a search keyword and turns the
 * current location into a city name. The derived lists, citySearch and the search results all come
 * from _openCityList, so they stay empty until cityOpenList or setLocalCityOpenList has filled it.
 */
package com.bellarix.module_order.view.city_choose

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.github.promeg.pinyinhelper.Pinyin
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.cityselector.CNPinyinFactory
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.sensors.core.XLSensors

import kotlinx.coroutines.flow.MutableStateFlow

class CityChooseViewModel : BaseVm() {

    /**
     * Created on first use so the repository receives the coroutine scope and loading state
     * inherited from BaseVm.
     */
    private val repo by lazy { CityChooseRepository(coroutine, loading) }

    // 当前定位城市名称
    private val _locatedCityName = MutableLiveData<String>("")
    val locatedCityName get() = _locatedCityName

    // 开放城市列表数据
    private val _openCityList = MutableLiveData<List<CityInfoModel>>()
    val openCityList get() = _openCityList

    // 拉取开放城市接口结果
    private val _openCityResult = MutableLiveData<DataWrapper>()
    val openCityResult get() = _openCityResult

    /**
     * Recomputed whenever _openCityList changes; the list is sorted by each entry's nameEn, and a
     * null or single-item list is returned unsorted.
     */
    val openCityPinYinList = Transformations.map(_openCityList) { data ->
        val openCityPinYinList =
            CNPinyinFactory.createCNPinyinList(data)
        if (openCityPinYinList != null && openCityPinYinList.size > 1) {
            openCityPinYinList.sortWith { o1, o2 ->
                compareValues(o1.data.nameEn, o2.data.nameEn)
            }
        }
        openCityPinYinList
    }
    /**
     * Index letters are the uppercased first letter of each nameEn, deduplicated and sorted:
     * beijing, Baoding and shanghai give [B, S].
     */
    val charArray = Transformations.map(_openCityList) {
        CNPinyinFactory.createCNPinyinList(it)?.map { c ->
            c.data.nameEn.first().uppercaseChar()
        }?.distinct()?.sorted()
    }

    val searchKeyword = MutableStateFlow("")
    val searchResultList = MutableLiveData<List<CityInfoModel>>()

    fun cityOpenList() {
        repo.cityOpenList(_openCityList, _openCityResult)
    }

    /**
     * Uses the cached list when it has entries and otherwise fetches it; the SUCCESS status is
     * posted before the list, so observers see the result state first.
     */
    fun setLocalCityOpenList() {
        val localCityOpenList = LocalCommonRepository.cityOpenList
        if (localCityOpenList.isEmpty()) {
            cityOpenList()
        } else {
            _openCityResult.value = DataWrapper(CityChooseActivity.CityOpenListStatus.SUCCESS.ordinal, null)
            _openCityList.value = localCityOpenList
        }
    }

    var currentLatLon = ""

    fun citySearch() {
        // A blank keyword, such as only spaces, clears the results instead of matching every city.
        if (searchKeyword.value.isBlank()) {
            searchResultList.value = emptyList()
        } else {
            // If the list has not loaded yet, the previous results are left as they are.
            _openCityList.value?.let {
                // Both the city name and the keyword are converted to pinyin with no separator and
                // compared ignoring case, so a keyword typed in Chinese characters or in Latin
                // letters can match.
                searchResultList.value = it.filter { cityInfoModel ->
                    Pinyin.toPinyin(cityInfoModel.name, "").contains(
                        Pinyin.toPinyin(searchKeyword.value, ""), true
                    )
                }
            }
        }
    }


    fun locate() {
        repo.locate(
            locateSucc = { cityName ->
                _locatedCityName.value = when {
                    // A null or empty name shows the same failure text as a failed location.
                    cityName.isNullOrEmpty() -> {
                        "定位失败"
                    }
                    else -> {
                        cityName
                    }
                }
                XLSensors.logger().printer().w("CityChooseViewModel", "locate success,city = $cityName")
            },
            locateFail = {
                _locatedCityName.value = "定位失败"
                XLSensors.logger().printer().w("CityChooseViewModel", "locate failed")
            }
        ) {

        }
    }

    /**
     * Matches by exact name against the cached open-city list, not _openCityList, and returns null
     * when no cached city has that name.
     */
    fun getLocatedCity(): CityInfoModel? {
        return LocalCommonRepository.cityOpenList.find { it.name == _locatedCityName.value }
    }

    /**
     * Empty until updatePageFrom is called, so the three checks below all return false.
     */
    private var pageFrom = ""

    fun updatePageFrom(from: String) {
        pageFrom = from
    }

    fun pageFromModifyAddress(): Boolean {
        return pageFrom == "modify_address"
    }

    fun pageFromStart(): Boolean {
        return pageFrom == "home_start_launcher"
    }

    fun needSaveSelectCity(): Boolean {
        return pageFrom == "poi_search"
    }

    var orderFrom: OrderFrom = OrderFrom.GeneralOrder
    var fromStop: Stop? = null
}
