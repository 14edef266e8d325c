/*
 * Assembles and sends the order-create request from a price calculation, the route stops and the
 * passenger details. A flat requestData map is built first. It is then either wrapped with epId,
 * ruleId, approvalId and remark and sent as user.order.create.v2 through fetchOrderCreateResult,
 * or wrapped alone and sent as user.order.create through fetchOrderCreateResultSigned.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.module_order.data.service.MainService

suspend fun OrderConfirmRepository.orderCreateV2Request(
    isEpOrder: Boolean,
    gpsLatlon: MutableMap<String, Double>,
    from: Stop,
    dest: Stop,
    priceCalcResultModel: PriceCalcResultModel,
    passengerInfo: PassengerInfo,
    isConfirmUnPaidOrder: Boolean,
    orderTag: IntArray,
    epId: String,
    ruleId: Int,
    approvalId: String?,
    remark: String?
): HttpVO<OrderCreateResultModel> {
    // fee item 1005 carries the coupon, 1006 the activity
    val cashCouponId = priceCalcResultModel.feeItemList.firstOrNull {
        it.type == 1005
    }?.couponId ?: ""
    // For both ids only the first matching fee item counts, and a missing item or a null couponId
    // becomes an empty string rather than null; the 1006 item's couponId is sent as actId.
    val vouId = priceCalcResultModel.feeItemList.firstOrNull {
        it.type == 1006
    }?.couponId ?: ""
    val payType = if (isEpOrder) "33" else "31"
    // With no loaded user info or no phone, userTel falls back to an empty string.
    val userTel = XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""
    val addrInfo = getAddrInfo(gpsLatlon, from, dest)
    val priceCalcId = priceCalcResultModel.priceCalcId
    val distanceTotal = priceCalcResultModel.totalDistance.toString()
    val riskParams = orderRiskParams()
    val passengerName = passengerInfo.name
    val passengerPhoneNo = passengerInfo.phone
    val priorityContact = passengerInfo.priority
    val remarks = passengerInfo.remarks
    val requestData = mutableMapOf<String, Any?>(
        "payType" to payType,
        "userTel" to userTel,
        "addrInfo" to addrInfo,
        "priceCalcId" to priceCalcId,
        "couponId" to cashCouponId,
        "distanceTotal" to distanceTotal,
        "actId" to vouId,
        "riskParams" to riskParams,
        "passengerName" to passengerName,
        "passengerPhoneNo" to passengerPhoneNo,
        "priorityContact" to priorityContact,
        "remarks" to remarks,
        "isConfirmUnPaidOrder" to isConfirmUnPaidOrder
    )
    // orderTag is added only when it holds at least one value, so an empty array omits the key.
    if (orderTag.isNotEmpty()) {
        requestData["orderTag"] = orderTag
    }
    // This log captures requestData before it is wrapped, so epId, ruleId, approvalId and remark
    // never appear in it.
    offlineLog("orderCreate", "data = " + GsonUtil.toJson(requestData))
    return if (isEpOrder) {
        val req = mapOf<String, Any?>(
            "data" to requestData,
            "epId" to epId,
            "ruleId" to ruleId,
            "approvalId" to approvalId,
            "remark" to remark
        )
        getService(MainService::class.java).fetchOrderCreateResult(
            toBody("user.order.create.v2", req)
        )
    } else {
        // Non-ep orders leave out epId, ruleId, approvalId and remark entirely.
        val req = mapOf<String, Any?>(
            "data" to requestData
        )
        getService(MainService::class.java).fetchOrderCreateResultSigned(
            toBody("user.order.create", req)
        )
    }
}
