/*
 * Builds and sends the V2 price-calculation request. It assembles a priceCalculation map from the
 * trip fields, listing the origin followed by each destination as address entries. It pairs that
 * map with the filtered coupon list and logs the payload. The payload goes through the repository
 * body builder with a risk hook attached, and the response comes back as an HttpVO of the price
 * model.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.module_order.data.service.MainService

suspend fun requestPriceCalculationV2(cityId: String, useCarType: UseCarType, reserveTime: Long?,
                                      orderFrom: OrderFrom,
                                      isHitCarpoolExpressABTest: Boolean,
                                      passengerNum: Int?,
                                      couponList: List<Map<String, Any>>, repository: OrderConfirmRepository, from: Stop, dest: List<Stop>,
                                      needFilterDriver: Boolean = false
) : HttpVO<MCPriceCalcModel>{
    val priceCalculation = mutableMapOf<String, Any>()
    priceCalculation["cityId"] = cityId
    priceCalculation["useCarType"] = useCarType.type
    // Optional fields such as reserveTime and passengerNum are omitted when null rather than sent
    // as null values.
    reserveTime?.let {
        priceCalculation["reserveTime"] = it
    }
    // Order matters here: index 0 is always the pickup, and destinations follow in the order
    // given. For example, one origin and two stops produce three entries.
    val addressList = mutableListOf<Any?>()
    addressList.add(repository.stop2PriceCalcPoiModel(from))
    addressList.addAll(dest.map { repository.stop2PriceCalcPoiModel(it) })
    priceCalculation["addressList"] = addressList
    priceCalculation["orderFrom"] = orderFrom.type
    priceCalculation["isHitCarpoolExpressABTest"] = isHitCarpoolExpressABTest
    passengerNum?.let { priceCalculation["passengerNum"] = it }
    // Sent only when the caller asks for it (the ride-share confirm page does).
    if (needFilterDriver) priceCalculation["needFilterDriver"] = true
    // Coupons with an empty couponId are dropped. Maps that have no couponId key at all still pass
    // the filter, because the lookup yields null, which is not equal to an empty string.
    val param = mutableMapOf(
        "priceCalculation" to priceCalculation,
        "couponList" to couponList.filter { it["couponId"] != "" }
    )
    repository.offlineLog("priceCalculationV2", GsonUtil.toJson(param))
    // This online line marks that the request is about to go out; the full payload has already
    // been written to the offline log.
    repository.onlineLog("OrderEventTrack","-> send evaluate request...")
    val mainService = repository.getService(MainService::class.java)
    // The risk lambda casts its argument to Map<String, Any> and hands it to
    // PriceCalculationV2RiskParamsCallback, which delegates to repository.priceRiskParams.
    val body = repository.toBody(
        "user.order.price.calculation.v2",
        param, risk = { @Suppress("UNCHECKED_CAST") PriceCalculationV2RiskParamsCallback(repository)(it as Map<String, Any>) }

    )
    return mainService.fetchMcPriceCalc(body)
}
