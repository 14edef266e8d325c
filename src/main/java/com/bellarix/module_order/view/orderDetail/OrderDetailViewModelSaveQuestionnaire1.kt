package com.bellarix.module_order.view.orderDetail

/**
 * A single stateless instance for callers where the save outcome needs no handling.
 */
object OrderDetailViewModelSaveQuestionnaire1 : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        // The save result is ignored.
    }
}
