package com.bellarix.module_order.view.orderDetail

/**
 * Forwards the first-complete query result to the success callback.
 */
class UserOrderFirstCompleteQuerySuccessHandler(private val success: (isPopup: Boolean?) -> Unit) :
    Function1<Boolean?, Unit> {
    /**
     * A null result is passed on as null, not turned into false.
     */
    override fun invoke(isPopup: Boolean?) {
        success(isPopup)
    }
}
