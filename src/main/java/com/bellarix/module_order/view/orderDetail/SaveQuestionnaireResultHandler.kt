package com.bellarix.module_order.view.orderDetail

/**
 * A single stateless instance for callers where the save outcome needs no handling.
 */
object SaveQuestionnaireResultHandler : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // The save result is ignored.
    }
}
