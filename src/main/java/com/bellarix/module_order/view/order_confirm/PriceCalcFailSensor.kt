package com.bellarix.module_order.view.order_confirm

/**
 * A failed price calculation is reported as evaluate_failed with its result code.
 */
fun trackPriceCalcFail(errorCode: Int) {
    evaluateFailed(errorCode)
}

fun reportPriceCalculationCode(code: Int) {
    evaluateFailed(code)
}
