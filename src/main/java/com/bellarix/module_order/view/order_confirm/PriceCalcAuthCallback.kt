/*
 * On false, it records a failed auth, stops the loading animation and shows failure 3 with a
 * city-coming-soon notice; on true, it records success and requests a price calculation.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.util.LocationTimestampManager

internal class PriceCalcAuthCallback(private val activity: OrderConfirmActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            activity.sensorAuth(false)
            activity.stopLoadingAni()
            activity.showPriceCalcFail(3, "即将开城，敬请期待")
        } else {
            activity.sensorAuth(true)
            activity.priceCalculation("有开城权限请求计价")
            // This report is made only on the success branch, after pricing has been requested.
            LocationTimestampManager.report()
        }
    }
}
