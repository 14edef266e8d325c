/*
 * Records a failed auth tagged with marketId, stops the loading animation and shows failure 1 with
 * no custom message.
 */
package com.bellarix.module_order.view.order_confirm

internal class PriceCalcErrorCallback(private val activity: OrderConfirmActivity) : (Int, Any?) -> Unit {
    override fun invoke(marketId: Int, err: Any?) {
        activity.sensorAuth(false, marketId)
        activity.stopLoadingAni()
        activity.showPriceCalcFail(1)
    }
}
