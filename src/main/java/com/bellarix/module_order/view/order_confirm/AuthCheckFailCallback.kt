/*
 * On a failed auth check, marks the departure request failed with its error code, stops the
 * loading animation and shows price-calculation failure 1.
 */
package com.bellarix.module_order.view.order_confirm

class AuthCheckFailCallback(private val activity: NewOrderConfirmActivity) :
    (Int, Any?) -> Unit {
    override fun invoke(code: Int, detail: Any?) {
        departureRequestStatus(false, code)
        activity.viewStrategy?.stopLoadingAni()
        activity.viewStrategy?.showPriceCalcFail(1)
    }
}
