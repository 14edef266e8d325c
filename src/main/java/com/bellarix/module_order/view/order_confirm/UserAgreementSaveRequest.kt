/*
 * Sends the agreements to sign, reducing each one to its id and wrapping the resulting list under
 * one key in the request body.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.AgreementModel
import com.bellarix.module_order.data.service.MainService

internal suspend fun userAgreementSaveRequest(originalThis: OrderConfirmRepository,agreementList: List<AgreementModel>):HttpVO<Any> {
    val paramAgreementList = mutableListOf<Map<String, Any>>()
    // Every agreement adds one map, even when its agreementId is null; that map is then empty, so
    // the list keeps the input's size and order.
    agreementList.forEach {
        val p = mutableMapOf<String, Any>().apply {
            it.agreementId?.apply { put("agreementId", this) }
        }
        paramAgreementList.add(p)
    }

    val param = mutableMapOf<String, Any>().apply {
        put("agreementList", paramAgreementList)
    }
    val requestBody = originalThis.toBody("user.agreement.sign", param, false)
    return originalThis.getService(MainService::class.java).postGenericAction3(body = requestBody)
}
