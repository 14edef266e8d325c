/*
 * Wraps the strategy's reportAdditionalPopupClick as a (String) -> Unit, so popup click handlers
 * can report the clicked element.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

class ReportAdditionalPopupClickCallback(
    private val strategy: RideShareWaitingExpressTrainV2Strategy
) : (String) -> Unit {

    override fun invoke(element: String) {
        strategy.reportAdditionalPopupClick(element)
    }
}
