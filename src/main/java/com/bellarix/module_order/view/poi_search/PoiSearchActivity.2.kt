package com.bellarix.module_order.view.poi_search

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.LocalCommonRepository

/**
 * Ride-share orders match their own entry and every other source matches the general one. An
 * unknown city or entry gives false.
 */
fun Stop.isOpenCityForOrder(from: OrderFrom = OrderFrom.GeneralOrder) =
    LocalCommonRepository.getCityOpenList()
        .firstOrNull { cityId == it.cityId.toString() }
        ?.businessCityList
        ?.firstOrNull { businessCity ->
            businessCity.orderFrom == (if (from == OrderFrom.RideShareOrder) OrderFrom.RideShareOrder else OrderFrom.GeneralOrder).type
        }
        ?.isOpenCity ?: false
