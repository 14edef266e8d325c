/*
 * Runs the change-destination fee trial calculation. It builds a parameter map with a fixed
 * business type and car-use type, then adds requestBasicNo if it is present. toBody serializes the
 * map together with a risk hook, and the request goes to one of two MainService endpoints
 * depending on whether the order is an enterprise order.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.config.getHostByKey
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.module_order.data.service.MainService
import gnet.android.http.RequestBody

/**
 * 改终点 费用试算
 */
suspend fun OrderDetailRepository.changePriceCalculation(
    cityId: String,
    orderUuid: String,
    destination: Map<String, Any?>,
    requestBasicNo: String,
    isEpOrder: Boolean,
    epId: String?
): HttpVO<ChangeDestPriceCalculationModel> {
    // businessType and useCarType are the same constants on every call, and destination is passed
    // through as given.
    val innerParams = mutableMapOf<String, Any?>(
        "cityId" to cityId,
        "businessType" to "XLKC",
        "useCarType" to 1,
        "orderUuid" to orderUuid,
        "destination" to destination
        )

    // An empty requestBasicNo is left out rather than sent blank.
    requestBasicNo.takeIf { it.isNotEmpty() }?.let {
        innerParams["requestBasicNo"] = it
    }

    return if (isEpOrder){ //企业订单
        // Enterprise orders always carry the epId key, even when it is null.
        innerParams["epId"] = epId
        val service = getService(MainService::class.java)
        // The risk lambda builds risk parameters from the uapi host with "api" appended and the
        // value that toBody passes in; both branches build it identically.
        val body: RequestBody = toBody(
            "addr.change.priceCalculation",
            innerParams,
            risk = {
                val apiHost = getHostByKey("uapi", true)
                changeDestRiskParams("${apiHost}api", it)
            }
        )
        service.fetchChangeDestPriceCalc(body)
    }else{
        val service = getService(MainService::class.java)
        val body: RequestBody = toBody(
            "addr.change.priceCalculation",
            innerParams,
            risk = {
                val apiHost = getHostByKey("uapi", true)
                changeDestRiskParams("${apiHost}api", it)
            }
        )
        // Non-enterprise orders use fetchChangeDestPriceCalcSigned instead; everything else in the
        // request matches the enterprise path except epId.
        service.fetchChangeDestPriceCalcSigned(body)
    }
}
