/*
 * Builds and sends the city business-line request for one city and order source, and returns the
 * raw HttpVO for the caller to unwrap.
 */
package com.bellarix.user.view

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.module_order.data.service.MainService

internal class CityBusinessLineRequest(
    private val cityId: String,
    private val orderFrom: OrderFrom,
    private val repository: MainRepository
) {
    suspend operator fun invoke(): HttpVO<CityBusinessLineModel> {
        // orderType carries the OrderFrom's type value, not the enum itself.
        val param = mutableMapOf<String, Any>(
            "cityId" to cityId,
            "orderType" to orderFrom.type
        )
        // The call suspends, and any exception from the service or the body building reaches the
        // caller, since nothing here catches it.
        return repository.getService(MainService::class.java)
            .fetchCityBusinessLine(repository.toBody("city.business.line", param))
    }
}
