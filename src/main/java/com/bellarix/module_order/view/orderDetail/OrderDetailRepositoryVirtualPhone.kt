/*
 * Asks the server for a virtual call number for an order. A non-empty call phone sends a
 * virtual.phone.update body to one of two endpoints, and an empty one sends a virtual.call.get
 * body keyed only by the order id.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.module_order.data.service.MainService

/**
 * Updates the virtual number for the given call phone, or fetches the virtual call when no phone is given.
 */
suspend fun OrderDetailRepository.virtualPhone(
    callPhone: String,
    orderUuid: String,
    isUpdateTel: Boolean,
    requestBasicNo: String
): HttpVO<VirtualCallModels> {
    return if (callPhone != "") {
        val params = mutableMapOf(
            "orderUuid" to orderUuid,
            "callPhone" to callPhone,
        )
        // requestBasicNo is sent only when it is non-empty, so an empty value leaves the key out.
        if (requestBasicNo.isNotEmpty()) {
            params["requestBasicNo"] = requestBasicNo
        }
        val requestBody = toBody("virtual.phone.update", params)
        // isUpdateTel picks the Ep or the User2 endpoint, and both get the same body.
        if (isUpdateTel) {
            getService(MainService::class.java).fetchVirtualCallEp(requestBody)
        } else {
            getService(MainService::class.java).fetchVirtualCallUser2(requestBody)
        }
    } else {
        val params = mutableMapOf(
            "orderUuid" to orderUuid,
        )
        if (requestBasicNo.isNotEmpty()) {
            params["requestBasicNo"] = requestBasicNo
        }
        val requestBody = toBody("virtual.call.get", params)
        getService(MainService::class.java).fetchVirtualCallUser(requestBody)
    }
}
