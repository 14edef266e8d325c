package com.sydavex.base.constant.enums

import com.bellarix.lib_common_base.model.CityBusinessModel
import com.bellarix.lib_common_base.model.CityInfoModel
import com.sydavex.base.util.LocalCommonRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenCityStatusTest {

    private fun line(orderFrom: OrderFrom, open: Boolean) =
        CityBusinessModel(true, open, false, 0, orderFrom.type)

    @Test
    fun openStatusFollowsTheStoredCityList() {
        assertEquals(OpenCityStatus.NONE, OpenCityStatus.findStatusByCityId("1"))
        LocalCommonRepository.saveCityOpenList(
            mutableListOf(
                CityInfoModel(1, name = "A", businessCityList = listOf(line(OrderFrom.GeneralOrder, true), line(OrderFrom.RideShareOrder, true))),
                CityInfoModel(2, name = "B", businessCityList = listOf(line(OrderFrom.GeneralOrder, false), line(OrderFrom.RideShareOrder, true))),
                CityInfoModel(3, name = "C", businessCityList = listOf(line(OrderFrom.GeneralOrder, true), line(OrderFrom.RideShareOrder, false))),
                CityInfoModel(4, name = "D", businessCityList = listOf(line(OrderFrom.GeneralOrder, false)))
            )
        )
        assertEquals(OpenCityStatus.GENERAL_AND_RIDE_SHARE, OpenCityStatus.findStatusByCityId("1"))
        assertEquals(OpenCityStatus.RIDE_SHARE_ONLY, OpenCityStatus.findStatusByCityId("2"))
        assertEquals(OpenCityStatus.GENERAL_ONLY, OpenCityStatus.findStatusByCityId("3"))
        assertEquals(OpenCityStatus.NONE, OpenCityStatus.findStatusByCityId("4"))
        assertEquals(OpenCityStatus.NONE, OpenCityStatus.findStatusByCityId("9"))
    }
}
