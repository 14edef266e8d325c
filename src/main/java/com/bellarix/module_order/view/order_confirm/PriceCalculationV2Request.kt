/*
 * Builds the V2 price calculation request from the city, order source, coupons and an ordered
 * route of stops, then sends it through MainService. Before sending, it logs the body offline and
 * marks the request start in the online event track. Risk parameters are attached through a lambda
 * given to toBody.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.getHostByKey
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.sensors.core.XLSensors

import kotlin.collections.ArrayList

internal suspend fun BaseOrderConfirmRepo.requestPriceCalculationV2(
        cityId: String,
        orderFrom: Int,
        couponList: List<Map<String, Any>>,
        from: Stop,
        dest: List<Stop>
)
        : HttpVO<MCPriceCalcModel> {
    // addressList puts the origin first and then each destination in the given order. For example,
    // from A with dest [B, C], it becomes [A, B, C] after each stop passes through
    // stop2PriceCalcPoiModel. useCarType is fixed at 1.
    val priceCalculation: Map<String, Any> = mapOf(
            "cityId" to cityId,
            "useCarType" to 1,
            "addressList" to ArrayList<Any>()
            .apply { add(stop2PriceCalcPoiModel(from)) }
            .apply { addAll(dest.map { s -> stop2PriceCalcPoiModel(s) }) },
            "orderFrom" to orderFrom
    )
    // The coupon list sits beside priceCalculation rather than inside it.
    val biz: Map<String, Any> = mapOf(
            "priceCalculation" to priceCalculation,
            "couponList" to couponList
    )
    XLSensors.logger().createOffline().e("priceCalculationV2", GsonUtil.toJson(biz))
    // Starts the tracked event that the V2 success and fail callbacks close with their "<-" lines.
    XLSensors.logger().createOnline().i("OrderEventTrack", "-> send evaluate request...")
    // The risk lambda receives toBody's argument as it and gives priceRiskParams the host stored
    // under "uapi" with "api" appended.
    return getService(MainService::class.java).fetchMcPriceCalc(
            toBody(
                    "user.order.price.calculation.v2",
                    biz,
                    risk =

                    { priceRiskParams(getHostByKey("uapi", true) + "api", it) }))
}
