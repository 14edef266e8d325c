package com.bellarix.module_order.view.orderDetail

import com.bellarix.module_order.view.order_confirm.reportPriceCalculationCode

/**
 * Reports the code of the price calculation result; the message is not used.
 */
object OrderDetailViewModelAddCategoryPriceCalculationV31 : Function2<Int, String, Unit> {
    /**
     * Receives the result code and message, and only the code reaches reportPriceCalculationCode.
     */
    override fun invoke(p1: Int, p2: String) {
        reportPriceCalculationCode(p1)
    }

}
