package com.bellarix.module_order.view.orderDetail

/**
 * Forwards the first-complete query result to the success callback.
 */
class OrderDetailRepositoryUserOrderFirstCompleteQuery2(private val success: (isPopup: Boolean?) -> Unit) :
    Function1<Boolean?, Unit> {
    /**
     * A null result is passed on as null, not turned into false.
     */
    override fun invoke(p1: Boolean?) {
        success(p1)
    }
}
