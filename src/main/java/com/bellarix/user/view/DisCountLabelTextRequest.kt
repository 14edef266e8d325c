/*
 * Builds the discount-label request from the city id and the order type and sends it through the
 * repository's service.
 */
package com.bellarix.user.view

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.DisCountLabelModel
import com.bellarix.module_order.data.service.MainService

internal suspend fun fetchDisCountLabelHttp(
    cityId: String,
    orderFrom: OrderFrom,
    repository: MainRepository
): HttpVO<DisCountLabelModel> {
    // The map is typed Any so that orderFrom.type can sit beside the String cityId whatever its
    // type.
    val params = mutableMapOf<String, Any>()
    params["cityId"] = cityId
    params["orderType"] = orderFrom.type
    val service = repository.getService(MainService::class.java)
    // The method name and the params go to toBody, and its result is the request body.
    return service.fetchDisCountLabel(repository.toBody("user.discount.label", params))
}
