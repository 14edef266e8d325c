/*
 * Requests a new add-category price calculation from the strategy's view model, choosing which
 * guide flag to send by whether the add-category dialog is currently showing.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

class ContinuePayActionCallback(
    private val strategy: RideShareWaitingExpressTrainV2Strategy
) : () -> Unit {

    override fun invoke() {
        // Both flags come through as null when orderInfoValue() returns null.
        strategy.mVM.addCategoryPriceCalculation(
            if (strategy.addCategoryDialog.isShowing()) strategy.mVM.orderInfoValue()?.isNeedExpressTrainGuidePop
            else strategy.mVM.orderInfoValue()?.isNeedExpressTrainGuideEntrance
        )
    }
}
