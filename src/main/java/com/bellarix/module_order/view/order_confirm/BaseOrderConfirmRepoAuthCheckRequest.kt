/*
 * Posts the user.order.auth.check action for one city id through XLHttpService.postSignedAction
 * and returns the raw HttpVO result.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService

internal suspend fun BaseOrderConfirmRepo.authCheck(cityId: Int) : HttpVO<Any> {
    val authCheckParams = mapOf("cityId" to cityId)
    return getService(XLHttpService::class.java).postSignedAction(toBody("user.order.auth.check", authCheckParams))
}
