/*
 * Builds the city discount request from its arguments and sends it through the repository's
 * service.
 */
package com.bellarix.user.view

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.CityAdjustDiscountModel
import com.bellarix.module_order.data.service.MainService

internal suspend fun fetchCityAdjustDiscountHttp(
    cityId: String,
    points: String,
    orderFrom: OrderFrom,
    repository: MainRepository
): HttpVO<CityAdjustDiscountModel> {
    // The body carries the city id, the points and the order type taken from orderFrom, all passed
    // as given.
    val params = mapOf(
        "cityId" to cityId,
        "points" to points,
        "orderType" to orderFrom.type
    )

    val service = repository.getService(MainService::class.java)
    // The method name and the params go to toBody, and its result is the body of the service call.
    return service.fetchCityAdjustDiscount(repository.toBody("city.adjust.discounts", params))
}
