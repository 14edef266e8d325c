/*
 * Builds and sends the v2 auth-check request. The body always holds cityId and the page type taken
 * from orderFrom. The repository wraps that map under the API name before the service call.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.AuthCheckVO

class AuthCheckV2Request(
    private val cityId: Int,
    private val orderFrom: OrderFrom,
    private val orderFromList: List<Int>?,
    private val repository: OrderConfirmRepository
) {
    suspend operator fun invoke(): HttpVO<AuthCheckVO> {
        val map = mutableMapOf<String, Any>()
        map["cityId"] = cityId
        map["pageType"] = orderFrom.type
        // When the list is null, the key is left out of the body rather than sent as null.
        orderFromList?.let { map["orderFromList"] = it }
        return repository.getService(XLHttpService::class.java)
            .getAuthCheck(repository.toBody("user.order.auth.check.v2", map))
    }
}
