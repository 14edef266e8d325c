package com.bellarix.module_order.view.city_choose

import com.bellarix.lib_common_base.model.CityInfoModel
import com.sydavex.base.util.LocalCommonRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CityChooseViewModelTest {

    @Test
    fun cachedCitiesAreIndexedByLetterAndFoundByKeyword() {
        LocalCommonRepository.saveCityOpenList(mutableListOf(
            CityInfoModel(cityId = 2, name = "上海", nameEn = "shanghai", businessCityList = null),
            CityInfoModel(cityId = 1, name = "北京", nameEn = "beijing", businessCityList = null)))
        val vm = CityChooseViewModel()
        var names: List<String?> = emptyList()
        var chars: List<Char>? = null
        vm.openCityPinYinList.observeForever { list -> names = list.orEmpty().map { it.data.name } }
        vm.charArray.observeForever { chars = it }

        // A cached list is shown at once, without a request
        vm.setLocalCityOpenList()
        assertEquals(CityChooseActivity.CityOpenListStatus.SUCCESS.ordinal, vm.openCityResult.value!!.type)
        assertEquals(listOf("北京", "上海"), names)
        assertEquals(listOf('B', 'S'), chars)

        vm.searchKeyword.value = "京"
        vm.citySearch()
        assertEquals(listOf(1), vm.searchResultList.value!!.map { it.cityId })
    }
}
