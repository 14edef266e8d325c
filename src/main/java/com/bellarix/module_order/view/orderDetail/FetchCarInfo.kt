/*
 * Repository extension that chooses the Eus or Uic car-info endpoint from isEpOrder; both calls
 * send the same method name and params through toBody and return the HttpVO as is.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CarInfoModel

internal suspend fun OrderDetailRepository.fetchCarInfo(
    isEpOrder: Boolean,
    params: Map<String, @JvmSuppressWildcards Any>,
): HttpVO<CarInfoModel> {
    return if (isEpOrder) getService(XLHttpService::class.java).getCarInfoEus(
        toBody(
            "user.order.driver.car.info.v2",
            params,
        ),
    ) else getService(XLHttpService::class.java).getCarInfoUic(
        toBody(
            "user.order.driver.car.info.v2",
            params,
        ),
    )
}
