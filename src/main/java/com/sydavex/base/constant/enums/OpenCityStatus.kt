/*
 * Classifies a city's opening state from the locally cached city-open list, using that city's
 * per-business entries.
 */
package com.sydavex.base.constant.enums

import com.sydavex.base.util.LocalCommonRepository

/**
 * 开城枚举
 */
enum class OpenCityStatus(val desc: String) {
    GENERAL_ONLY("网约车开城"),
    RIDE_SHARE_ONLY("顺风车开城"),
    GENERAL_AND_RIDE_SHARE("网约车和顺风车开城"),
    NONE("网约车和顺风车未开城");

    companion object {
        fun findStatusByCityId(cityId: String?): OpenCityStatus {
            val cityOpenList = LocalCommonRepository.getCityOpenList()
            if (cityOpenList.isEmpty()) {
                return NONE
            }

            // Ids are compared as strings; a null or unknown cityId, or a missing business list,
            // yields NONE.
            val list = cityOpenList.firstOrNull { cityId == "${it.cityId}" } ?.businessCityList ?: return NONE

            // An empty business list also satisfies all(), giving GENERAL_AND_RIDE_SHARE.
            if (list.all { it.isOpenCity == true }) {
                return GENERAL_AND_RIDE_SHARE
            }

            // When not every entry is open, the first general-order entry is checked before ride
            // share.
            list.firstOrNull { it.orderFrom == OrderFrom.GeneralOrder.type }?.let {
                if (it.isOpenCity == true) {
                    return GENERAL_ONLY
                }
            }

            list.firstOrNull { it.orderFrom == OrderFrom.RideShareOrder.type }?.let {
                if (it.isOpenCity == true) {
                    return RIDE_SHARE_ONLY
                }
            }

            return NONE
        }
    }
}
