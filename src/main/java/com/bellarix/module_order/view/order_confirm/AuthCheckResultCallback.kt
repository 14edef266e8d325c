/*
 * Receives the auth check result and passes it to the view strategy. Without price permission it
 * shows the opening-soon failure; with permission it starts price calculation and reports a
 * location timestamp.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.util.LocationTimestampManager
import com.bellarix.lib_common_base.model.AuthCheckVO

class AuthCheckResultCallback(private val activity: NewOrderConfirmActivity) :
    (AuthCheckVO?) -> Unit {
    override fun invoke(checkVO: AuthCheckVO?) {
        // A null result or a null flag counts as no permission, so the failure branch runs.
        val canPriceCalculation = checkVO?.canPriceCalculation ?: false
        activity.viewStrategy?.onAuthCheckUpdate(checkVO)

        if (!canPriceCalculation) {
            departureRequestStatus(false)
            activity.viewStrategy?.stopLoadingAni()
            activity.viewStrategy?.showPriceCalcFail(3, "出发地即将开城，敬请期待")
        } else {
            departureRequestStatus(true)
            activity.priceCalculation("有开城权限请求计价")
            LocationTimestampManager.report()
        }
    }
}
