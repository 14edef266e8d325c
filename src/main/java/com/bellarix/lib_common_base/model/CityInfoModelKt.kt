/*
 * Converts a city record into an OpenCityEntity for one order source, first folding that source to
 * ride-share or general, then reading the open flag from the matching business entry.
 */
@file:JvmName("CityInfoModelKt")

package com.bellarix.lib_common_base.model

import com.wellaria.zenverex.xlmap.common.model.LatLon
import com.wellaria.zenverex.xluser.model.OpenCityEntity
import com.sydavex.base.constant.enums.OrderFrom

fun CityInfoModel.toOpenCityEntity(orderFrom: OrderFrom): OpenCityEntity {
    // Any source other than RideShareOrder is treated as GeneralOrder.
    val orderFromType = if (orderFrom == OrderFrom.RideShareOrder) {
        OrderFrom.RideShareOrder
    } else {
        OrderFrom.GeneralOrder
    }

    // The first entry whose orderFrom equals the type code decides; a null list or no match means
    // not open.
    val isOpenCity = businessCityList.orEmpty()
        .firstOrNull { option ->  option.orderFrom == orderFromType.type }?.isOpenCity ?: false

    val cityLatlon = latlon ?: Latlon()

    return OpenCityEntity().apply {
        // A null id becomes 0, and a null name becomes an empty string.
        cityId = this@toOpenCityEntity.cityId ?: 0
        cityName = this@toOpenCityEntity.name ?: ""
        cityLatLon = LatLon(cityLatlon.lat, cityLatlon.lon)
        setOpenCity(isOpenCity)
    }
}
