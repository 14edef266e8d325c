/*
 * Builds and sends an order-create request. It picks the first price entry that passes the
 * special-pricing check and takes two coupon ids from that entry's fee items by type. It then
 * reads the user's phone, resolves address info through the repository and assembles the data map.
 * That map is logged offline as JSON and wrapped under user.order.create for the signed create
 * call.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.util.isTrue
import com.sydavex.http.vo.HttpVO
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import com.bellarix.module_order.data.service.MainService

class ElderOrderCreateRequest(
    private val model: MCPriceCalcModel,
    private val repository: OrderConfirmRepository,
    private val gpsLatlon: Map<String, Double>,
    private val from: Stop,
    private val dest: Stop
) {
    suspend operator fun invoke(): HttpVO<OrderCreateResultModel> {
        // If no entry qualifies, orderCreateInfo is null, and every field derived from it below
        // falls back to an empty string or null.
        val orderCreateInfo = model.priceInfoList?.firstOrNull { it.isEligibleForSpecialPricing(!model.isHitAggregationABTest.isTrue()) }


        // Each coupon id comes from the first fee item of its type, 1005 here and 1006 for actId
        // below. A missing entry or item yields an empty string rather than null.
        val orderCreateCouponId = orderCreateInfo?.feeItemList?.firstOrNull { it.type == 1005 }?.couponId ?: ""
        val activityCouponId = orderCreateInfo?.feeItemList?.firstOrNull { it.type == 1006 }?.couponId ?: ""

        val userTel = XLAccountManager.instance().loadUserInfo()?.phone.orEmpty()
        val addrInfo = repository.getAddrInfo(gpsLatlon, from, dest)
        val repo = repository
        // distanceTotal calls toString on a nullable value, so a missing distance info or total is
        // sent as the text null, not omitted.
        val map = mutableMapOf<String, Any?>(
            "payType" to "31",
            "userTel" to userTel,
            "addrInfo" to addrInfo,
            "priceCalcId" to model.priceCalcId,
            "couponId" to orderCreateCouponId,
            "distanceTotal" to (model.distanceInfo?.totalDistance).toString(),
            "actId" to activityCouponId,
            "orderTag" to intArrayOf(2),
            "riskParams" to repo.orderRiskParams(),
            "orderSubType" to orderCreateInfo?.orderSubType,
            "orderFrom" to orderCreateInfo?.orderFrom
        )
        repository.offlineLog("orderCreate", "data = " + GsonUtil.toJson(map))
        return repository.getService(MainService::class.java).fetchOrderCreateResultSigned(
            repository.toBody(
                "user.order.create",
                mapOf(
                    "data" to map
                )
            )
        )
    }
}
