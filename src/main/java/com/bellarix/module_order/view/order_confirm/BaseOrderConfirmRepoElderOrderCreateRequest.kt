/*
 * Creates an order: coupon and activity ids come from the price-calc fee items, the phone from the
 * stored account, and address and risk data from repo helpers; all are nested under a data key,
 * logged, and posted as user.order.create via MainService.fetchOrderCreateResult.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.sensors.core.XLSensors

internal suspend fun BaseOrderConfirmRepo.elderOrderCreate(priceCalcResultModel: PriceCalcResultModel,
                                                             gpsLatlon: Map<String, Double>,
                                                             from: Stop,
                                                             dest: Stop): HttpVO<OrderCreateResultModel> {
    val data = mutableMapOf<String, Any?>()

    // Each id is the couponId of the first fee item with that type, or an empty string when no
    // item matches.
    var couponId = priceCalcResultModel.feeItemList.firstOrNull { it.type == 1005 }?.couponId ?: ""
    var actId = priceCalcResultModel.feeItemList.firstOrNull { it.type == 1006 }?.couponId ?: ""

    // Without stored user info, the phone is sent empty.
    val phone = XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""

    data["payType"] = "31"
    data["userTel"] = phone
    data["addrInfo"] = getAddrInfo(gpsLatlon, from, dest)
    data["priceCalcId"] = priceCalcResultModel.priceCalcId
    data["couponId"] = couponId
    // totalDistance is converted to a string before sending.
    data["distanceTotal"] = priceCalcResultModel.totalDistance.toString()
    data["actId"] = actId
    data["orderTag"] = intArrayOf(2)
    //风控所需信息
    data["riskParams"] = orderRiskParams()

    XLSensors.logger().log().e("orderCreate", "data = ${GsonUtil.toJson(data)}")

    val params = mapOf("data" to data)

    return getService(MainService::class.java).fetchOrderCreateResult(toBody("user.order.create", params))
}
