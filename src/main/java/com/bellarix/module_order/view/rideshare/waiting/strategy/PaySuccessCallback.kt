/*
 * Function value that forwards a payment-success signal to the strategy's handlePaySuccess.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

class PaySuccessCallback(
    private val strategy: RideShareWaitingExpressTrainV2Strategy
) : () -> Unit {

    override fun invoke() {
        strategy.handlePaySuccess()
    }
}
